/*
 * Robolectric tests for the favorites screen. Saved listings and searches come from the backend
 * and from a search saved on the map screen. The test then syncs them into local storage, shows
 * them, removes them both locally and remotely, and applies a saved search back onto the map. The
 * second test checks the error toast for a saved search whose place cannot be resolved. logIn
 * gives each test a fresh logged-in account, and list waits until a list has exactly the expected
 * rows on screen.
 */
package com.dallaro.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.client.response.AccountServicesResult;
import com.dallaro.android.database.ConsumerAccountDataHelper;
import com.dallaro.android.database.ListingDataHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFavoritesActivityTest extends AppHarness {

    /** A fresh account made on the backend stand-in and kept by the app as logged in. */
    public static String logIn() throws Exception {
        // A nanoTime-based email keeps every run's account new.
        String email = "fav" + System.nanoTime() + "@dallaro.example";
        AccountServicesResult account = accountClient().create("Fay", "Vee", email, "secret1");
        app().retainLoginInfo(account);
        return app().getDallaroAccount().getSessionId();
    }

    static RecyclerView list(MyFavoritesActivity screen, int id, int rows) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // Both the adapter count and the laid-out child count must match, because callers use
        // getChildAt right away. With rows set to 0, this waits for the list to empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void savedListingsAndSearchesFromTheBackend() throws Exception {
        String session = logIn();
        backendGet("consumerAccountServices/addSavedListing?sessionId=" + session + "&listingId=100003");
        // The search URL is percent-encoded, so the backend stores tab=1&minBed=4 with the
        // description Riverside.
        backendGet("consumerAccountServices/addSavedSearch?sessionId=" + session + "&savedSearchUrl=tab%3D1%26minBed%3D4&description=Riverside");
        // a search saved on the map at Cedar Hollow, which the device geocoder can't name; the map then goes to Alderbrook
        ActivityController<MapSearchActivity_> mapController = Robolectric.buildActivity(MapSearchActivity_.class).setup();
        MapSearchActivity map = mapController.get();
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().size() == 20);
        expandMapPanel(map);
        tap(map.findViewById(R.id.mapSaveSearch));
        String email = app().getDallaroAccount().getEmail();
        // A search saved from the map carries coordinates, so the test waits for "latitude=" to
        // reach the backend.
        waitFor(() -> backendGet("consumerAccountServices/getSavedSearches?email=" + email).contains("latitude="));
        app().getSearchParameters().set(SearchParameter.AREA, "Alderbrook");
        // lastSearchTime is zeroed before this camera move, and again before the resume below, and
        // each time the test then waits for the map to reach a new marker count.
        map.lastSearchTime = 0;
        map.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLng(new LatLng(44.695, -123.01)));
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().size() == 9);
        // The map is paused while the favorites screen runs and is resumed only after the saved
        // search has been applied.
        mapController.pause();
        MyFavoritesActivity screen = launch(MyFavoritesActivity_.class);
        ListingDataHelper listings = new ListingDataHelper(screen);

        // Listings tab: the saved id synced into SQLite with its details loaded; a tap opens them.
        RecyclerView saved = list(screen, R.id.myFavoritesListingsListView, 1);
        assertEquals("SAVED_SYNCED", listings.getListingStatus("100003"));
        View row = saved.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.listingRowItemPrice)).getText().toString().startsWith("$"));
        row.performClick();
        // Tapping a row starts the details screen and stores the tapped listing as the current one
        // in the session store.
        assertEquals(ListingDetailsActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("100003", screen.getSessionDataStore().getCurrentListing().getId());

        // Remove: gone locally and on the backend, and the tab says so.
        row.findViewById(R.id.savedListingRemove).performClick();
        list(screen, R.id.myFavoritesListingsListView, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.accountNoListings).getVisibility());
        assertNull(listings.getListingStatus("100003"));
        // The backend's list of saved ids has to become empty, shown as "[]".
        waitFor(() -> backendGet("consumerAccountServices/getSavedListingIds?sessionId=" + session).contains("[]"));

        // Searches tab: remove one, tap the map's: the search is applied there, the screen closes and the map searches there.
        RecyclerView searches = list(screen, R.id.myFavoritesSearchesListView, 2);
        // The row order of the two searches is not fixed, so the Riverside row is picked by its
        // text.
        View riverside = ((TextView) searches.getChildAt(0).findViewById(R.id.savedSearchAddress)).getText().toString().equals("Riverside")
                ? searches.getChildAt(0) : searches.getChildAt(1);
        riverside.findViewById(R.id.savedSearchRemove).performClick();
        searches = list(screen, R.id.myFavoritesSearchesListView, 1);
        waitFor(() -> !backendGet("consumerAccountServices/getSavedSearches?email=" + email).contains("Riverside"));
        // Because the device geocoder can't name it, the map's search is shown as its coordinates
        // with five decimals: 44.64 and -123.06 become "44.64000, -123.06000".
        assertEquals("44.64000, -123.06000", ((TextView) searches.getChildAt(0).findViewById(R.id.savedSearchAddress)).getText().toString());
        searches.getChildAt(0).performClick();
        waitFor(screen::isFinishing);
        assertEquals(LATITUDE, (Double) app().getSearchParameters().get(SearchParameter.LATITUDE), 1e-6);
        map.lastSearchTime = 0;
        mapController.resume();
        Set<String> cedarHollow = new TreeSet<>();
        // Ids 100001 to 100011 make eleven listings. TreeSet equality compares contents, so marker
        // order does not matter.
        for (int id = 100001; id <= 100011; id++) {
            cedarHollow.add(String.valueOf(id));
        }
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().keySet().equals(cedarHollow));
    }

    @Test
    public void aSavedSearchNamingNoPlaceShowsTheErrorToast() {
        // A local unsynced search with the area "Nowhere" and no coordinates.
        new ConsumerAccountDataHelper(app()).saveSearch(app(), null, null, "tab=1", "Nowhere", "SAVED_UNSYNCED");
        MyFavoritesActivity screen = launch(MyFavoritesActivity_.class);
        list(screen, R.id.myFavoritesSearchesListView, 1).getChildAt(0).performClick();
        waitFor(() -> screen.getString(R.string.error_my_searches_generic).equals(ShadowToast.getTextOfLatestToast()));
        // On this error the screen stays open instead of closing as it does after a successful
        // tap.
        assertFalse(screen.isFinishing());
    }
}
