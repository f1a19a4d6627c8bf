// Stand-in for Google Play services' maps client (needs the Play services host program, which
// Robolectric lacks): a pin on a GoogleMap stand-in, shown as its icon view there.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private String snippet;
    private View pin;

    /**
     * Public here; Google's markers come only from GoogleMap.addMarker.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    /** The pin's view on the map (for the host, e.g. a test's taps). */
    public View getPin() {
        return pin;
    }

    public void setPin(View pin) {
        this.pin = pin;
    }
}
