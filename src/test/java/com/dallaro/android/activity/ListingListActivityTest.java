/*
 * Checks the list screen reached from the map: it shows the map's listings in the same order,
 * opens details for a row, searches again after a filter change and after a typed search, and goes
 * back to the map. Each re-search is awaited by polling the adapter's item count. rippleTap and
 * rows are static so other tests in the package can use them.
 */
package com.dallaro.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.component.DelayAutoCompleteTextView;
import com.dallaro.android.map.ListingMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListingListActivityTest extends AppHarness {

    /** A finger tap on a RippleView: its listener fires once the ripple has been drawn through, frame by frame. */
    static void rippleTap(Activity activity) {
        RippleView ripple = (RippleView) activity.findViewById(R.id.mapToolbarListViewRipple);
        tap(ripple);
        Canvas canvas = new Canvas(Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), Bitmap.Config.ARGB_8888));
        // The frame count is duration over frame rate in integer division, plus one for a
        // remainder; for example a 400 ms ripple at 10 ms frames loops 0 to 41, drawing 42 times
        // and advancing the main looper one frame interval after each draw.
        for (int frame = 0; frame <= ripple.getRippleDuration() / ripple.getFrameRate() + 1; frame++) {
            ripple.draw(canvas);
            ShadowLooper.idleMainLooper(ripple.getFrameRate(), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Reads only the rows laid out as children, not every adapter item, in on-screen order.
     */
    static List<String> rows(RecyclerView list) {
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            prices.add(((TextView) list.getChildAt(i).findViewById(R.id.listingRowItemPrice)).getText().toString());
        }
        return prices;
    }

    /** The list toggle lists the map's listings; a row opens details; the filter, the toolbar search and the map toggle work there. */
    @Test
    public void listViewShowsTheMapsListingsAndSearchesAgain() {
        MapSearchActivity map = openMap();
        expandMapPanel(map);
        rippleTap(map);
        ListingListActivity list = follow(map);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listingsListView);
        List<String> shown = new ArrayList<>();
        for (ListingMarker marker : map.getListingMarkerManager().getListingMarkers().values()) {
            shown.add(marker.getListing().getFormattedPrice());
        }
        // The adapter holds all 20 listings, but only the laid-out children are compared, against
        // the same-length prefix of the marker prices.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertTrue(rows.getChildCount() > 1);
        assertEquals(shown.subList(0, rows.getChildCount()), rows(rows));

        rows.getChildAt(1).performClick();
        assertEquals(ListingDetailsActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shown.get(1), list.getSessionDataStore().getCurrentListing().getFormattedPrice());
        // A second read giving null shows that one click started exactly one activity.
        assertNull("details opened once", shadowOf(list).getNextStartedActivity());

        tap(list.findViewById(R.id.mapFilterActivity));
        MapFilterActivity filter = follow(list);
        filter.findViewById(R.id.mapFilterForRentToggle).performClick();
        filter.findViewById(R.id.mapFilterApply).performClick();
        assertTrue(filter.isFinishing());
        // The system hands the closed filter screen's result back to the list.
        shadowOf(list).receiveResult(filter.getIntent(), Activity.RESULT_CANCELED, null);
        // Applying For Rent makes the list search again; it is awaited until 5 rows remain.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // The description line under the toolbar names the applied filter.
        assertEquals("For Rent", ((TextView) list.findViewById(R.id.mapFilterDescription)).getText().toString());

        DelayAutoCompleteTextView box = (DelayAutoCompleteTextView) list.findViewById(R.id.mapSearchMapEditText);
        tap(list.findViewById(R.id.mapSearchMapLocation));
        box.setText("Alderbrook");
        // IME_ACTION_DONE submits the typed area as a new search, which leaves these 3 rows.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("$1,200", "$1,950", "$3,200"), rows(rows));

        // The toolbar's toggle comes back 750 ms after the search box closes.
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        rippleTap(list);
        // Tapping the toggle from the list closes it, returning to the map underneath.
        assertTrue(list.isFinishing());
    }
}
