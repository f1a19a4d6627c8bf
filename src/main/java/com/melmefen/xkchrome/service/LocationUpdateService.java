/*
 * Keeps GPS updates running for as long as the service lives. onCreate enters the foreground and
 * fetches the LocationManager; onStartCommand requests updates once, and onDestroy removes them.
 * isRequesting ties repeated starts to a single registration of locationListener. Fixes reach the
 * app only through the local broadcast, so a listener must register with LocalBroadcastManager for
 * the LocationUpdate action.
 */
package com.melmefen.xkchrome.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Foreground service that follows the GPS while the Motion tab is shown. Each fix is sent as the
 * local broadcast "LocationUpdate" with the Location in the "location" extra; the GPS provider is
 * used because Motion needs the fix's speed.
 */
public class LocationUpdateService extends Service {

    private final String TAG = "LocationUpdateService";
    private static final String LOCATION_UPDATE = "LocationUpdate";
    /**
     * Minimum time between fixes; the request below sets no distance filter, so a device standing
     * still still gets fixes.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

    private LocationManager locationManager;
    /**
     * Set only after a request succeeds and cleared in onDestroy, so a start that follows a failed
     * request tries again.
     */
    private boolean isRequesting = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Intent intent = new Intent(LOCATION_UPDATE);
            // Location is Parcelable, so receivers read it back with
            // getParcelableExtra("location").
            intent.putExtra("location", location);
            LocalBroadcastManager.getInstance(LocationUpdateService.this).sendBroadcast(intent);
        }

        // Left empty; these overrides are required on older API levels, where LocationListener
        // declares them abstract.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from API 26, so it must enter the foreground. If
        // that is refused, the service goes on without foreground status.
        try {
            startForeground(NotificationBuilder.NOTIFICATION_ID, new NotificationBuilder(this).buildNotification());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If this is null, requestLocationUpdates logs the problem and makes no request.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Motion starts this on every show of the tab; one request serves them all.
        if (!isRequesting) {
            requestLocationUpdates();
        }
        // Only the Motion tab needs fixes, so the system should not restart this on its own.
        return START_NOT_STICKY;
    }

    private void requestLocationUpdates() {
        // Fine location permission is required for the GPS provider; without it nothing is
        // requested and isRequesting stays false.
        if (locationManager == null || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No location permission or location manager");
            return;
        }
        try {
            // Fixes are delivered on the main looper, so onLocationChanged runs on the main
            // thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    UPDATE_INTERVAL_IN_MILLISECONDS, 0, locationListener, Looper.getMainLooper());
            isRequesting = true;
        } catch (IllegalArgumentException e) {
            // The device has no GPS provider.
            Log.e(TAG, "GPS provider not available", e);
        }
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Detaches the listener before the service goes, so no fix is broadcast after
            // destruction.
            locationManager.removeUpdates(locationListener);
        }
        isRequesting = false;
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }
}
