/*
 * Base activity for map screens that search listings around the map. It ties a GoogleMap, the
 * device location service and a background listing search together. resume runs from onResume and
 * from location updates: it gets the last location through prepareSearch, requests a search and
 * animates the camera there. Each camera change then calls executeSearch, which throttles and
 * filters calls before handing off to search. search writes the coordinates into the shared
 * SearchParameters and asks ListingServicesSearchHelper to search; results come back through
 * listingSearchCompleted to HFGoogleMapDecorator. The free-draw and save-search buttons both read
 * the free-draw state held by ListingMarkerManager.
 */
package com.dallaro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.database.ConsumerAccountDataHelper;
import com.dallaro.android.database.DatabaseManager;
import com.dallaro.android.database.ListingDataHelper;
import com.dallaro.android.helper.SearchToolbarHelper;
import com.dallaro.android.listener.ListingSearchCompletedListener;
import com.dallaro.android.listener.LocationUpdateListener;
import com.dallaro.android.map.HFGoogleMapDecorator;
import com.dallaro.android.map.HFGoogleMapMarkerUtility;
import com.dallaro.android.map.ListingMarkerManager;
import com.dallaro.android.map.LocationService;
import com.dallaro.android.map.MapPlacesService;
import com.dallaro.android.task.ListingServicesSearchHelper;
import com.dallaro.android.task.ListingServicesSearchResponse;
import com.dallaro.android.utility.GeocoderUtility;
import com.dallaro.android.utility.HFStringUtility;
import com.dallaro.android.utility.LoggingUtility;
import com.dallaro.android.utility.UrlConstruction;
import com.dallaro.android.utility.ViewUtility;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * The annotation sets no layout here, and concrete subclasses must implement expandMap.
 */
@EActivity
public abstract class HFMapActivity extends GATrackedActivity implements GoogleMap.OnCameraChangeListener, LocationUpdateListener, ListingSearchCompletedListener {

    @App
    protected DallaRoApplication dallaRoApplication;

    @ViewById
    protected View progressBar;

    @ViewById
    protected CardView mapSaveSearchCardView;

    @ViewById
    protected CardView mapFreeDrawCardView;

    @ViewById
    protected FrameLayout mapDrawFrame;

    @ViewById
    protected ViewPager mapSearchListingInfoView;

    @Bean
    ClientServiceFactory clientServiceFactory;

    @Bean
    protected ListingServicesSearchHelper listingServicesSearchHelper;

    ConsumerAccountServicesClient consumerAccountServicesClient;

    @Bean
    protected LoggingUtility loggingUtility;

    @Bean
    protected GeocoderUtility geocoderUtility;

    @Bean
    protected HFStringUtility hfStringUtility;

    @Bean
    protected SearchToolbarHelper searchToolbarHelper;

    @Bean
    protected UrlConstruction urlConstruction;

    /**
     * Wall-clock time in milliseconds of the last search started by executeSearch. It starts at 0,
     * so the first call passes the one-second throttle.
     */
    protected long lastSearchTime;

    /**
     * Zoom that resume animates the camera to. On the first search prepareSearch resets it to the
     * default; afterwards it copies the camera's current zoom.
     */
    protected float zoomLevel = HFGoogleMapDecorator.DEFAULT_MAP_ZOOM;

    /**
     * Set from a returned activity's result extras, and makes the next onResume skip its refresh
     * once.
     */
    protected boolean comingFromNonResumeLocation = false;

    protected boolean listingInfoSliderDisplayed = true;
    /**
     * True until search runs once. While it is true, prepareSearch uses the default zoom and skips
     * the zoomed-too-far check, and executeSearch shows the informational toast.
     */
    protected boolean initialLoadSearch = true;
    protected boolean mapAnimating = false;
    /**
     * Login state seen at the last search. A change from logged out to logged in makes
     * executeSearch search even when the map has not moved away.
     */
    protected boolean wasLoggedInLastSearch;

    protected GoogleMap googleMap;

    @Bean
    protected LocationService locationService;

    protected ListingDataHelper listingDataHelper;

    protected SearchParameters searchParameters;

    protected ConsumerAccountDataHelper consumerAccountDataHelper;

    @Bean
    protected HFGoogleMapDecorator hfGoogleMapDecorator;

    @Bean
    protected HFGoogleMapMarkerUtility hfGoogleMapMarkerUtility;

    @Bean
    protected MapPlacesService mapPlacesService;

    @Bean
    protected ListingMarkerManager listingMarkerManager;

    /**
     * Guards mapSaveSearch against re-entry; that method clears it in its finally block.
     */
    protected boolean saveSearchInProgress;

    @AfterViews
    public void init() {
        searchParameters = dallaRoApplication.getSearchParameters();
        locationService.addLocationUpdateListener(this);

        if (hfGoogleMapDecorator.initializeMap(this)) {

            consumerAccountServicesClient = (ConsumerAccountServicesClient) clientServiceFactory.retrieveService(this, ClientServiceFactory.ServiceType.CONSUMER_ACCOUNT);

            listingDataHelper = new ListingDataHelper(this);
            consumerAccountDataHelper = new ConsumerAccountDataHelper(this);

            listingServicesSearchHelper.addListingSearchCompletedListener(this);

            hfGoogleMapDecorator.getHfGoogleMapPolygonAdapter().setupUserDrawableTopFrame(this);
            wasLoggedInLastSearch = dallaRoApplication.isLoggedIn();
        }

    }

    /**
     * Re-centres and refreshes the map. prepareSearch returns null after a toast when there is no
     * location or the map is zoomed out too far, and then nothing else happens. Otherwise the
     * search is requested before the camera moves to the location at zoomLevel.
     */
    public void resume() {
        final LatLng location = prepareSearch();
        if (location != null) {
            executeSearch(location);

            // Set before animating so that camera changes while the animation runs skip the
            // zoomed-too-far toast in prepareSearch and the no-listings toast. onFinish and
            // onCancel clear it.
            mapAnimating = true;

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mapAnimating = false;
                    // Markers are counted only once the camera has settled on its final viewport.
                    checkVisibleMarkers();
                }

                @Override
                public void onCancel() {
                    mapAnimating = false;
                }
            });
        }
    }

    /**
     * Shows the no-listings toast only when every condition holds: the activity is a
     * MapSearchActivity in the foreground, no camera animation runs, no marker lies in the
     * viewport and no search is executing. An empty map is therefore not reported while results
     * may still arrive.
     */
    public void checkVisibleMarkers() {
        if (this instanceof MapSearchActivity && ((MapSearchActivity) this).isInForeground() && !mapAnimating && !hfGoogleMapMarkerUtility.checkIfAnyMarkersWithinMapViewport(this) &&  !ListingServicesSearchHelper.searchExecuting) {
            ViewUtility.showToastMessage(this, getString(R.string.no_listings_in_view));
        }
    }

    @UiThread
    void executeSearch(final LatLng location) {
        if (new Date().getTime() - lastSearchTime >= 1000L) {
            // No search without a location or while zoomed out too far; prepareSearch has toasted.
            if (prepareSearch() == null) {
                return;
            }

            boolean filterApplied = sessionDataStore.isFilterApplied();

            // A login since the last search forces a search and records the new state. Otherwise,
            // when no filter is pending, the near-point test compares the device's last location
            // with the camera target; the location argument plays no part in it.
            if (!wasLoggedInLastSearch && dallaRoApplication.isLoggedIn()) {
                wasLoggedInLastSearch = true;
            } else if (!filterApplied && GeocoderUtility.isPointNearPoint(locationService.getLastLocation(), getGoogleMap().getCameraPosition().target)) {
                //Don't bother searching if new location is still near old location.
                return;
            }

            // Clearing the flag means a filter forces only one search.
            if (filterApplied) {
                hfGoogleMapDecorator.hideListingInfoWindow();
                sessionDataStore.setFilterApplied(false);
            }

            // The timestamp is taken before search starts, so the throttle counts from dispatch
            // rather than from completion.
            lastSearchTime = new Date().getTime();
            progressBar.setVisibility(View.VISIBLE);

            if (initialLoadSearch) {
                Toast.makeText(this, getString(R.string.search_informational), Toast.LENGTH_LONG).show();
            }

            search(location);
        }
    }

    /**
     * Refreshes searchParameters from the application and sets zoomLevel. It then returns the last
     * device location, or null after a toast in two cases: no location exists, or, outside the
     * initial load and animations, the zoom is below FARTHEST_ALLOWED_ZOOM_LEVEL. resume calls it
     * first, and executeSearch calls it again as a guard.
     */
    LatLng prepareSearch() {
        searchParameters = dallaRoApplication.getSearchParameters();

        final LatLng lastLocation = locationService.getLastLocation();

        if (initialLoadSearch) {
            zoomLevel = HFGoogleMapDecorator.DEFAULT_MAP_ZOOM;
        } else {
            zoomLevel = googleMap.getCameraPosition().zoom;
        }

        if (lastLocation == null) {
            Toast.makeText(this, getString(R.string.google_maps_no_location), Toast.LENGTH_LONG).show();
            return null;
        } else if (zoomLevel < HFGoogleMapDecorator.FARTHEST_ALLOWED_ZOOM_LEVEL && !initialLoadSearch && !mapAnimating) {
            Toast.makeText(this, getString(R.string.google_maps_zoomed_too_far), Toast.LENGTH_LONG).show();
            return null;
        } else {
            searchToolbarHelper.populateMapSearchLocationAreaDescription();
        }

        return lastLocation;
    }

    @Click
    void mapFreeDraw() {
        mapSaveSearchCardView.setCardBackgroundColor(getResources().getColor(R.color.windowBackground));
        mapSearchListingInfoView.setAdapter(null);

        boolean search = toggleFreeDrawUI(false);

        if (search) {
            listingServicesSearchHelper.search(this, getGoogleMap().getCameraPosition().target);
        }
    }

    /**
     * Leaves free draw when complete is true or free draw was already on: it restores the card
     * colour, clears the drawn polygon and re-enables map scrolling. Otherwise it only highlights
     * the card as free draw starts. Returns the free-draw state from before the call, which
     * callers use to decide whether to search again.
     */
    public boolean toggleFreeDrawUI(boolean complete) {
        getHfGoogleMapDecorator().hideListingInfoWindow();

        //search results were last generated through polygon search disable it
        boolean search = listingMarkerManager.isMapFreeDraw();

        if (complete || search) {
            mapFreeDrawCardView.setCardBackgroundColor(getResources().getColor(R.color.windowBackground));
            hfGoogleMapDecorator.getHfGoogleMapPolygonAdapter().resetPolygonOptions();
            getGoogleMap().getUiSettings().setScrollGesturesEnabled(true);
        } else {
            mapFreeDrawCardView.setCardBackgroundColor(getResources().getColor(R.color.map_free_draw_border));
        }

        // complete always ends free draw; otherwise the state flips from off to on or from on to
        // off.
        if (complete) {
            listingMarkerManager.turnOffMapFreeDraw();
        } else {
            listingMarkerManager.toggleMapFreeDraw();
        }

        searchToolbarHelper.populateMapSearchLocationAreaDescription();

        return search;
    }

    @Click
    public void mapSearchListingInfoView() {
        // Opens the details screen with request code 0; onActivityResult reads any extras it
        // returns.
        Intent intent = new Intent(this, ListingDetailsActivity_.class);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.animator.slide_up_activity, R.animator.nothing);
    }

    /**
     * Android delivers onActivityResult before onResume, so a flag set there is already visible
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Skip the map refresh once when the returning activity asked for it.
        if (comingFromNonResumeLocation) {
            comingFromNonResumeLocation = false;
        } else {
            resume();
        }
    }

    @Override
    protected void onActivityResult(int req, int resp, Intent data) {
        super.onActivityResult(req, resp, data);

        // The flag changes only when the returned intent's extras carry the
        // comingFromNonResumeLocation key; other results leave it as it was.
        if (data != null) {
            Bundle b = data.getExtras();

            if (b.containsKey("comingFromNonResumeLocation")) {
                comingFromNonResumeLocation = b.getBoolean("comingFromNonResumeLocation");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any queued or running listing search, then unregisters from the location and
        // search services so they stop calling back into this activity.
        BackgroundExecutor.cancelAll("listing_search", true);
        locationService.removeLocationUpdateListener(this);
        listingServicesSearchHelper.removeListingSearchCompletedListener(this);

        getGoogleMap().setOnMarkerClickListener(null);

        super.onDestroy();
    }

    void search(LatLng location) {
        // Any earlier search still queued or running under the same id is cancelled first. The
        // coordinates written into searchParameters come from the location argument, while the
        // helper is given the camera target.
        BackgroundExecutor.cancelAll("listing_search", true);
        setLocation(location.latitude, location.longitude);
        listingServicesSearchHelper.search(this, getGoogleMap().getCameraPosition().target);
        // From here on, prepareSearch uses the camera zoom and the zoomed-too-far check applies.
        initialLoadSearch = false;
    }

    public void setLocation(double latitude, double longitude) {
        searchParameters.set(SearchParameter.LATITUDE, latitude);
        searchParameters.set(SearchParameter.LONGITUDE, longitude);
    }

    @Override
    public void listingSearchCompleted(ListingServicesSearchResponse listingServicesSearchResponse) {
        // Passes the listings and the ids of saved listings to the decorator to update the map.
        hfGoogleMapDecorator.updateMap(listingServicesSearchResponse.getListings(), listingServicesSearchResponse.getSavedListingIds());
    }

    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        mapSaveSearchCardView.setCardBackgroundColor(getResources().getColor(R.color.windowBackground));

        executeSearch(cameraPosition.target);
    }

    @Override
    public void locationUpdated() {
        resume();
    }

    @Click
    void mapSaveSearch() {
        if (!saveSearchInProgress) {
            if (listingMarkerManager.isMapFreeDraw()) {
                ViewUtility.showToastMessage(this, getString(R.string.save_search_free_draw_disabled));
            } else {
                saveSearchInProgress = true;

                final String currentHFSessionId = dallaRoApplication.getHFSessionId();
                try {
                    // The card stays highlighted after saving until onCameraChange or mapFreeDraw
                    // resets its colour.
                    mapSaveSearchCardView.setCardBackgroundColor(getResources().getColor(R.color.map_free_draw_border));

                    String searchUrl = urlConstruction.constructListingServicesUrl(sessionDataStore.getSearchParameters().getMap());

                    String description = GeocoderUtility.getLocationDescriptionFromLatLon(this, (Double) sessionDataStore.getSearchParameters().get(SearchParameter.LATITUDE), (Double) sessionDataStore.getSearchParameters().get(SearchParameter.LONGITUDE));

                    consumerAccountDataHelper.saveSearch(this, consumerAccountServicesClient, currentHFSessionId, searchUrl, description, DatabaseManager.SAVED_UNSYNCED);
                } catch (Exception e) {
                    loggingUtility.logException(e);
                } finally {
                    saveSearchInProgress = false;
                }
            }
        }
    }

    public void setListingInfoSliderDisplayed(final boolean listingInfoSliderDisplayed) {
        this.listingInfoSliderDisplayed = listingInfoSliderDisplayed;
    }

    public abstract void expandMap();

    public PolygonOptions getPolygonOptions() {
        return hfGoogleMapDecorator.getHfGoogleMapPolygonAdapter().getPolygonOptions();
    }

    public ListingDataHelper getListingDataHelper() {
        return listingDataHelper;
    }

    public boolean isListingInfoSliderDisplayed() {
        return listingInfoSliderDisplayed;
    }

    public ListingServicesSearchHelper getListingServicesSearchHelper() {
        return listingServicesSearchHelper;
    }

    public HFGoogleMapMarkerUtility getHfGoogleMapMarkerUtility() {
        return hfGoogleMapMarkerUtility;
    }

    /**
     * googleMap is assigned only here. prepareSearch, resume and the handlers read it, so it must
     * be set before they run.
     */
    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public void setZoomLevel(final float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public GeocoderUtility getGeocoderUtility() {
        return geocoderUtility;
    }

    public FrameLayout getMapDrawFrame() {
        return mapDrawFrame;
    }

    public HFGoogleMapDecorator getHfGoogleMapDecorator() {
        return hfGoogleMapDecorator;
    }

    public ViewPager getMapSearchListingInfoView() {
        return mapSearchListingInfoView;
    }

    public MapPlacesService getMapPlacesService() {
        return mapPlacesService;
    }

    public SearchToolbarHelper getSearchToolbarHelper() {
        return searchToolbarHelper;
    }

    public ListingMarkerManager getListingMarkerManager() {
        return listingMarkerManager;
    }
}
