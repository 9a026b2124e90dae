package com.dallaro.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.client.response.AccountServicesResult;
import com.dallaro.android.database.ListingDataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFavoritesActivityTest extends AppHarness {

    /** A fresh account made on the backend stand-in and kept by the app as logged in. */
    public static String logIn() throws Exception {
        String email = "fav" + System.nanoTime() + "@dallaro.example";
        AccountServicesResult account = new ObjectMapper().readValue(backendGet("accountServices/create?firstName=Fay&lastName=Vee&email="
                + email + "&password=secret1"), AccountServicesResult.class);
        app().retainLoginInfo(account);
        return app().getDallaroAccount().getSessionId();
    }

    static RecyclerView list(MyFavoritesActivity screen, int id, int rows) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void savedListingsAndSearchesFromTheBackend() throws Exception {
        String session = logIn();
        backendGet("consumerAccountServices/addSavedListing?sessionId=" + session + "&listingId=100003");
        backendGet("consumerAccountServices/addSavedSearch?sessionId=" + session + "&savedSearchUrl=tab%3D6%26minBed%3D2&description=Alderbrook,%20OR");
        backendGet("consumerAccountServices/addSavedSearch?sessionId=" + session + "&savedSearchUrl=tab%3D1%26minBed%3D4&description=Riverside");
        MyFavoritesActivity screen = launch(MyFavoritesActivity_.class);
        ListingDataHelper listings = new ListingDataHelper(screen);

        // Listings tab: the saved id synced into SQLite with its details loaded; a tap opens them.
        RecyclerView saved = list(screen, R.id.myFavoritesListingsListView, 1);
        assertEquals("SAVED_SYNCED", listings.getListingStatus("100003"));
        View row = saved.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.listingRowItemPrice)).getText().toString().startsWith("$"));
        row.performClick();
        assertEquals(ListingDetailsActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("100003", screen.getSessionDataStore().getCurrentListing().getId());

        // Remove: gone locally and on the backend, and the tab says so.
        row.findViewById(R.id.savedListingRemove).performClick();
        list(screen, R.id.myFavoritesListingsListView, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.accountNoListings).getVisibility());
        assertNull(listings.getListingStatus("100003"));
        waitFor(() -> backendGet("consumerAccountServices/getSavedListingIds?sessionId=" + session).contains("[]"));

        // Searches tab: remove one, tap the other: the search is applied there and the screen closes.
        RecyclerView searches = list(screen, R.id.myFavoritesSearchesListView, 2);
        View riverside = ((TextView) searches.getChildAt(0).findViewById(R.id.savedSearchAddress)).getText().toString().equals("Riverside")
                ? searches.getChildAt(0) : searches.getChildAt(1);
        riverside.findViewById(R.id.savedSearchRemove).performClick();
        searches = list(screen, R.id.myFavoritesSearchesListView, 1);
        String email = app().getDallaroAccount().getEmail();
        waitFor(() -> !backendGet("consumerAccountServices/getSavedSearches?email=" + email).contains("Riverside"));
        searches.getChildAt(0).performClick();
        waitFor(screen::isFinishing);
        assertEquals("2", app().getSearchParameters().get(SearchParameter.BED));
        assertEquals("Alderbrook, OR", app().getSearchParameters().get(SearchParameter.AREA).toString());
        assertEquals(44.695, (Double) app().getSearchParameters().get(SearchParameter.LATITUDE), 1e-6);
        assertEquals("6", app().getSearchParameters().get(SearchParameter.TAB));
    }
}
