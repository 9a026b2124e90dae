// Stand-in for Google Play services' Marker: a marker placed on a GoogleMap; remove() takes it off
// the map. Markers are equal only to themselves.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final Collection<Marker> layer;
    private final Runnable changed;

    /** Made by GoogleMap.addMarker: layer is the map's marker collection, changed redraws the map. */
    public Marker(MarkerOptions options, Collection<Marker> layer, Runnable changed) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.layer = layer;
        this.changed = changed;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        layer.remove(this);
        changed.run();
    }
}
