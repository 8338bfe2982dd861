// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (a host that can't run here;
// no rendering): a new target or a new zoom, or both.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
