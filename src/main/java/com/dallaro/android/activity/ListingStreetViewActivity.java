/*
 * Shows a street view panorama at the current listing's coordinates, or at the last known device
 * location when no listing is in the session. The panorama is configured only in the ready
 * callback, which is requested from the fragment after the views are bound.
 */
package com.dallaro.android.activity;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dallaro.android.R;
import com.dallaro.android.map.LocationService;
import com.dallaro.android.model.Listing;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.activity_listing_street_view)
public class ListingStreetViewActivity extends GATrackedActivity implements OnStreetViewPanoramaReadyCallback {
    @Bean LocationService locationService;

    @FragmentById StreetViewPanoramaFragment listingStreetViewFragment;

    @AfterViews
    void init() {

        // Get notified when the street view panorama is ready to be used; there is none before.
        listingStreetViewFragment.getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        // Navigation, panning, zoom and street names are all turned on before the position is set.
        streetViewPanorama.setUserNavigationEnabled(true);
        streetViewPanorama.setPanningGesturesEnabled(true);
        streetViewPanorama.setZoomGesturesEnabled(true);
        streetViewPanorama.setStreetNamesEnabled(true);
        LatLng location;
        Listing listing = sessionDataStore.getCurrentListing();

        if (listing != null) {
            // The address holds latitude and longitude as text, so they are parsed to doubles
            // here.
            location = new LatLng(Double.parseDouble(listing.getAddress().getLatitude()),
                    Double.parseDouble(listing.getAddress().getLongitude()));
        } else {
            // Fallback position when the session has no current listing.
            location = locationService.getLastLocation();
        }
        streetViewPanorama.setPosition(location);
    }

    @Override
    protected String getGAViewName() {
        return "/listingStreetView";
    }
}
