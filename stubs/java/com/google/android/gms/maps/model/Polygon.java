// Stand-in for Google Play services' Polygon: a polygon drawn on a GoogleMap; remove() takes it
// off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Polygon {
    private final Collection<Polygon> layer;
    private final Runnable changed;

    /** Made by GoogleMap.addPolygon: layer is the map's polygon collection, changed redraws the map. */
    public Polygon(Collection<Polygon> layer, Runnable changed) {
        this.layer = layer;
        this.changed = changed;
    }

    public void remove() {
        layer.remove(this);
        changed.run();
    }
}
