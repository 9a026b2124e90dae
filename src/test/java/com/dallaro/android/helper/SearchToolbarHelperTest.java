/*
 * Drives the map screen's search toolbar through Robolectric. Typing shows the backend's suggested
 * areas, picking one reloads the markers for that area, and the my-location button goes back to a
 * nearby search. A typed name with several matches opens a chooser; one with none shows a toast.
 * The second test sets search parameters directly and checks the filter and area text that
 * populateMapSearchLocationAreaDescription writes, plus the label built for chooser rows.
 */
package com.dallaro.android.helper;

import android.view.View;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.activity.MapSearchActivity;
import com.dallaro.android.activity.MapSearchActivity_;
import com.dallaro.android.component.DelayAutoCompleteTextView;
import com.dallaro.android.map.ListingMarker;
import com.dallaro.android.model.Address;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import static com.dallaro.android.SearchParameter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SearchToolbarHelperTest extends AppHarness {

    /**
     * The area label is a TextSwitcher, so only its current child holds the text now on screen.
     */
    static String area(MapSearchActivity map) {
        return ((TextView) ((TextSwitcher) map.findViewById(R.id.mapSearchLocationDescription)).getCurrentView()).getText().toString();
    }

    /** Three letters list the backend's areas; picking one searches there; several matches show the chooser; none shows the toast. */
    @Test
    public void toolbarLocationSearchSuggestsAndGeocodes() {
        MapSearchActivity map = openMap();
        // Start time, used below to keep the first pick at least one second after the map opened.
        long drawn = System.currentTimeMillis();
        // The foreground window is shown and focused, as on a device (Robolectric leaves both off):
        // the suggestions drop down only then.
        ViewRootImpl window = map.getWindow().getDecorView().getViewRootImpl();
        window.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        expandMapPanel(map);
        DelayAutoCompleteTextView box = (DelayAutoCompleteTextView) map.findViewById(R.id.mapSearchMapEditText);

        tap(map.findViewById(R.id.mapSearchMapLocation));
        assertEquals(0, box.getAdapter().getCount()); // no suggestions before the first lookup
        box.setText("Ald");
        // Advances the main looper clock by 750 ms so the lookup the box delays can run before the
        // popup is awaited.
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        waitFor(box::isPopupShowing);
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // "Ald" matches exactly one area in the backend data.
        assertEquals(1, suggestions.getCount());
        // The map searches at most once a second; a user takes that long to type and pick.
        waitFor(() -> System.currentTimeMillis() - drawn >= 1000);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        // Markers load asynchronously; the backend holds nine listings for this area.
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().size() == 9);
        for (ListingMarker marker : map.getListingMarkerManager().getListingMarkers().values()) {
            assertEquals("Alderbrook", marker.getListing().getAddress().getCity());
        }
        assertEquals("Alderbrook, OR", area(map));

        // the map's my-location button (the stand-in draws it at the top right, below the cards)
        // goes back to a nearby search at the device's place
        long picked = System.currentTimeMillis();
        // Waits a further second after the pick, for the same once-a-second limit.
        waitFor(() -> System.currentTimeMillis() - picked >= 1000);
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        float density = map.getResources().getDisplayMetrics().density;
        // Taps 32 dp in from the right edge and 160 dp down, converted to pixels with the display
        // density.
        tap(mapView, mapView.getWidth() - 32 * density, 160 * density);
        assertEquals("Nearby", area(map));
        // A nearby search drops the area parameter, so it searches by position alone.
        assertFalse(app().getSearchParameters().contains(AREA));
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().size() == 20);
        // Here LATITUDE is the inherited constant used as the device's place, and the camera
        // centres back on it.
        assertEquals(LATITUDE, map.getGoogleMap().getCameraPosition().target.latitude, 1e-9);

        tap(map.findViewById(R.id.mapSearchMapLocation));
        box.setText("Cedar Hollow");
        // Pressing done geocodes the typed text directly instead of going through suggestions.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> map.getListPopupWindow() != null && map.getListPopupWindow().isShowing());
        assertEquals(map.getString(R.string.filter_multiple_location_found), ShadowToast.getTextOfLatestToast());
        ListView chooser = map.getListPopupWindow().getListView();
        ListAdapter places = chooser.getAdapter();
        assertEquals(2, places.getCount());
        // Rows read "city,state" with no space after the comma.
        assertEquals("Cedar Hollow,OR", places.getItem(0));
        assertEquals("Cedar Hollow,VT", places.getItem(1));
        // Picks the second row, the VT match, whose coordinates become the search position.
        chooser.performItemClick(chooser.getChildAt(1), 1, 1);
        // Fully qualified because the inherited LATITUDE constant hides the statically imported
        // search parameter of the same name.
        assertEquals(44.299, (Double) app().getSearchParameters().get(com.dallaro.android.SearchParameter.LATITUDE), 1e-6);
        assertFalse(map.getListPopupWindow().isShowing());

        tap(map.findViewById(R.id.mapSearchMapLocation));
        box.setText("Nowhere");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Polls for the no-match toast, since geocoding finishes asynchronously.
        waitFor(() -> map.getString(R.string.filter_no_location_found).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The toolbar shows one filter, the first by priority, and the area: custom, typed, else "Nearby"; chooser rows name the neighbourhood first. */
    @Test
    public void descriptionTakesTheFirstFilterByPriority() {
        // Launched without openMap; only the toolbar views and its helper are used.
        MapSearchActivity map = launch(MapSearchActivity_.class);
        SearchToolbarHelper helper = map.getSearchToolbarHelper();
        SearchParameters params = app().getSearchParameters();
        TextView filter = (TextView) map.findViewById(R.id.mapFilterDescription);
        params.set(TAB, "1");
        helper.populateMapSearchLocationAreaDescription();
        // With only tab "1" set, the filter line shows the padded "    filter" and the area reads
        // "Nearby".
        assertEquals("    filter", filter.getText().toString());
        assertEquals("Nearby", area(map));

        // Parameters pile up across steps, and each newly set one outranks everything set before
        // it, so the expected text is always the latest step's. The price rows show range
        // formatting, "*" read as No Limit, and an unparsable price shown as "NA".
        Object[][] steps = {{TAB, "3", "Broker"}, {PROPERTYTYPE, "condo", "Condo"}, {HASOPENHOUSE, "true", "Open Houses"},
                {TAB, "6", "For Rent"}, {BATH, "2", "2 Bath"}, {BED, "3", "3 Bed"}, {PRICE, "500 TO 2000", "$500 to $2,000"},
                {PRICE, "100000 TO *", "$100,000 to No Limit"}, {PRICE, "cheap", "NA"}};
        for (Object[] step : steps) {
            params.set((com.dallaro.android.SearchParameter) step[0], step[1]);
            helper.populateMapSearchLocationAreaDescription();
            assertEquals(step[2], filter.getText().toString());
        }

        params.set(AREA, "Riverside");
        helper.populateMapSearchLocationAreaDescription();
        assertEquals("Riverside", area(map));
        // Turning on free draw makes the area read as the custom-area string even though AREA is
        // still set.
        map.getListingMarkerManager().toggleMapFreeDraw();
        helper.populateMapSearchLocationAreaDescription();
        assertEquals(map.getString(R.string.map_filter_custom_area), area(map));

        Address address = new Address();
        address.setNeighborhood("Old Mill District");
        address.setCity("Cedar Hollow");
        address.setState("OR");
        // The neighbourhood comes first, then city and state joined with no space, matching the
        // chooser rows.
        assertEquals("Old Mill District, Cedar Hollow,OR", helper.buildAddressDesc(address));
    }
}
