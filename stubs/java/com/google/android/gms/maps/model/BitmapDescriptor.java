// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (a host that can't
// run here; no rendering): a marker icon, here the default marker's hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** Stand-in only: the hue given to BitmapDescriptorFactory.defaultMarker. */
    public float getHue() {
        return hue;
    }
}
