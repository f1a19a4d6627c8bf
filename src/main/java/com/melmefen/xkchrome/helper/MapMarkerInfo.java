/*
 * Holds a Google Maps Marker with two state flags and the device address in public mutable fields,
 * set by the constructor and open to direct reassignment.
 */
package com.melmefen.xkchrome.helper;

import com.google.android.gms.maps.model.Marker;

/**
 * A map pin for a controller's last location, with its connection and light state.
 */
public class MapMarkerInfo {
    public Marker marker;
    public boolean isConnected;
    public boolean isLightOn;
    public String deviceAddress;

    public MapMarkerInfo(Marker marker, boolean isConnected, boolean isLightOn, String deviceAddress) {
        this.marker = marker;
        this.isConnected = isConnected;
        this.isLightOn = isLightOn;
        this.deviceAddress = deviceAddress;
    }
}
