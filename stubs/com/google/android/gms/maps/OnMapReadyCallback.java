// Stand-in for the Maps SDK's OnMapReadyCallback (Play services, not served): told once the map
// asked for with SupportMapFragment.getMapAsync is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
