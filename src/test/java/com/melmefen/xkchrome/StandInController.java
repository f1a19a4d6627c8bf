// Test side of the controller stand-in (stubs/com/melmefen/xkchrome/stub/ControllerDevice.java):
// puts that device in range of the app through Robolectric's Bluetooth shadows. It lives in the
// test sources because stubs/ is compiled with the main code, where Robolectric is not on the
// class path; its name does not end in Test, so surefire does not run it.
package com.melmefen.xkchrome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.melmefen.xkchrome.ble.BluetoothLeService;
import com.melmefen.xkchrome.stub.ControllerDevice;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance stands for one controller; a test may create several with different addresses, and
 * each one intercepts only the connections the app opens to its own BluetoothDevice.
 */
public class StandInController {
    public final ControllerDevice device;
    public final BluetoothDevice bluetoothDevice;
    private final BluetoothAdapter adapter;
    /**
     * Every GATT the app has opened to this device, kept so powerOff can reach the ones still
     * connected; entries are never removed.
     */
    private final List<BluetoothGatt> gatts = new ArrayList<>();
    /**
     * Monitor guarding holdMs and holding; a held write waits on it and a write from another
     * thread notifies it.
     */
    private final Object hold = new Object();
    /**
     * Set by holdNextZoneCommand; zero means the next zone write passes straight through, and hold
     * resets it to zero as soon as a wait begins.
     */
    private long holdMs;
    /**
     * The thread parked in hold, or null; a write from any other thread clears it to end the wait.
     */
    private Thread holding;

    /**
     * The host's part: Bluetooth LE present and on, the scan, connect and location permissions
     * granted, and bindService handing out a created BluetoothLeService (Robolectric binds nothing
     * by itself). Returns that service.
     */
    public static BluetoothLeService prepareHost(Application app) {
        // Feature and permissions are set on the shadows of this application, so they hold for
        // checks made through its package manager and context.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        // setupService runs the service's creation; its binder is then registered for the
        // component, so a bindService for BluetoothLeService gets the same instance this method
        // returns.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        return service;
    }

    /**
     * A controller at address ("AA:BB:CC:DD:EE:FF"), advertising under name ("MelmeFenRGB") with
     * the given RSSI. A GATT connection the app opens to it connects on the main looper.
     */
    public StandInController(Context context, String address, String name, int rssi) {
        device = new ControllerDevice(address, name, rssi);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        bluetoothDevice = adapter.getRemoteDevice(address);
        // The interceptor makes every connectGatt the app calls on this device pass through
        // accept.
        shadowOf(bluetoothDevice).setName(name);
        shadowOf(bluetoothDevice).setGattConnectionInterceptor(this::accept);
    }

    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Each new connection gets the device's GATT service for discovery, and its app callback
        // is wrapped so the device sees writes before the app does.
        shadowGatt.addDiscoverableService(device.getService());
        shadowGatt.setGattCallback(new RecordingCallback(shadowGatt.getGattCallback()));
        gatts.add(gatt);
        // The connection is reported on a later main-looper turn, not inside connectGatt, so the
        // app holds the returned BluetoothGatt before onConnectionStateChange arrives; a test must
        // idle the main looper to see it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(device.getAddress());
            }
        });
    }

    /**
     * Sends the advertisement, times over, to every scan running now. The wizard pairs after 20
     * samples averaging -75 or better.
     */
    public void advertise(int times) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // Without a scanner there are no scan callbacks to reach, so nothing is sent.
        if (scanner == null) {
            return;
        }
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        for (int i = 0; i < times; i++) {
            // A fresh ScanResult each round, parsed from the device's advertisement bytes, with
            // its current RSSI and the current elapsed time; advertise(25) therefore gives every
            // running scan 25 results.
            ScanResult result = new ScanResult(bluetoothDevice, ScanRecord.parseFromBytes(device.advertisement()),
                    device.getRssi(), SystemClock.elapsedRealtimeNanos());
            // Iterates over a copy because a callback may stop its scan and change the shadow's
            // list during the loop.
            for (ScanCallback callback : new ArrayList<>(shadowScanner.getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** The controller goes out of range: every open connection reports a disconnect. */
    public void powerOff() {
        for (BluetoothGatt gatt : gatts) {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            // Only open connections report, so a second powerOff with no reconnect in between
            // sends nothing.
            if (shadowGatt.isConnected()) {
                shadowGatt.notifyDisconnection(device.getAddress());
            }
        }
    }

    /**
     * The next write to the zone command characteristic is taken slowly: its thread waits there,
     * up to ms, until a write comes from another thread. Two senders writing at the same time
     * then show in the record on every run, not only when their timers happen to overlap.
     */
    public void holdNextZoneCommand(long ms) {
        // Only arms the hold; the wait itself happens in the write callback of whichever thread
        // next writes the zone command.
        synchronized (hold) {
            holdMs = ms;
        }
    }

    private void hold(BluetoothGattCharacteristic characteristic) {
        synchronized (hold) {
            // A write from a thread other than the holder releases the wait and passes through
            // without waiting itself; it can enter the block because the holder gave up the
            // monitor in wait.
            if (holding != null && holding != Thread.currentThread()) {
                holding = null;
                hold.notifyAll();
            } else if (holdMs > 0 && characteristic.getUuid().toString().equalsIgnoreCase(ControllerDevice.ZONE_COMMAND)) {
                holding = Thread.currentThread();
                long end = System.currentTimeMillis() + holdMs;
                // Disarmed before waiting, so each holdNextZoneCommand holds at most one write.
                holdMs = 0;
                try {
                    while (holding != null && System.currentTimeMillis() < end) {
                        // Waits the remaining time, at least 1 ms since wait(0) has no limit; the
                        // loop rechecks after early wake-ups. Example: with
                        // holdNextZoneCommand(500) and a second write 100 ms later, the first goes
                        // on after about 100 ms; with no second write it goes on after 500 ms.
                        hold.wait(Math.max(1, end - System.currentTimeMillis()));
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the write then goes on unheld.
                    Thread.currentThread().interrupt();
                }
                // Cleared on both exits, release or timeout, so a later write is not taken for the
                // releasing one.
                holding = null;
            }
        }
    }

    /** Passes every callback on to the app and records each write on the device. */
    private class RecordingCallback extends BluetoothGattCallback {
        /**
         * The app's own callback, taken from the shadow before the wrapper replaced it; every
         * event ends there.
         */
        private final BluetoothGattCallback app;

        RecordingCallback(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Order matters: the device records the write first, then the hold may block, and only
            // then does the app hear that the write finished, so a held write is already in the
            // record while its sender waits.
            device.onWrite(characteristic);
            hold(characteristic);
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // The signal the device has now, also after device.setRssi.
            app.onReadRemoteRssi(gatt, device.getRssi(), status);
        }
    }
}
