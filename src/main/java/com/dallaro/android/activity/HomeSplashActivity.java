/*
 * Splash screen that waits for a device location, then opens the map search screen and closes
 * itself. If a location is already known, init continues at once. Otherwise it asks
 * LocationService for a fallback update and schedules a check five seconds later, and whichever
 * comes first, a location callback or that check, calls locationUpdated. If there is still no
 * location, or if setup throws, it shows a toast and exits the process after a further delay.
 */
package com.dallaro.android.activity;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.listener.LocationUpdateListener;
import com.dallaro.android.map.LocationService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_splash_home)
public class HomeSplashActivity extends GATrackedActivity implements LocationUpdateListener {

    @App
    protected DallaRoApplication dallaRoApplication;

    @Bean
    protected LocationService locationService;

    @AfterViews
    public void init() {
        try {
            locationService.addLocationUpdateListener(this);
            final LatLng lastLocation = this.locationService.getLastLocation();

            if (lastLocation == null) {
                this.locationService.locationUpdateFallback();
                timeoutCheck();
            } else {
                locationUpdated();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_location_provider), Toast.LENGTH_LONG).show();
            shutdownApp();
        }
    }

    @Override
    public void locationUpdated() {
        // Cancels the pending timeout check so it cannot fire after the map screen has started.
        // This method can be reached from init, from the listener or from the check itself.
        BackgroundExecutor.cancelAll("location_check", true);

        locationService.removeLocationUpdateListener(this);

        Intent i = new Intent(this, MapSearchActivity_.class);
        startActivity(i);

        finish();
    }

    /**
     * Runs on a background thread 5000 ms after init; a location that arrived in the meantime
     * still leads on to the map.
     */
    @Background(delay = 5000, id = "location_check")
    void timeoutCheck() {
        final LatLng lastLocation = this.locationService.getLastLocation();

        //timeout has passed, continue if a location has arrived meanwhile.
        if (lastLocation != null) {
            locationUpdated();
        } else {
            showNoLocationFoundWarning();
        }
    }

    @UiThread
    void showNoLocationFoundWarning() {
        final LatLng lastLocation = this.locationService.getLastLocation();

        //still no location after the timeout, warn and exit.
        if (lastLocation == null) {
            Toast.makeText(this, getString(R.string.google_maps_no_location), Toast.LENGTH_LONG).show();
            shutdownApp();
        }
    }

    /**
     * The 5000 ms delay leaves time for the long toast to show before System.exit ends the
     * process.
     */
    @Background(delay = 5000)
    void shutdownApp() {
        System.exit(0);
    }

    @Override
    protected String getGAViewName() {
        return "/homeSplash";
    }
}
