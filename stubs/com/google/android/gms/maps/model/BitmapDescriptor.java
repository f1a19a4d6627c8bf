// Stand-in for Google Play services' maps client (needs the Play services host program, which
// Robolectric lacks): a pin's icon, as a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Google's BitmapDescriptor exposes no resource id.
     */
    public int getResourceId() {
        return resourceId;
    }
}
