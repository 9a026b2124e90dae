/*
 * Gets a device location once and stores it as the LATITUDE and LONGITUDE search parameters of the
 * application, not in a field of its own. After injection, a Google API client with the location
 * API is built and connected; onConnected reads the fused last location and hands it to
 * setLocation. locationUpdateFallback asks the platform LocationManager for a single network fix,
 * and onLocationChanged stores it only if no location is stored yet. setLocation notifies every
 * registered listener and cancels platform updates. getLastLocation rebuilds a LatLng from the
 * stored parameters.
 */
package com.dallaro.android.map;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.listener.LocationUpdateListener;
import com.dallaro.android.utility.GeocoderUtility;

import java.util.HashSet;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean(scope = EBean.Scope.Singleton)
public class LocationService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    @SystemService
    LocationManager locationManager;
    GoogleApiClient apiClient;
    @Bean
    GeocoderUtility geocoderUtility;
    @App
    DallaRoApplication dallaRoApplication;
    /**
     * Registering the same listener twice has no effect, and listeners are notified in no fixed
     * order.
     */
    HashSet<LocationUpdateListener> listeners = new HashSet<>();

    /**
     * connect() returns at once; the outcome arrives later in onConnected or onConnectionFailed.
     */
    @AfterInject
    synchronized void establishGoogleClient() {
        apiClient = new GoogleApiClient.Builder(dallaRoApplication)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The fused last location can be null, e.g. when no fix is known yet; setLocation ignores
        // null.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        setLocation(lastLocation);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix is stored only if none is stored yet; once any location exists, platform updates
        // are cancelled, whether or not this fix was used.
        if (location != null && getLastLocation() == null) {
            setLocation(location);
        }
        if (getLastLocation() != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Returns null when the search parameters are missing or either coordinate is unset.
     */
    public LatLng getLastLocation() {
        LatLng location = null;
        SearchParameters searchParameters = dallaRoApplication.getSearchParameters();
        if (searchParameters != null && searchParameters.get(SearchParameter.LATITUDE) != null &&
                searchParameters.get(SearchParameter.LONGITUDE) != null) {
            Double latitudeInDegrees = (Double) searchParameters.get(SearchParameter.LATITUDE);
            Double longitudeInDegrees = (Double) searchParameters.get(SearchParameter.LONGITUDE);
            location = new LatLng(latitudeInDegrees, longitudeInDegrees);
        }
        return location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void locationUpdateFallback() {
        // A null Looper makes the callback arrive on the calling thread's looper.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Listeners run synchronously inside the loop, so locationUpdated must not add or remove
     * listeners; removeUpdates then cancels any pending fallback request.
     */
    void setLocation(Location lastLocation) {
        if (lastLocation != null) {
            dallaRoApplication.getSearchParameters().set(SearchParameter.LATITUDE, lastLocation.getLatitude());
            dallaRoApplication.getSearchParameters().set(SearchParameter.LONGITUDE, lastLocation.getLongitude());
            for (LocationUpdateListener listener : listeners) {
                listener.locationUpdated();
            }
            locationManager.removeUpdates(this);
        }
    }

    public void addLocationUpdateListener(LocationUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeLocationUpdateListener(LocationUpdateListener listener) {
        listeners.remove(listener);
    }

}
