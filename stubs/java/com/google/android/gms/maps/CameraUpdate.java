// Stand-in for Google Play services' CameraUpdate: a camera move to a target, with a new zoom or
// (NaN) the current one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return new CameraPosition(target, Float.isNaN(zoom) ? camera.zoom : zoom);
    }
}
