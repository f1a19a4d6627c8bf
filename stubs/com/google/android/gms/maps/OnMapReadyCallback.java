// Stand-in for Google Play services' maps client (needs the Play services host program, which
// Robolectric lacks): the callback that receives the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
