// Stand-in for Google Play services' OnStreetViewPanoramaReadyCallback: told when a street view
// panorama can be used.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
