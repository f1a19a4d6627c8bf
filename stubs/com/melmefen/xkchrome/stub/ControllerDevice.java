// Stand-in for the vehicle LED controller, a Bluetooth LE device that is not here: its GATT
// service (458A7133-...) with the characteristics the app reads and writes, its advertisement,
// and a record of every write so that the bytes the app sends can be read back. The test side,
// which puts it in range through Robolectric's Bluetooth shadows, is
// src/test/java/com/melmefen/xkchrome/StandInController.java.
package com.melmefen.xkchrome.stub;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Builds one primary GATT service whose characteristics start with fixed values: config {1, 2,
 * 0x10}, the device name, "Zone 1" and "Zone 2", a zeroed setting and time, and an empty zone
 * command. Tests can change these values with setValue. onWrite only logs each write as an
 * upper-case UUID with a copy of the bytes, where null becomes an empty array, and it changes no
 * value held in the service.
 */
public class ControllerDevice {
    public static final String SERVICE = "458A7133-0000-4E37-A4A4-5D8492586977";
    public static final String CONTROLLER_CONFIG = "458A7133-0001-4E37-A4A4-5D8492586977";
    public static final String CONTROLLER_NAME = "458A7133-0002-4E37-A4A4-5D8492586977";
    public static final String SETTING = "458A7133-0003-4E37-A4A4-5D8492586977";
    public static final String TIME = "458A7133-0005-4E37-A4A4-5D8492586977";
    public static final String ZONE_1_NAME = "458A7133-0006-4E37-A4A4-5D8492586977";
    public static final String ZONE_2_NAME = "458A7133-0007-4E37-A4A4-5D8492586977";
    public static final String ZONE_COMMAND = "458A7133-0009-4E37-A4A4-5D8492586977";

    private static final int READ_WRITE = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE;

    /** One write the app made: the characteristic (upper case) and the bytes. */
    public static class Write {
        public final String uuid;
        public final byte[] value;

        Write(String uuid, byte[] value) {
            this.uuid = uuid;
            this.value = value;
        }
    }

    private final String address;
    private final String name;
    private int rssi;
    private final BluetoothGattService service;
    private final List<Write> writes = Collections.synchronizedList(new ArrayList<Write>());

    /**
     * An RGB controller with two zones and firmware revision 0x10, named zones "Zone 1" and
     * "Zone 2", brake and auto-off settings off.
     */
    public ControllerDevice(String address, String name, int rssi) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(CONTROLLER_CONFIG, BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{1, 2, 0x10});
        add(CONTROLLER_NAME, READ_WRITE, name.getBytes(StandardCharsets.UTF_8));
        add(ZONE_1_NAME, READ_WRITE, "Zone 1".getBytes(StandardCharsets.UTF_8));
        add(ZONE_2_NAME, READ_WRITE, "Zone 2".getBytes(StandardCharsets.UTF_8));
        add(SETTING, READ_WRITE, new byte[7]);
        add(TIME, READ_WRITE, new byte[4]);
        add(ZONE_COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, new byte[0]);
    }

    private void add(String uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0
                        ? BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE
                        : BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    /** Moves the controller nearer (e.g. -50) or away (e.g. -95). */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** The service a GATT client discovers; a written value is what the next read returns. */
    public BluetoothGattService getService() {
        return service;
    }

    /** Sets what a read of the characteristic returns, e.g. CONTROLLER_CONFIG {type, zones, revision}. */
    public void setValue(String uuid, byte[] value) {
        service.getCharacteristic(UUID.fromString(uuid)).setValue(value);
    }

    public byte[] getValue(String uuid) {
        return service.getCharacteristic(UUID.fromString(uuid)).getValue();
    }

    /** Called for each write the app makes. */
    public void onWrite(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        writes.add(new Write(characteristic.getUuid().toString().toUpperCase(Locale.US),
                value == null ? new byte[0] : value.clone()));
    }

    /** Every write so far, oldest first. */
    public List<Write> getWrites() {
        synchronized (writes) {
            return new ArrayList<>(writes);
        }
    }

    /** The bytes of every write to one characteristic, oldest first. */
    public List<byte[]> getWrites(String uuid) {
        List<byte[]> values = new ArrayList<>();
        for (Write write : getWrites()) {
            if (write.uuid.equals(uuid)) {
                values.add(write.value);
            }
        }
        return values;
    }

    public void clearWrites() {
        writes.clear();
    }

    /**
     * Advertising data: flags and the complete list of 128-bit service UUIDs (little-endian). The
     * name comes with the device, as from a scan response.
     */
    public byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        UUID uuid = UUID.fromString(SERVICE);
        byte[] uuidBytes = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits()).array();
        out.write(17);
        out.write(0x07);
        out.write(uuidBytes, 0, 16);
        return out.toByteArray();
    }
}
