package com.dallaro.android.task;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.SessionDataStore;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.ListingServicesClient;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.listener.ListingSearchCompletedListener;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.LoggingUtility;
import com.dallaro.android.utility.UrlConstruction;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.springframework.util.StringUtils;

/**
 * One shared instance runs the listing searches for every screen and hands each result to all
 * registered ListingSearchCompletedListeners on the UI thread. It also resolves typed areas to
 * addresses through the geocoding service.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ListingServicesSearchHelper {

    /**
     * The root the service clients are given by ClientServiceFactory: the dallaro.api.root
     * system property, with the same default.
     */
    private static final String API_ROOT_PROPERTY = "dallaro.api.root";
    private static final String DEFAULT_API_ROOT = "https://api.realty-portal.example/";
    private static final String SEARCH_PATH = "listingServices/search?";

    /**
     * True while any search is running; the map holds back its "no listings in view" toast then.
     */
    public static volatile boolean searchExecuting = false;

    @App
    DallaRoApplication dallaRoApplication;
    @Bean
    SessionDataStore sessionDataStore;
    @Bean
    ClientServiceFactory clientServiceFactory;
    @Bean
    UrlConstruction urlConstruction;
    @Bean
    LoggingUtility loggingUtility;

    private final Set<ListingSearchCompletedListener> listeners = new CopyOnWriteArraySet<ListingSearchCompletedListener>();

    private volatile ListingServicesClient listingServicesClient;

    public void addListingSearchCompletedListener(ListingSearchCompletedListener listener) {
        listeners.add(listener);
    }

    public void removeListingSearchCompletedListener(ListingSearchCompletedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Searches with the session's search parameters, plus the session id when logged in. The
     * given location is used only when the parameters hold no coordinates. A search cancelled
     * through BackgroundExecutor.cancelAll("listing_search", true) hands nothing on; a failed one
     * hands on an empty result, so the screens stop waiting.
     */
    @Background(id = "listing_search")
    public void search(Context context, LatLng location) {
        searchExecuting = true;
        ListingServicesSearchResponse response;
        try {
            Map<SearchParameter, Object> parameters = new EnumMap<SearchParameter, Object>(SearchParameter.class);
            parameters.putAll(sessionDataStore.getSearchParameters().getMap());
            if (location != null && (!parameters.containsKey(SearchParameter.LATITUDE) || !parameters.containsKey(SearchParameter.LONGITUDE))) {
                parameters.put(SearchParameter.LATITUDE, location.latitude);
                parameters.put(SearchParameter.LONGITUDE, location.longitude);
            }

            String url = apiRoot() + SEARCH_PATH + urlConstruction.constructListingServicesUrl(parameters);
            String sessionId = dallaRoApplication.getHFSessionId();
            if (StringUtils.hasText(sessionId)) {
                url += "&sessionId=" + sessionId;
            }

            // UrlConstruction has encoded the query's values, so the url is sent as it is.
            ListingServicesClient client = getListingServicesClient(context instanceof Activity ? (Activity) context : null);
            ListingServicesResult result = client.getRestTemplate().getForObject(URI.create(url), ListingServicesResult.class);

            List<Listing> listings = new ArrayList<Listing>();
            String[] savedListingIds = null;
            if (result != null && result.getData() != null) {
                if (result.getData().getListings() != null) {
                    listings.addAll(Arrays.asList(result.getData().getListings()));
                }
                savedListingIds = result.getData().getSavedListingIds();
            }
            if (sessionId == null) {
                // Only a logged-in user has saved ids on the server.
                savedListingIds = null;
            }
            response = new ListingServicesSearchResponse(listings, savedListingIds);
        } catch (Exception e) {
            loggingUtility.logException(e);
            response = new ListingServicesSearchResponse(new ArrayList<Listing>(), null);
        } finally {
            searchExecuting = false;
        }

        if (!Thread.currentThread().isInterrupted()) {
            searchCompleted(response);
        }
    }

    @UiThread
    void searchCompleted(ListingServicesSearchResponse response) {
        for (ListingSearchCompletedListener listener : listeners) {
            listener.listingSearchCompleted(response);
        }
    }

    /**
     * Geocodes a typed area ("City, ST", a zip, ...) into every matching address; a result with
     * no data or an empty address array means nothing matched. Blocks, so it runs off the UI
     * thread. Throws when the service gives no answer.
     */
    public ListingServicesResult resolveToAddress(String area) {
        ListingServicesResult result = getListingServicesClient(null).geocode(area);
        if (result == null) {
            throw new IllegalStateException("No answer from the geocoding service for " + area);
        }
        return result;
    }

    /**
     * The factory's listing client, which carries the api root, the JSON header and the error
     * handler. Taken once; the first caller's activity receives the handler's error toasts until
     * a screen takes the client again.
     */
    ListingServicesClient getListingServicesClient(Activity activity) {
        if (listingServicesClient == null) {
            listingServicesClient = (ListingServicesClient) clientServiceFactory.retrieveService(activity, ClientServiceFactory.ServiceType.LISTING);
        }
        return listingServicesClient;
    }

    static String apiRoot() {
        return System.getProperty(API_ROOT_PROPERTY, DEFAULT_API_ROOT);
    }
}
