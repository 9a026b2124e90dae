/*
 * Tests the filter screen's round trip through the app's shared SearchParameters: controls written
 * on apply, read back on reopening, and used by the map's next search. The first test holds the
 * map's ActivityController so it can pause the map while the filter is open and resume it
 * afterwards, and the resumed map then searches with the new parameters. The others cover the home
 * menu shortcuts, which reset parameters before opening a screen, and the price range bar, whose
 * thumb indices become prices by a per-tab step.
 */
package com.dallaro.android.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.viewHelper.ListingViewTransformer;
import com.edmodo.rangebar.RangeBar;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.dallaro.android.SearchParameter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MapFilterActivityTest extends AppHarness {

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Apply stores every control, resolves the typed area and closes; the map searches again with them; reopening shows them. */
    @Test
    public void applyStoresTheFiltersAndTheMapSearchesWithThem() {
        // setup runs the map through create, start and resume; keeping the controller is what
        // allows the pause and resume below.
        ActivityController<MapSearchActivity_> controller = Robolectric.buildActivity(MapSearchActivity_.class).setup();
        MapSearchActivity map = controller.get();
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().size() == 20);
        expandMapPanel(map);
        tap(map.findViewById(R.id.mapFilterActivity));
        // The map is paused while the filter is in front, as the system would do, so that the
        // resume below runs the map's return path.
        controller.pause();
        MapFilterActivity filter = follow(map);

        // Each click toggles one choice: 3 beds, 2 baths, single-family home, listing type 3 and
        // open house.
        for (int id : new int[]{R.id.mapFilter3Bed, R.id.mapFilter2Bath, R.id.mapFilterPropTypesingleFamilyHome, R.id.mapFilterTab3, R.id.mapFilterOpenHouse}) {
            filter.findViewById(id).performClick();
        }
        ((RangeBar) filter.findViewById(R.id.mapFilterPrice)).setThumbIndices(6, 16);
        ((SeekBar) filter.findViewById(R.id.mapFilterAgeOfHome)).setProgress(10);
        ((SeekBar) filter.findViewById(R.id.mapFilterSquareFeet)).setProgress(1700);
        ((EditText) filter.findViewById(R.id.mapFilterArea)).setText("Alderbrook");
        // Apply resolves the typed area to a position before closing, so finishing may come later;
        // the test waits for isFinishing.
        filter.findViewById(R.id.mapFilterApply).performClick();
        waitFor(filter::isFinishing);

        SearchParameters params = app().getSearchParameters();
        // Thumb indices 6 and 16 become 300000 TO 800000, a step of 50000 per index on this tab;
        // the seek bars give open-ended ranges with * as the upper bound.
        assertEquals("300000 TO 800000", params.get(PRICE));
        assertEquals("3", params.get(BED));
        assertEquals("2", params.get(BATH));
        assertEquals("singleFamilyHome", params.get(PROPERTYTYPE));
        assertEquals("3", params.get(TAB));
        assertEquals("true", params.get(HASOPENHOUSE));
        assertEquals("10 TO *", params.get(AGEOFHOME));
        assertEquals("1700 TO *", params.get(SQUAREFOOTAGE));
        assertEquals("Alderbrook", params.get(AREA));
        // The area resolves to a latitude near 44.695, which the map later centres on.
        assertEquals(44.695, (Double) params.get(com.dallaro.android.SearchParameter.LATITUDE), 1e-6);

        // The map's search throttle (one a second) has passed by the time a user applies filters.
        waitFor(() -> System.currentTimeMillis() - map.lastSearchTime >= 1000);
        // Resuming the map starts a search with the stored filters, which leaves only listing
        // 100013.
        controller.resume();
        waitFor(() -> map.getListingMarkerManager().getListingMarkers().keySet().equals(Collections.singleton("100013")));
        assertEquals(44.695, map.getGoogleMap().getCameraPosition().target.latitude, 1e-6);

        tap(map.findViewById(R.id.mapFilterActivity));
        MapFilterActivity again = follow(map);
        assertEquals("$300,000 - $800,000", text(again, R.id.mapFilterPriceView));
        assertEquals("Alderbrook", text(again, R.id.mapFilterArea));
        assertEquals("10 years", text(again, R.id.mapFilterAgeOfHomeView));
        assertEquals("1700", text(again, R.id.mapFilterSquareFeetView));
        // Chosen toggles have white text and unchosen ones black, which is how the reopened screen
        // shows the restored choices.
        assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.mapFilter3Bed)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) again.findViewById(R.id.mapFilter4Bed)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.mapFilter2Bath)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.mapFilterPropTypesingleFamilyHome)).getCurrentTextColor());
        // Clicking the restored open-house toggle turns it off and removes HASOPENHOUSE at once,
        // without apply.
        again.findViewById(R.id.mapFilterOpenHouse).performClick();
        assertFalse("the open-house toggle was on", params.contains(HASOPENHOUSE));
        // the chosen listing type stays chosen on every reopening, whichever of the five it is
        assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.mapFilterTab3)).getCurrentTextColor());
        assertEquals("3", params.get(TAB));
        // Each remaining listing type is chosen in turn, then a fresh filter screen must show it
        // white and stored as TAB; tab 1 must be white only in the round where it is the chosen
        // code.
        for (String code : new String[]{"1", "2", "4", "5"}) {
            // The option's id is looked up by resource name, mapFilterTab followed by the code.
            int option = again.getResources().getIdentifier("mapFilterTab" + code, "id", again.getPackageName());
            again.findViewById(option).performClick();
            MapFilterActivity reopened = launch(MapFilterActivity_.class);
            assertEquals(code, params.get(TAB));
            assertEquals(code, Color.WHITE, ((TextView) reopened.findViewById(option)).getCurrentTextColor());
            assertEquals(code, code.equals("1") ? Color.WHITE : Color.BLACK, ((TextView) reopened.findViewById(R.id.mapFilterTab1)).getCurrentTextColor());
            // The reopened screen becomes the one clicked in the next round.
            again = reopened;
        }
    }

    /** For Sale, Rentals and Open Houses keep only the location, set their parameter and open the filters; the others open their screens and pages. */
    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void homeMenuShortcutsSetTheirParameterAndOpenTheirScreens() {
        MapSearchActivity map = launch(MapSearchActivity_.class);
        SearchParameters params = app().getSearchParameters();
        // Presetting BED and AREA shows which parameters a shortcut clears and which it keeps.
        params.set(BED, "4");
        params.set(AREA, "Alderbrook");

        // Rentals clears BED but keeps AREA, sets TAB to 6 and opens the filter with the
        // listing-type row hidden and For Rent chosen.
        tap(map.findViewById(R.id.mapSearchRentals));
        assertNull(params.get(BED));
        assertEquals("Alderbrook", params.get(AREA));
        assertEquals("6", params.get(TAB));
        MapFilterActivity filter = follow(map);
        assertEquals(View.GONE, filter.findViewById(R.id.mapFilterListingTypeContainer).getVisibility());
        assertEquals(Color.WHITE, ((TextView) filter.findViewById(R.id.mapFilterForRentToggle)).getCurrentTextColor());

        // For Sale sets TAB to 1 and shows the listing-type row again.
        tap(map.findViewById(R.id.mapSearchForSale));
        assertEquals("1", params.get(TAB));
        filter = follow(map);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.mapFilterListingTypeContainer).getVisibility());

        tap(map.findViewById(R.id.mapSearchOpenHouses));
        // Open Houses removes TAB and sets HASOPENHOUSE, so the opened filter's toggle starts on
        // and one click clears it.
        assertNull(params.get(TAB));
        assertEquals("true", params.get(HASOPENHOUSE));
        follow(map).findViewById(R.id.mapFilterOpenHouse).performClick();
        assertFalse("the open-house toggle was on", params.contains(HASOPENHOUSE));

        tap(map.findViewById(R.id.mapSearchMyFavorites));
        assertEquals(MyFavoritesActivity_.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        tap(map.findViewById(R.id.mapSearchMyAccount));
        assertEquals(MyAccountActivity_.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        // The privacy and terms shortcuts open web-view screens, each loading its fixed page; the
        // terms screen also reports its own view name.
        tap(map.findViewById(R.id.mapSearchPrivacyPolicy));
        WebView page = follow(map).findViewById(R.id.privacyPolicyWebView);
        assertEquals("http://about.propertyportal.example/privacypolicy/", shadowOf(page).getLastLoadedUrl());
        tap(map.findViewById(R.id.mapSearchTermsAndConditions));
        TermsAndConditionsActivity terms = follow(map);
        page = terms.findViewById(R.id.termsAndConditionsWebView);
        assertEquals("http://about.propertyportal.example/termsofservice/", shadowOf(page).getLastLoadedUrl());
        assertEquals("/termsofservice", terms.getGAViewName());
    }

    /** The price written on apply: thumb index times the tab's step, "*" at the top, no PRICE for the full range; reopening converts it back. */
    @Test
    public void priceOnApplyFollowsTheTabsSteps() {
        SearchParameters params = app().getSearchParameters();
        MapFilterActivity filter = launch(MapFilterActivity_.class);
        RangeBar bar = (RangeBar) filter.findViewById(R.id.mapFilterPrice);
        View apply = filter.findViewById(R.id.mapFilterApply);
        // Index 2 times this tab's step of 50000 gives 100000; index 39, the top of the bar, is
        // shown as No Limit and written as *.
        bar.setThumbIndices(2, 39);
        assertEquals("$100,000 - No Limit", text(filter, R.id.mapFilterPriceView));
        apply.performClick();
        assertEquals("100000 TO *", params.get(PRICE));
        // The full range, 0 to 39, writes no PRICE at all.
        bar.setThumbIndices(0, 39);
        apply.performClick();
        assertFalse(params.contains(PRICE));

        // For Rent switches to a step of 100, so indices 5 and 20 give 500 TO 2000.
        filter.findViewById(R.id.mapFilterForRentToggle).performClick();
        bar.setThumbIndices(5, 20);
        apply.performClick();
        assertEquals("500 TO 2000", params.get(PRICE));

        // Reopening converts 500 TO 2000 back to indices 5 and 20 under the rental step.
        MapFilterActivity again = launch(MapFilterActivity_.class);
        RangeBar reopened = (RangeBar) again.findViewById(R.id.mapFilterPrice);
        assertEquals(5, reopened.getLeftIndex());
        assertEquals(20, reopened.getRightIndex());
        assertEquals("$500 - $2,000", text(again, R.id.mapFilterPriceView));
        assertEquals("reopening, and leaving without apply, keeps the price", "500 TO 2000", params.get(PRICE));
        // Switching to For Sale changes the scale, and the stored price is dropped at once.
        again.findViewById(R.id.mapFilterForSaleToggle).performClick();
        assertFalse("another scale drops the price", params.contains(PRICE));

        // With a 25000 step, 110000 / 25000 = 4.4 comes out as index 4 and 250000 / 25000 = 10
        // exactly.
        ListingViewTransformer.PriceRange range = new ListingViewTransformer().extractPriceRangeToSteps("110000 TO 250000", 25000, 40);
        assertEquals(4, range.low);
        assertEquals(10, range.high);
        // Text that does not parse falls back to the full range, 0 to steps minus 1, here 39.
        range = new ListingViewTransformer().extractPriceRangeToSteps("any price", 25000, 40);
        assertEquals(0, range.low);
        assertEquals(39, range.high);
    }
}
