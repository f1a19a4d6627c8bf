// Stand-in for Google Play services' maps client (needs the Play services host program, which
// Robolectric lacks): keeps the pins added to it, each shown as its icon in the map's view.
// Tapping a pin calls the marker-click listener and, unless it returns true, opens the pin's
// info window (the adapter's view); tapping the info window calls the info-window listener.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final FrameLayout view;
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private View infoWindow;
    private Marker infoWindowMarker;
    private LatLng cameraTarget;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    /** As on a device, showing the user's own position needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * Pins are ImageViews stacked in the FrameLayout rather than placed at their position as on
     * Google's map. A pin without an icon shows nothing instead of the default marker.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        ImageView pin = new ImageView(view.getContext());
        if (options.getIcon() != null) pin.setImageResource(options.getIcon().getResourceId());
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        marker.setPin(pin);
        view.addView(pin);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        markers.clear();
        view.removeAllViews();
    }

    /**
     * Only stores the target here; Google's map moves and zooms its camera.
     */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.getTarget();
    }

    /** The pins on the map, in the order they were added (for the host, e.g. a test's taps). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The open info window, or null (for the host, e.g. a test's taps). */
    public View getInfoWindow() {
        return infoWindow;
    }

    /**
     * The window is a live view, so its own widgets get taps, unlike Google's map, which draws it
     * as an image.
     */
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        view.addView(window);
    }

    /** Closes the info window if it is this marker's. */
    public void hideInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) hideInfoWindow();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }
}
