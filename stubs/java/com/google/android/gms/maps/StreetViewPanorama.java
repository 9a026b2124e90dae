// Stand-in for Google Play services' StreetViewPanorama: no imagery; records the position and
// the gesture and street-name settings, and shows them as text in its fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
    private LatLng position;
    private boolean userNavigationEnabled = true;
    private boolean panningGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean streetNamesEnabled = true;
    private TextView view;

    StreetViewPanorama() {
    }

    void showIn(TextView view) {
        this.view = view;
        show();
    }

    public void setPosition(LatLng position) {
        // Kept exactly as given, unlike Google's panorama, which moves to the nearest available
        // imagery, if there is any.
        this.position = position;
        show();
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
        show();
    }

    public void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
        show();
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        show();
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
        show();
    }

    private void show() {
        if (view != null) {
            view.setText("Street view at " + (position == null ? "no position"
                    : position.latitude + ", " + position.longitude)
                    + "\nnavigation " + userNavigationEnabled + ", panning " + panningGesturesEnabled
                    + ", zoom " + zoomGesturesEnabled + ", street names " + streetNamesEnabled);
        }
    }
}
