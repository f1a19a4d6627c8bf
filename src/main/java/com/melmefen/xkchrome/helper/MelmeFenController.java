/*
 * Holds what the app knows about one Bluetooth controller: the platform BluetoothDevice, a
 * BluetoothGatt once one is set, the connection status, signal strength and the settings read from
 * it. Most members are plain getters and setters. The copy constructor copies every field but
 * shares the device and GATT objects with the source. Identity rests only on the device's
 * Bluetooth address, so equals and hashCode ignore all other state and a copy or a rescan of the
 * same device compares equal.
 */
package com.melmefen.xkchrome.helper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * A LED controller seen over Bluetooth and what the app has read from it: its names, type, zone
 * count, firmware revision and settings. Two controllers with the same Bluetooth address are the
 * same controller.
 */
public class MelmeFenController {

    /**
     * Connection states, listed in the order a controller passes through while connecting;
     * setConnectionStatus accepts any value, so the order is not checked here.
     */
    public enum ConnectionStatus {
        Offline,
        Connecting,
        Ready
    }

    /**
     * Has no setter; only the constructors set it, and it is the sole basis of equals and
     * hashCode.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Null until setGatt is called; copies made with the copy constructor point at the same
     * BluetoothGatt object.
     */
    private BluetoothGatt gatt;
    /**
     * Every controller built from a scan starts Offline.
     */
    private ConnectionStatus connectionStatus = ConnectionStatus.Offline;
    /**
     * Last reported signal strength; setRssi replaces it and leaves avgRSSI unchanged.
     */
    private int rssi;
    /**
     * Only the constructors write it, from the first rssi or from another controller; nothing in
     * this class recomputes it when setRssi is called.
     */
    private int avgRSSI;
    private String controllerName;
    /**
     * Has no setter, so the type text is fixed when the controller is built.
     */
    private String controllerType;
    private String zone1Name;
    private String zone2Name;
    /**
     * Java bytes are signed, so for this field and the two below, a value above 127 comes back
     * negative from its getter (for example 200 reads as -56).
     */
    private byte controllerTypeCode;
    private byte totalZone;
    private byte firmwareRevision;
    private boolean breakEnabled;
    private boolean autoOff;
    private boolean findMyVehicle;
    private boolean enableZone1;
    private boolean enableZone2;
    private boolean rampModeOn;
    /**
     * A long timestamp stored next to rampModeOn; this class does not clear it when rampModeOn is
     * set to false.
     */
    private long rampModeOnStartTime;

    /**
     * @param controllerName shown name, e.g. "MelmeFenRGB-EEFF"
     * @param controllerType device name without the "MelmeFen" prefix, e.g. "RGB"
     * @param rssi           signal strength when found; it is also the first average
     */
    public MelmeFenController(BluetoothDevice bluetoothDevice, String controllerName, String controllerType,
                              String zone1Name, String zone2Name, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.controllerName = controllerName;
        this.controllerType = controllerType;
        this.zone1Name = zone1Name;
        this.zone2Name = zone2Name;
        this.rssi = rssi;
        this.avgRSSI = rssi;
    }

    /**
     * Copies each value field, but the BluetoothDevice and BluetoothGatt references are shared, so
     * both controllers work through the same GATT object.
     */
    public MelmeFenController(MelmeFenController controller) {
        this.bluetoothDevice = controller.bluetoothDevice;
        this.gatt = controller.gatt;
        this.connectionStatus = controller.connectionStatus;
        this.rssi = controller.rssi;
        this.avgRSSI = controller.avgRSSI;
        this.controllerName = controller.controllerName;
        this.controllerType = controller.controllerType;
        this.zone1Name = controller.zone1Name;
        this.zone2Name = controller.zone2Name;
        this.controllerTypeCode = controller.controllerTypeCode;
        this.totalZone = controller.totalZone;
        this.firmwareRevision = controller.firmwareRevision;
        this.breakEnabled = controller.breakEnabled;
        this.autoOff = controller.autoOff;
        this.findMyVehicle = controller.findMyVehicle;
        this.enableZone1 = controller.enableZone1;
        this.enableZone2 = controller.enableZone2;
        this.rampModeOn = controller.rampModeOn;
        this.rampModeOnStartTime = controller.rampModeOnStartTime;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Returns the value set at construction or copied from another controller; there is no setter.
     */
    public int getAvgRSSI() {
        return avgRSSI;
    }

    public String getControllerName() {
        return controllerName;
    }

    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }

    public String getControllerType() {
        return controllerType;
    }

    public String getZone1Name() {
        return zone1Name;
    }

    public void setZone1Name(String zone1Name) {
        this.zone1Name = zone1Name;
    }

    public String getZone2Name() {
        return zone2Name;
    }

    public void setZone2Name(String zone2Name) {
        this.zone2Name = zone2Name;
    }

    public byte getControllerTypeCode() {
        return controllerTypeCode;
    }

    public void setControllerTypeCode(byte controllerTypeCode) {
        this.controllerTypeCode = controllerTypeCode;
    }

    public byte getTotalZone() {
        return totalZone;
    }

    public void setTotalZone(byte totalZone) {
        this.totalZone = totalZone;
    }

    public byte getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(byte firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public boolean isBreakEnabled() {
        return breakEnabled;
    }

    public void setBreakEnabled(boolean breakEnabled) {
        this.breakEnabled = breakEnabled;
    }

    public boolean isAutoOff() {
        return autoOff;
    }

    public void setAutoOff(boolean autoOff) {
        this.autoOff = autoOff;
    }

    public boolean isFindMyVehicle() {
        return findMyVehicle;
    }

    public void setFindMyVehicle(boolean findMyVehicle) {
        this.findMyVehicle = findMyVehicle;
    }

    public boolean isEnableZone1() {
        return enableZone1;
    }

    public void setEnableZone1(boolean enableZone1) {
        this.enableZone1 = enableZone1;
    }

    public boolean isEnableZone2() {
        return enableZone2;
    }

    public void setEnableZone2(boolean enableZone2) {
        this.enableZone2 = enableZone2;
    }

    public boolean isRampModeOn() {
        return rampModeOn;
    }

    public void setRampModeOn(boolean rampModeOn) {
        this.rampModeOn = rampModeOn;
    }

    public long getRampModeOnStartTime() {
        return rampModeOnStartTime;
    }

    public void setRampModeOnStartTime(long rampModeOnStartTime) {
        this.rampModeOnStartTime = rampModeOnStartTime;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance always equals itself, including when it has no device.
        if (this == o) return true;
        if (!(o instanceof MelmeFenController)) return false;
        MelmeFenController that = (MelmeFenController) o;
        // If either side has no device, the two are equal only when both have none. Two
        // device-less controllers therefore match each other, but never one that has a device.
        if (bluetoothDevice == null || that.bluetoothDevice == null) {
            return bluetoothDevice == that.bluetoothDevice;
        }
        // Compares only the address strings. For example, two controllers built from separate scan
        // results with the same address are equal even if their names or rssi differ.
        return bluetoothDevice.getAddress().equals(that.bluetoothDevice.getAddress());
    }

    @Override
    public int hashCode() {
        // Uses the address's hash, so equal controllers, which share an address, get the same
        // hash. A device-less controller hashes to 0, which fits equals matching device-less
        // controllers together.
        return bluetoothDevice == null ? 0 : bluetoothDevice.getAddress().hashCode();
    }
}
