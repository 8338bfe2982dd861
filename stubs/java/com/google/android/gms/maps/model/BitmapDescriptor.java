// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (a host that can't
// run here; no rendering): a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
