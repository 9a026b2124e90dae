/*
 * Tests MapPlacesService, which puts nearby places of a chosen kind on the map. The first test
 * toggles the school item in the map's places popup. It then follows the service's places map,
 * keyed by kind, as school markers appear and are cleared. The second test calls matchToHFType and
 * applyPlaceIcon directly on type lists and checks the kind and the drawable chosen.
 */
package com.dallaro.android.map;

import android.graphics.Bitmap;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.activity.MapSearchActivity;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapPlacesServiceTest extends AppHarness {

    @Test
    public void checkingSchoolsShowsNearbySchoolsAndUncheckingRemovesThem() throws Exception {
        MapSearchActivity map = openMap();
        expandMapPanel(map);
        MapPlacesService places = map.getMapPlacesService();

        MenuItem school = choosePlace(map);
        assertTrue(school.isChecked());
        // Markers arrive asynchronously, so the test polls until the school titles match. Titles
        // are compared as a set because their order is not fixed.
        waitFor(() -> names(places.places.get(MapPlacesService.SCHOOL))
                .equals(new HashSet<>(Arrays.asList("Cedar Hollow Elementary School", "Cedar Hollow High School"))));
        // Markers the service added are recognised as place markers.
        assertTrue(places.isMarkerAGooglePlace(places.places.get(MapPlacesService.SCHOOL).get(0)));

        school = choosePlace(map);
        assertFalse(school.isChecked());
        // Unchecking empties the school list but keeps its entry, since it is read here without
        // being null.
        assertTrue(places.places.get(MapPlacesService.SCHOOL).isEmpty());
    }

    @Test
    public void onlySchoolsWithoutFoodOrDrinkCountAndTheFirstKnownTypePicksTheIcon() throws Exception {
        // Gets the service from MapPlacesService_ for the app, without opening the map.
        MapPlacesService places = MapPlacesService_.getInstance_(app());
        // A school type counts wherever it appears in the list.
        assertEquals(MapPlacesService.SCHOOL, places.matchToHFType(types("establishment", "primary_school")));
        // A list that also holds "restaurant" still maps to a school, while "school_bar" with
        // "food" maps to nothing.
        assertEquals(MapPlacesService.SCHOOL, places.matchToHFType(types("restaurant", "school")));
        assertNull(places.matchToHFType(types("school_bar", "food")));
        assertNull(places.matchToHFType(types("park")));

        // "bar_and_restaurant" picks the restaurant icon; in "bar","restaurant" the bar comes
        // first and wins.
        assertEquals(R.drawable.icon_mappnt_resturant, icon(places, "bar_and_restaurant"));
        assertEquals(R.drawable.icon_mappnt_bar, icon(places, "bar", "restaurant"));
        // "cocktail_lounge" ahead of "school" picks the bar icon.
        assertEquals(R.drawable.icon_mappnt_bar, icon(places, "cocktail_lounge", "school"));
        assertEquals(R.drawable.icon_mappnt_school, icon(places, "establishment", "secondary_school"));
    }

    /** Taps the map's places control, clicks the school item and closes the popup. */
    private static MenuItem choosePlace(MapSearchActivity map) throws Exception {
        tap(map.findViewById(R.id.mapPlacesFilter));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        MenuItem school = popup.getMenu().findItem(R.id.mapPlaceFilterSchool);
        assertTrue(school.isCheckable());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(school);
        popup.dismiss();
        // The dismiss listener is read by reflection from PopupMenu's private field and called
        // directly, so the screen's close handling runs before the looper is idled.
        Field dismissed = PopupMenu.class.getDeclaredField("mOnDismissListener");
        dismissed.setAccessible(true);
        ((PopupMenu.OnDismissListener) dismissed.get(popup)).onDismiss(popup);
        // Runs the work that the click and dismiss posted to the main looper.
        ShadowLooper.idleMainLooper();
        return school;
    }

    /**
     * Null markers give an empty set, so the poll above keeps waiting instead of throwing.
     */
    private static Set<String> names(List<Marker> markers) {
        Set<String> names = new HashSet<>();
        if (markers != null) {
            for (Marker marker : markers) {
                names.add(marker.getTitle());
            }
        }
        return names;
    }

    private static JSONArray types(String... types) {
        return new JSONArray(Arrays.asList(types));
    }

    private static int icon(MapPlacesService places, String... types) {
        // Renders the icon to a bitmap and reads the drawable resource that Robolectric recorded
        // as its source.
        Bitmap image = places.applyPlaceIcon(types(types)).getBitmap(app().getResources());
        return shadowOf(image).getCreatedFromResId();
    }
}
