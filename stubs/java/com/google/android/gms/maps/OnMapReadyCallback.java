// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (a host that can't run
// here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
