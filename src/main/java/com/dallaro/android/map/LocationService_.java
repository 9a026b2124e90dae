/*
 * Builds one shared LocationService the first time getInstance_ is called, holding the application
 * context. init_ fills the injected fields from the system service and from other singletons, then
 * calls establishGoogleClient itself, so the client starts connecting during the first
 * getInstance_ call.
 */
package com.dallaro.android.map;

import android.content.Context;
import android.location.LocationManager;

import com.dallaro.android.DallaRoApplication_;
import com.dallaro.android.utility.GeocoderUtility_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationService_ extends LocationService {

    private Context context_;

    private static LocationService_ instance_;

    private LocationService_(Context context) {
        context_ = context;
    }

    public static LocationService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's context, so the long-lived
            // instance does not hold on to a passed Activity.
            instance_ = new LocationService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        }
        return instance_;
    }

    /**
     * Fields are set before establishGoogleClient, since its callbacks use dallaRoApplication
     * and locationManager.
     */
    private void init_() {
        locationManager = ((LocationManager) context_.getSystemService(Context.LOCATION_SERVICE));
        dallaRoApplication = DallaRoApplication_.getInstance();
        geocoderUtility = GeocoderUtility_.getInstance_(context_);
        establishGoogleClient();
    }

}
