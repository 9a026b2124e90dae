/*
 * Exercises the listing details screen against a live backend: reaching it from the map's info
 * pager, filling every section from backend data, saving and unsaving a listing, paging photos
 * into full screen, and still rendering when a load fails. The static helpers listing, logIn,
 * openDetails, text and shown are public so other tests can reuse them. openDetails places the
 * listing in the session store before launching, and the expected strings are the backend's values
 * for listings 100001 and 100004.
 */
package com.dallaro.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SessionDataStore_;
import com.dallaro.android.adapter.MapListingInfoPagerAdapter;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.database.ListingDataHelper;
import com.dallaro.android.fragment.ListingDetailPhotoViewFragment;
import com.dallaro.android.map.ListingMarker;
import com.dallaro.android.model.Listing;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListingDetailsActivityTest extends AppHarness {

    /** A listing as the backend answers it (the search gives the same objects). */
    public static Listing listing(String id) throws Exception {
        // Deserialises the details response with a fresh Jackson ObjectMapper and unwraps data,
        // then listing; the id is concatenated into the query unescaped, so it must already be
        // URL-safe.
        return new ObjectMapper().readValue(backendGet("listingServices/details?id=" + id), ListingServicesResult.class)
                .getData().getListing();
    }

    /** Makes a new account at the backend and logs the app in with it; returns the session id. */
    public static String logIn() throws Exception {
        // nanoTime gives each call a fresh address, so every run creates a new account instead of
        // hitting an existing one.
        String email = "details" + System.nanoTime() + "@dallaro.example";
        // The created account's login is kept by the app, after which getHFSessionId gives the
        // session the backend checks saved listings against.
        app().retainLoginInfo(accountClient().create("Rowan", "Hale", email, "secret1"));
        return app().getHFSessionId();
    }

    /** Hands the listing on as the app does (the session's current listing) and waits for the details. */
    public static ListingDetailsActivity_ openDetails(Listing listing) {
        SessionDataStore_.getInstance_(app()).setCurrentListing(listing);
        ListingDetailsActivity_ details = launch(ListingDetailsActivity_.class);
        // The details fragment appears after launch, so callers only get the activity once it
        // exists.
        waitFor(() -> details.getFragmentManager().findFragmentById(R.id.activityListingDetailsFragment) != null);
        return details;
    }

    public static String text(Activity activity, int id) {
        // Fails with ClassCastException if the id is not a TextView and NullPointerException if no
        // such view is present.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void infoPagerTapOpensDetailsWithEverySectionAndHeartSavesListing() throws Exception {
        String sessionId = logIn();
        MapSearchActivity map = openMap();
        expandMapPanel(map);
        // a finger on the marker nearest the map's centre shows the info pager; a swipe to
        // 412 Maple Row selects it
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Picks the marker whose screen point is closest to the map view's centre; the first
        // marker seeds the search and a later one replaces it only when strictly closer, so a tie
        // keeps the earlier marker.
        Point point = null;
        for (ListingMarker marker : map.getListingMarkerManager().getListingMarkers().values()) {
            Point p = map.getGoogleMap().getProjection().toScreenLocation(marker.getMarker().getPosition());
            if (point == null || Math.hypot(p.x - mapView.getWidth() / 2, p.y - mapView.getHeight() / 2)
                    < Math.hypot(point.x - mapView.getWidth() / 2, point.y - mapView.getHeight() / 2)) {
                point = p;
            }
        }
        int[] at = new int[2];
        // Projection points are relative to the map view, so its window offset is added before
        // dispatching through the root view.
        mapView.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // The touch lands 10 px above the marker position, inside the pin drawn upward from it;
        // down and up 50 ms apart make a short tap, not a long press.
        mapView.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + point.x, at[1] + point.y - 10, 0));
        mapView.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + point.x, at[1] + point.y - 10, 0));
        ViewPager pager = map.getMapSearchListingInfoView();
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        // The adapter's marker keys are copied into a list so indexOf finds the page of listing
        // 100001; passing false switches pages without a scroll animation.
        pager.setCurrentItem(new ArrayList<>(((MapListingInfoPagerAdapter) pager.getAdapter()).getListingMarkers().keySet()).indexOf("100001"), false);
        // Selecting a page makes that listing the session's current one, which is what the tap
        // then opens.
        waitFor(() -> "100001".equals(SessionDataStore_.getInstance_(app()).getCurrentListing().getId()));
        tap(pager);
        ListingDetailsActivity_ details = follow(map);
        waitFor(() -> details.getFragmentManager().findFragmentById(R.id.activityListingDetailsFragment) != null);

        assertEquals("412 Maple Row", text(details, R.id.listingDetailsToolbarAddressLine1));
        assertEquals("Cedar Hollow, OR 97399", text(details, R.id.listingDetailsToolbarAddressLine2));
        assertEquals("$425,000", text(details, R.id.listingDetailPrice));
        assertEquals("3 bed    |   2 bath    |   1,850 sq.ft ", text(details, R.id.listingDetailRooms));
        assertEquals("FOR SALE", text(details, R.id.listingDetailIsForSale));
        assertEquals("Built in 1978", text(details, R.id.listingDetailYearBuilt));
        assertEquals("MLS ID: WV100001", text(details, R.id.listingDetailMLSId));
        // The counter starts at the first of the listing's 5 photos.
        assertEquals("1 of 5", text(details, R.id.detailsPhotoCount));
        waitFor(() -> showsBackendPhoto(details.findViewById(R.id.listingsDetailPhotoViewSlide)));
        // small map: centred on the listing, its address under it
        MapView small = (MapView) details.findViewById(R.id.detailsMap);
        // The small map's camera target must equal the listing's coordinates to within 1e-9.
        LatLng centre = small.getMap().getCameraPosition().target;
        assertEquals(44.6431, centre.latitude, 1e-9);
        assertEquals(-123.0642, centre.longitude, 1e-9);
        assertEquals("412 Maple Row", text(details, R.id.detailMapAddress));
        // open-house times, in the listing's own offset
        assertTrue(shown(details, R.id.listingDetailsOpenHouseInfo));
        ViewGroup times = (ViewGroup) details.findViewById(R.id.listingDetailsOpenHouseInfoTimesContainer);
        assertEquals(2, times.getChildCount());
        assertEquals("Saturday, January 9, 1:00 PM to 3:00 PM",
                ((TextView) times.getChildAt(0).findViewById(R.id.listingDetailOpenHouseTimes)).getText().toString());
        // Each section container must be visible; its resource entry name is the failure message,
        // so a failure names the hidden section.
        for (int section : new int[]{R.id.detailListingHeaderContainer, R.id.listingDetailsInteriorContainer,
                R.id.listingDetailsExteriorDetailsContainer, R.id.listingDetailsTaxContainer,
                R.id.listingDetailsUtilitiesContainer, R.id.listingDetailsPublicFactsContainer}) {
            assertTrue(details.getResources().getResourceEntryName(section), shown(details, section));
        }
        assertEquals("Master Bedroom: 14x16, walk-in closet", text(details, R.id.listingDetailMasterBed));
        assertEquals("Heating: Forced air, gas", text(details, R.id.listingDetailUtilitiesHeating));
        assertEquals("Last Sale Price: $301,750", text(details, R.id.listingDetailPublicFactsLastTransactionPurchasePrice));
        assertEquals("14,820", text(details, R.id.localInfoPopulation));
        assertEquals("$68,400", text(details, R.id.localInfoHouseholdIncome));
        assertEquals("35%", text(details, R.id.localInfoHouseholdRented));
        assertEquals("Dana Whitfield", text(details, R.id.listingDetailListingProvidedBy));

        // the heart: saved in SQLite and at the backend, then unsaved in both
        ListingDataHelper db = new ListingDataHelper(app());
        tap(details.findViewById(R.id.listingDetailsFavoriteContainer));
        assertEquals("SAVED_SYNCED", db.getListingStatus("100001"));
        waitFor(() -> backendGet("consumerAccountServices/getSavedListingIds?sessionId=" + sessionId).contains("100001"));
        tap(details.findViewById(R.id.listingDetailsFavoriteContainer));
        // Unsaving removes the local row altogether rather than changing its status, so the lookup
        // gives null.
        assertNull(db.getListingStatus("100001"));
        waitFor(() -> !backendGet("consumerAccountServices/getSavedListingIds?sessionId=" + sessionId).contains("100001"));

        // Leaving with back finishes the screen with RESULT_OK and the comingFromNonResumeLocation
        // extra set to true.
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("comingFromNonResumeLocation", false));
    }

    @Test
    public void doubleTapOnPhotoOpensFullScreenAtThatPhoto() throws Exception {
        ListingDetailsActivity_ details = openDetails(listing("100001"));
        ViewPager photos = (ViewPager) details.findViewById(R.id.listingDetailPhotoSliderContainer);
        // Item 2 is the third photo, so the counter must read 3 of 5 once settle has let the page
        // change run.
        photos.setCurrentItem(2, false);
        settle(100);
        assertEquals("3 of 5", text(details, R.id.detailsPhotoCount));
        // Two taps in a row make the double tap that opens full screen.
        tap(photos);
        tap(photos);
        ListingDetailsFullScreenImageActivity_ full = follow(details);
        ViewPager fullPager = (ViewPager) full.findViewById(R.id.listingsDetailFullScreenPager);
        // The full-screen pager opens at the same zero-based index as the slide that was
        // double-tapped, and follows later page changes in its own counter.
        assertEquals(2, fullPager.getCurrentItem());
        assertEquals("3 of 5", text(full, R.id.detailsPhotoFullScreenCount));
        fullPager.setCurrentItem(4, false);
        settle(100);
        assertEquals("5 of 5", text(full, R.id.detailsPhotoFullScreenCount));

        // a slide re-created from its saved state (after a rotation), without setup, keeps its photo
        Fragment slide = (Fragment) photos.getAdapter().instantiateItem(photos, 2);
        ListingDetailPhotoViewFragment restored = new ListingDetailPhotoViewFragment();
        restored.setInitialSavedState(details.getFragmentManager().saveFragmentInstanceState(slide));
        // commitNow attaches the fragment synchronously, so its view exists for the clicks below.
        details.getFragmentManager().beginTransaction().add(android.R.id.content, restored).commitNow();
        restored.getView().performClick();
        restored.getView().performClick();
        // photoPosition holds the zero-based index; -1 would mean the extra is missing.
        assertEquals(2, shadowOf(details).getNextStartedActivity().getIntExtra("photoPosition", -1));
    }

    @Test
    public void detailsShowWhenTheLastLoadFails() throws Exception {
        // no zip and no property id: those two loads are skipped at once; the details load then
        // fails (the backend no longer has the listing) and is the last to report
        Listing listing = listing("100004");
        listing.setId("199999");
        listing.setGeocodedPropertyId(null);
        listing.getAddress().setZip(null);
        ListingDetailsActivity_ details = openDetails(listing);
        // Price and provider come from the listing passed in, so they show even though the details
        // load failed; photos, public facts and local info fall back to their empty forms.
        assertEquals("$189,000", text(details, R.id.listingDetailPrice));
        assertEquals("Ferry Point Homes", text(details, R.id.listingDetailListingProvidedBy));
        assertEquals("No photos", text(details, R.id.detailsPhotoCount));
        assertFalse(shown(details, R.id.listingDetailsPublicFactsContainer));
        assertEquals("-", text(details, R.id.localInfoPopulation));
    }
}
