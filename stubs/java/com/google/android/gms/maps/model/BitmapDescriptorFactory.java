// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (a host that
// can't run here; no rendering).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
