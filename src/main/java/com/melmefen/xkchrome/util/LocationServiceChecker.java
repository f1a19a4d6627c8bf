/*
 * Asks LocationManager whether its GPS or network provider is on, and answers false when the
 * service is missing.
 */
package com.melmefen.xkchrome.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Checks whether the phone's location service is on.
 */
public class LocationServiceChecker {

    /**
     * True when the GPS or the network location provider is enabled.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without the system service there is nothing to ask, so location counts as off.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
