/*
 * Keeps one GATT connection per controller and turns every connection, read, write and RSSI event
 * into a local broadcast carrying the device address. Callers bind through LocalBinder, call
 * initialize, then connect; reads and writes work only after ACTION_GATT_SERVICES_DISCOVERED,
 * since the characteristic lookup needs discovered services. Colour commands go through two shared
 * payload managers that are given the connection on each call. Animation commands go through one
 * AnimationPayloadManager per connection, created on first use and dropped when that connection
 * reports disconnected.
 */
package com.melmefen.xkchrome.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.controller.command.manager.AnimationPayloadManager;
import com.melmefen.xkchrome.controller.command.manager.ColorPayloadManager;
import com.melmefen.xkchrome.controller.command.manager.MonoColorPayloadManager;
import com.melmefen.xkchrome.helper.MelmeFenController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Bound service that keeps the GATT connections to the controllers. It reads and writes the
 * controller characteristics and reports every result as a local broadcast, keyed by the device
 * address.
 *
 * A command on the zone command characteristic is a zone byte (1, 2, or 3 for both) followed by a
 * command byte: 4 sets a colour, 5 plays the animation frames that follow, 6 stores them in the
 * slot named by the next byte. Longer commands go out in numbered packets through
 * AnimationPayloadManager.
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    public final static String CONTROLLER_INFO_CHANGED = "ControllerInfoChanged";
    public final static String RSSI_UPDATED = "RssiUpdated";

    public final static String DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public final static String CHARACTERISTIC_UUID = "CHARACTERISTIC_UUID";
    public final static String EXTRA_DATA = "EXTRA_DATA";
    public final static String BYTE_DATA = "BYTE_DATA";
    public final static String RSSI = "RSSI";

    private final static byte PLAY_ANIMATION = 5;
    private final static byte STORE_ANIMATION = 6;
    /**
     * An animation header with no frames; playing it ends the zone's animation.
     */
    private final static short NO_FRAMES = 0x80;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Shared by all connections, since the target BluetoothGatt is passed on each call.
     */
    private final ColorPayloadManager colorPayloadManager = new ColorPayloadManager(this);
    private final MonoColorPayloadManager monoColorPayloadManager = new MonoColorPayloadManager(this);
    /**
     * One packet sender a connection, so that commands sent close together reach the controller
     * one after another.
     */
    private final HashMap<BluetoothGatt, AnimationPayloadManager> animationPayloadManagers = new HashMap<>();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * In-process clients reach this same service instance through getService on this binder.
     */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returns false when the device has no Bluetooth adapter.
     */
    public boolean initialize() {
        // The manager is looked up once and kept; the adapter is read again on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Opens a GATT connection and hands it to the queued controller with this address. The result
     * arrives as ACTION_GATT_CONNECTED, then ACTION_GATT_SERVICES_DISCOVERED.
     */
    @SuppressLint("MissingPermission")
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect is false and TRANSPORT_LE forces a Low Energy link. The BluetoothGatt comes
        // back before the link is up, so it is handed to the matching queued controllers now,
        // letting later commands find it; with no match the connection still opens and its events
        // are still broadcast.
        BluetoothGatt gatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        for (MelmeFenController controller : AppGlobal.pairedControllerQueue) {
            if (controller.getBluetoothDevice().getAddress().equals(address)) {
                controller.setGatt(gatt);
            }
        }
        Log.i(TAG, "Trying to create a new connection to " + address);
        return true;
    }

    /**
     * The connection is closed once ACTION_GATT_DISCONNECTED is reported.
     */
    @SuppressLint("MissingPermission")
    public void disconnect(BluetoothGatt gatt) {
        if (gatt == null) {
            Log.w(TAG, "BluetoothGatt not initialized");
            return;
        }
        // Only asks to disconnect; gatt.close and the removal of the packet sender happen when the
        // callback sees STATE_DISCONNECTED.
        gatt.disconnect();
    }

    @SuppressLint("MissingPermission")
    public void manageReadChracteristic(String uuid, BluetoothGatt gatt) {
        // Does nothing when the service or characteristic is not there; a successful read comes
        // back as ACTION_DATA_AVAILABLE.
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid, gatt);
        if (characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    @SuppressLint("MissingPermission")
    public void manageWriteChar(String uuid, byte[] data, BluetoothGatt gatt) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid, gatt);
        if (characteristic != null) {
            // The value is set on the shared characteristic object just before the write; only a
            // successful write is reported, as CONTROLLER_INFO_CHANGED.
            characteristic.setValue(data);
            gatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Names are written as UTF-8.
     */
    public void manageWriteChar(String uuid, String data, BluetoothGatt gatt) {
        manageWriteChar(uuid, data.getBytes(StandardCharsets.UTF_8), gatt);
    }

    /**
     * The result arrives as RssiUpdated.
     */
    @SuppressLint("MissingPermission")
    public void readRssiSignal(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    public void writeColors(int color, byte zone, BluetoothGatt gatt) {
        // zone is the zone byte of the command format: 1, 2, or 3 for both.
        colorPayloadManager.manageColorPayload(color, zone, gatt);
    }

    public void writeMonoColors(int level, byte zone, BluetoothGatt gatt) {
        monoColorPayloadManager.manageColorPayload(level, zone, gatt);
    }

    /**
     * payload is PatternModel's base pattern payload (0xC0 | frames, then 3 bytes a frame).
     */
    public void writeBaseAnimation(byte zone, List<Short> payload, BluetoothGatt gatt) {
        // Both animation setters send the same play header [zone, 5] and differ only in the
        // payload format their callers build.
        playAnimation(zone, payload, gatt);
    }

    /**
     * payload is PatternModel's colour animation payload (0x80 | frames, then 5 bytes a frame).
     */
    public void setRGBAnimation(byte zone, ArrayList<Short> payload, BluetoothGatt gatt) {
        playAnimation(zone, payload, gatt);
    }

    /**
     * header is [zone, 6, slot] as built by the callers; the animation payload follows it.
     */
    public void setRGBDefaultAnimation(ArrayList<Byte> header, List<Short> payload, BluetoothGatt gatt) {
        // The header goes out as the caller built it, so the slot byte is never checked here.
        animationPayloadManager(gatt).managePayload(header, payload);
    }

    public void stopAnimation(byte zone, BluetoothGatt gatt) {
        // Example: stopAnimation(1, gatt) sends [1, 5] followed by the single 0x80 header.
        playAnimation(zone, Collections.singletonList(NO_FRAMES), gatt);
    }

    /**
     * Stores what both zones show now as the power-on default: the store command for the start-up
     * slot with no frames.
     */
    public void setBrightnessDefault(BluetoothGatt gatt) {
        // [3, 6, 0] means both zones, store, slot 0, followed by no frames.
        animationPayloadManager(gatt).managePayload(
                new ArrayList<>(Arrays.asList((byte) 3, STORE_ANIMATION, (byte) 0)), new ArrayList<Short>());
    }

    private void playAnimation(byte zone, List<Short> payload, BluetoothGatt gatt) {
        animationPayloadManager(gatt).managePayload(
                new ArrayList<>(Arrays.asList(zone, PLAY_ANIMATION)), payload);
    }

    private synchronized AnimationPayloadManager animationPayloadManager(BluetoothGatt gatt) {
        // The first command on a connection creates its sender; later commands reuse it and so
        // queue behind earlier ones.
        AnimationPayloadManager manager = animationPayloadManagers.get(gatt);
        if (manager == null) {
            manager = new AnimationPayloadManager(this, gatt);
            animationPayloadManagers.put(gatt, manager);
        }
        return manager;
    }

    private synchronized void forgetAnimationPayloadManager(BluetoothGatt gatt) {
        // Called on disconnect, so a later connection, which is a new BluetoothGatt, gets a new
        // sender and the map keeps no closed connections.
        animationPayloadManagers.remove(gatt);
    }

    private BluetoothGattCharacteristic getCharacteristic(String uuid, BluetoothGatt gatt) {
        // Returns null before service discovery has finished, when the controller service is
        // missing, or when the characteristic UUID is not in it; UUID.fromString throws on a
        // malformed string.
        if (gatt == null) {
            Log.w(TAG, "BluetoothGatt not initialized");
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(MelmeFenGattAttributes.CONTROLLER_SERVICE));
        if (service == null) {
            Log.w(TAG, "Controller service not found");
            return null;
        }
        return service.getCharacteristic(UUID.fromString(uuid));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status is not checked; only the new state decides what happens.
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server " + address);
                broadcastUpdate(new Intent(ACTION_GATT_CONNECTED), address);
                // Discovery starts at once, and ACTION_GATT_SERVICES_DISCOVERED follows only when
                // it succeeds; a failure is only logged.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server " + address);
                // The client is closed here, after the link has dropped, so disconnect() alone
                // never frees it.
                gatt.close();
                forgetAnimationPayloadManager(gatt);
                broadcastUpdate(new Intent(ACTION_GATT_DISCONNECTED), address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(new Intent(ACTION_GATT_SERVICES_DISCOVERED), gatt.getDevice().getAddress());
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                Intent intent = new Intent(ACTION_DATA_AVAILABLE);
                // Upper-cased with Locale.US so the key does not change with the device language.
                intent.putExtra(CHARACTERISTIC_UUID, characteristic.getUuid().toString().toUpperCase(Locale.US));
                intent.putExtra(BYTE_DATA, data);
                // Receivers get both the raw bytes and their UTF-8 text; the text is null when the
                // value is null.
                intent.putExtra(EXTRA_DATA, data == null ? null : new String(data, StandardCharsets.UTF_8));
                broadcastUpdate(intent, gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed writes broadcast nothing, so a listener waiting for CONTROLLER_INFO_CHANGED
            // hears nothing on failure.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Intent intent = new Intent(CONTROLLER_INFO_CHANGED);
                intent.putExtra(CHARACTERISTIC_UUID, characteristic.getUuid().toString().toUpperCase(Locale.US));
                broadcastUpdate(intent, gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // As with writes, a failed RSSI read sends no broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(new Intent(RSSI_UPDATED).putExtra(RSSI, rssi), gatt.getDevice().getAddress());
            }
        }
    };

    private void broadcastUpdate(Intent intent, String address) {
        // Every broadcast carries the address so receivers can tell which controller it is about;
        // LocalBroadcastManager delivers only inside this app's process.
        intent.putExtra(DEVICE_ADDRESS, address);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
