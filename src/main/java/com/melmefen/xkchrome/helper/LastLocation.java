/*
 * Mutable record filled through setters. Every field starts at its default: null name, address and
 * position, 0 millis and location not enabled.
 */
package com.melmefen.xkchrome.helper;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where a controller was last seen: its name and address, the time in milliseconds, the position
 * and whether its location is shown.
 */
public class LastLocation {
    private String deviceName;
    private String deviceAddress;
    /**
     * Held in a long, so millisecond counts beyond the int range fit.
     */
    private long millis;
    /**
     * A Google Maps LatLng; it stays null until setLocation is called.
     */
    private LatLng location;
    /**
     * Stored as a plain flag; nothing here ties it to whether location is null.
     */
    private boolean enableLocation;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }
}
