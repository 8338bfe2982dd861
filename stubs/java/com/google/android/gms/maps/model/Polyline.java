// Stand-in for Google Maps' com.google.android.gms.maps.model.Polyline (a host that can't run here;
// no rendering): a line kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;

    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }
}
