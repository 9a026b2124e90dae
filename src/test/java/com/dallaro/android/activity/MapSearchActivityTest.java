/*
 * Runs the map screen with native graphics so the drawn map can be read back pixel by pixel, and
 * checks marker loading, selection, street view, free-draw filtering, saved searches and the
 * search throttle. Tests open the map through the harness, expand its panel, then act with real
 * touch events built by stroke at screen points taken from the map's projection. Several
 * assertions read lastSearchTime and the LATITUDE search parameter directly, and tests that need a
 * search to go through reset lastSearchTime first so the one-second throttle does not block it.
 */
package com.dallaro.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.client.response.SavedSearch;
import com.dallaro.android.database.ConsumerAccountDataHelper;
import com.dallaro.android.database.ListingDataHelper;
import com.dallaro.android.map.ListingMarker;
import com.dallaro.android.model.Listing;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 7, 11 and 12 on the map screen; the map is drawn for real to read its pins. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class MapSearchActivityTest extends AppHarness {

    @Test
    public void mapOpensCollapsedExpandsOnTapAndDrawsOnePricedMarkerPerListing() throws Exception {
        // The panel starts collapsed, with home menu shortcuts such as For Sale on screen.
        MapSearchActivity map = launch(MapSearchActivity_.class);
        assertEquals(PanelState.COLLAPSED, map.getMapSearchSlidingPanel().getPanelState());
        assertTrue(map.findViewById(R.id.mapSearchForSale).isShown());
        waitFor(() -> !map.getListingMarkerManager().getListingMarkers().isEmpty());
        expandMapPanel(map);
        assertEquals(PanelState.EXPANDED, map.getMapSearchSlidingPanel().getPanelState());

        // The expected set comes from the same backend search at LATITUDE and LONGITUDE, one line1
        // address per listing; marker titles must equal it and the marker count must match, so no
        // listing is missing or doubled.
        Set<String> expected = new HashSet<>(), titles = new HashSet<>();
        for (JsonNode listing : new ObjectMapper().readTree(backendGet("listingServices/search?latitude=" + LATITUDE
                + "&longitude=" + LONGITUDE)).path("data").path("listings")) {
            expected.add(listing.path("address").path("line1").asText());
        }
        for (ListingMarker marker : map.getListingMarkerManager().getListingMarkers().values()) {
            titles.add(marker.getMarker().getTitle());
        }
        assertEquals(expected, titles);
        assertEquals(expected.size(), map.getListingMarkerManager().getListingMarkers().size());
        // A marker that is not selected is drawn on the green pin.
        assertPin(map, firstMarker(map), R.drawable.icon_mappnt_green);

        settle(1100); // camera moves search at most once a second
        ShadowToast.reset();
        // The last search time is kept so the zoomed-out move can be shown to have searched
        // nothing.
        long searched = map.lastSearchTime;
        // At zoom 5 the map warns that it is zoomed out too far and skips the search.
        move(map, new LatLng(40.0, -110.0), 5);
        assertTrue(ShadowToast.showedToast(map.getString(R.string.google_maps_zoomed_too_far)));
        assertEquals("no search while zoomed out too far", searched, map.lastSearchTime);
        // At zoom 16 the search runs over an area with no listings, so the markers are cleared and
        // a warning is shown.
        move(map, new LatLng(40.0, -110.0), 16);
        waitFor(() -> ShadowToast.showedToast(map.getString(R.string.no_listings_in_view)));
        assertTrue(map.getListingMarkerManager().getListingMarkers().isEmpty());
    }

    @Test
    public void tappingAMarkerShowsItsInfoTurnsItBlueAndRecordsItViewed() {
        MapSearchActivity map = openMapAndTapNearestMarker();
        ListingMarker selected = map.getListingMarkerManager().getSelectedListingMarker();
        Listing listing = selected.getListing();
        ViewPager pager = map.getMapSearchListingInfoView();
        int total = map.getListingMarkerManager().getListingMarkers().size();

        assertEquals(View.VISIBLE, pager.getVisibility());
        String info = ((TextView) currentPage(pager, total).findViewById(R.id.mapListingInfoListingDesc)).getText().toString();
        // The info text must start with a price and contain the selected listing's bed and bath
        // counts.
        assertTrue(info, info.startsWith("$") && info.contains(listing.getBed() + " bed")
                && info.contains(listing.getBath().getTotal() + " bath"));
        assertEquals(ListingMarker.MARKER_BACKGROUND.BLUE, selected.getType());
        assertPin(map, selected, R.drawable.icon_mappnt_blue);
        // Selecting a marker records its listing as VIEWED in the local listing store.
        assertEquals("VIEWED", new ListingDataHelper(map).getListingStatus(listing.getId()));

        // Wraps to page 0 from the last page, so with 20 pages, page 19 goes to 0.
        int next = pager.getCurrentItem() + 1 < total ? pager.getCurrentItem() + 1 : 0;
        pager.setCurrentItem(next); // what a swipe ends in
        ShadowLooper.idleMainLooper();
        // The pager's item order is taken to be the order of the marker map's values, so index
        // next picks the marker now shown.
        ListingMarker nextMarker = (ListingMarker) map.getListingMarkerManager().getListingMarkers().values().toArray()[next];
        assertEquals(ListingMarker.MARKER_BACKGROUND.BLUE, nextMarker.getType());
        // The old selection turns light green and the new one blue, and the session's current
        // listing follows the page.
        assertEquals(ListingMarker.MARKER_BACKGROUND.LIGHT_GREEN, selected.getType());
        assertEquals(nextMarker.getListing(), map.getSessionDataStore().getCurrentListing());
        assertNotNull(currentPage(pager, total));
    }

    @Test
    public void theInfoPagesStreetViewButtonOpensStreetViewAtTheListing() {
        MapSearchActivity map = openMapAndTapNearestMarker();
        Listing listing = map.getListingMarkerManager().getSelectedListingMarker().getListing();
        View page = currentPage(map.getMapSearchListingInfoView(), map.getListingMarkerManager().getListingMarkers().size());

        tap(page.findViewById(R.id.listingStreetView));
        ListingStreetViewActivity street = follow(map);
        ShadowLooper.idleMainLooper();

        // The street-view fragment's view is read as a TextView whose text starts with the
        // listing's coordinates parsed as doubles, so the address strings must parse as numbers.
        String shown = ((TextView) street.listingStreetViewFragment.getView()).getText().toString();
        assertTrue(shown, shown.startsWith("Street view at " + Double.parseDouble(listing.getAddress().getLatitude())
                + ", " + Double.parseDouble(listing.getAddress().getLongitude())));
    }

    @Test
    public void freeDrawShowsOnlyTheListingsInsideTheDrawnArea() {
        MapSearchActivity map = openMap();
        expandMapPanel(map);
        int all = map.getListingMarkerManager().getListingMarkers().size();
        ListingMarker target = firstMarker(map);
        Point at = map.getGoogleMap().getProjection().toScreenLocation(target.getMarker().getPosition());

        tap(map.findViewById(R.id.mapFreeDraw));
        assertTrue(map.getListingMarkerManager().isMapFreeDraw());
        // A square 40 px each side of the target's screen point, drawn as its four corners in one
        // stroke.
        int r = 40;
        stroke(map.getMapDrawFrame(), new int[][]{{at.x - r, at.y - r}, {at.x + r, at.y - r}, {at.x + r, at.y + r}, {at.x - r, at.y + r}});
        // The free-draw search is asynchronous; the target lies inside the square, so the wait
        // ends when it comes back.
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().containsKey(target.getListing().getId()));

        assertNotNull(map.getPolygonOptions());
        // Map scrolling stays off while a drawn area is active.
        assertFalse(map.getGoogleMap().getUiSettings().isScrollGesturesEnabled());
        assertTrue(map.getListingMarkerManager().getListingMarkers().size() < all);
        for (ListingMarker shown : map.getListingMarkerManager().getListingMarkers().values()) {
            Point p = map.getGoogleMap().getProjection().toScreenLocation(shown.getMarker().getPosition());
            // Every remaining marker must project inside the drawn square.
            assertTrue(Math.abs(p.x - at.x) <= r && Math.abs(p.y - at.y) <= r);
        }
        LatLng centre = map.getGoogleMap().getProjection().fromScreenLocation(at);
        // The search is centred on the drawn area: its centre point converted back to latitude
        // must match within 1e-4.
        assertEquals(centre.latitude, (Double) map.getSearchParameters().get(SearchParameter.LATITUDE), 1e-4);

        // A second tap leaves free draw, drops the polygon and, once the search returns, restores
        // the full result.
        tap(map.findViewById(R.id.mapFreeDraw));
        assertFalse(map.getListingMarkerManager().isMapFreeDraw());
        assertNull(map.getPolygonOptions());
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().size() == all);
    }

    @Test
    public void saveSearchStoresLocallyThenOnTheBackendOnceLoggedInButNotADrawnArea() throws Exception {
        MapSearchActivity map = openMap();
        expandMapPanel(map);
        ConsumerAccountDataHelper searches = new ConsumerAccountDataHelper(map);
        String[] anyState = {"SAVED_UNSYNCED", "SAVED_SYNCED"};

        // With free draw on, saving is refused with a toast and nothing is stored in either state.
        tap(map.findViewById(R.id.mapFreeDraw));
        tap(map.findViewById(R.id.mapSaveSearch));
        assertTrue(ShadowToast.showedToast(map.getString(R.string.save_search_free_draw_disabled)));
        assertTrue(searches.getSavedSearchesByState(anyState).isEmpty());

        tap(map.findViewById(R.id.mapFreeDraw));
        tap(map.findViewById(R.id.mapSaveSearch));
        // Without a login the search is kept locally as SAVED_UNSYNCED, its URL carrying the map's
        // latitude.
        assertEquals(map.getString(R.string.search_saved), ShadowToast.getTextOfLatestToast());
        List<SavedSearch> local = searches.getSavedSearchesByState(new String[]{"SAVED_UNSYNCED"});
        assertEquals(1, local.size());
        assertTrue(local.get(0).getUrl().contains("latitude=" + LATITUDE));

        String email = logIn();
        // Once logged in, saving again sends the search to the backend, polled by email, after
        // which one row is SAVED_SYNCED.
        tap(map.findViewById(R.id.mapSaveSearch));
        waitFor(() -> backendGet("consumerAccountServices/getSavedSearches?email=" + email).contains("latitude="));
        assertEquals(1, searches.getSavedSearchesByState(new String[]{"SAVED_SYNCED"}).size());
    }

    @Test
    public void cameraMovesSearchAtMostOnceASecondAndNotNearTheLastSearch() throws Exception {
        MapSearchActivity map = openMap();
        // far lies 0.01 degrees north of the first search at LATITUDE, near only 0.0005 degrees.
        LatLng far = new LatLng(LATITUDE + 0.01, LONGITUDE), near = new LatLng(LATITUDE + 0.0005, LONGITUDE);

        // A just-set lastSearchTime makes the throttle block the far move, so the latitude stays
        // at LATITUDE.
        map.lastSearchTime = System.currentTimeMillis(); // a search has just gone out
        move(map, far, 16);
        assertEquals(LATITUDE, searchedLatitude(map), 0);
        map.lastSearchTime = 0;
        // With the throttle cleared, a move this close to the last search still does not search,
        // while the far move then does.
        move(map, near, 16);
        assertEquals(LATITUDE, searchedLatitude(map), 0);
        move(map, far, 16);
        assertEquals(far.latitude, searchedLatitude(map), 0);

        // an applied filter, or a login since the last search, searches even close by
        map.lastSearchTime = 0;
        map.getSessionDataStore().setFilterApplied(true);
        // A shift of 0.0001 degrees would normally be skipped, but the applied-filter flag forces
        // the search and is cleared by it.
        move(map, new LatLng(far.latitude + 0.0001, LONGITUDE), 16);
        assertEquals(far.latitude + 0.0001, searchedLatitude(map), 0);
        assertFalse(map.getSessionDataStore().isFilterApplied());
        map.lastSearchTime = 0;
        // A new login since the last search likewise forces a close-by search.
        logIn();
        move(map, new LatLng(far.latitude + 0.0002, LONGITUDE), 16);
        assertEquals(far.latitude + 0.0002, searchedLatitude(map), 0);
    }

    private static double searchedLatitude(MapSearchActivity map) {
        return (Double) map.getSearchParameters().get(SearchParameter.LATITUDE);
    }

    /**
     * Idling the main looper lets the camera animation and the map's response to it run before the
     * caller's assertions.
     */
    private static void move(MapSearchActivity map, LatLng to, float zoom) {
        map.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(to, zoom));
        ShadowLooper.idleMainLooper();
    }

    /** Makes an account on the backend and keeps its login, as the account screen does. */
    private static String logIn() throws Exception {
        // Returns the email because the backend's saved-search query is looked up by email.
        String email = "map" + System.nanoTime() + "@dallaro.example";
        app().retainLoginInfo(accountClient().create("Map", "Tester", email, "secret1"));
        return email;
    }

    private static MapSearchActivity openMapAndTapNearestMarker() {
        MapSearchActivity map = openMap();
        expandMapPanel(map);
        ListingMarker nearest = firstMarker(map);
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        Point at = map.getGoogleMap().getProjection().toScreenLocation(nearest.getMarker().getPosition());
        // The touch goes half a pin height above the marker position, the middle of a pin drawn
        // upward from it.
        int pinHeight = BitmapFactory.decodeResource(map.getResources(), R.drawable.icon_mappnt_green).getHeight();
        // A one-point stroke is a down and an up at the same place, that is a tap.
        stroke(mapView, new int[][]{{at.x, at.y - pinHeight / 2}});
        assertEquals(nearest, map.getListingMarkerManager().getSelectedListingMarker());
        return map;
    }

    /** The pager page showing "n of total" for the current item. */
    private static View currentPage(ViewPager pager, int total) {
        // Pages are matched by their pagination label because the child index need not equal the
        // item index; item 3 of 20 shows as 4 of 20.
        String label = (pager.getCurrentItem() + 1) + " of " + total;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView position = (TextView) pager.getChildAt(i).findViewById(R.id.listingPaginationPosition);
            if (label.equals(position.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + label);
    }

    /** A finger down at the first point, moved through the others and lifted there (view coordinates). */
    private static void stroke(View view, int[][] points) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        View root = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        // Runs one step past the last point: index 0 is DOWN, the middle indices MOVE, and the
        // extra index repeats the last point as UP, each 20 ms apart; two points give DOWN, MOVE,
        // UP, with the last two at the second point.
        for (int i = 0; i <= points.length; i++) {
            int[] p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, action, origin[0] + p[0], origin[1] + p[1], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** The marker's pin is drawn from the given background, with its price written over it. */
    private static void assertPin(MapSearchActivity map, ListingMarker marker, int background) {
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        Bitmap screen = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(screen));
        Bitmap pin = BitmapFactory.decodeResource(map.getResources(), background);
        Point at = map.getGoogleMap().getProjection().toScreenLocation(marker.getMarker().getPosition());
        // The pin is drawn centred horizontally on the marker position and standing on it, so its
        // top-left is half a width left and one full height up.
        int left = at.x - pin.getWidth() / 2, top = at.y - pin.getHeight();
        // A pixel 3 px in from the pin's left edge, half way down, must match that background's
        // own colour, which shows which pin was drawn.
        assertEquals(pin.getPixel(3, pin.getHeight() / 2), screen.getPixel(left + 3, top + pin.getHeight() / 2));
        int written = 0;
        for (int x = 0; x < pin.getWidth(); x++) {
            for (int y = 0; y < pin.getHeight(); y++) {
                // Counts fully opaque pin pixels that the screen shows differently, where the
                // price is written over the pin; more than 10 shows text was drawn on it.
                written += pin.getPixel(x, y) >>> 24 == 255 && pin.getPixel(x, y) != screen.getPixel(left + x, top + y) ? 1 : 0;
            }
        }
        assertTrue(written > 10);
    }
}
