/*
 * Tests marker building and map refresh in HFGoogleMapDecorator, plus the drawn-area check in
 * GeocoderUtility. createListingMarker picks a marker colour from whether the listing is selected,
 * is among the server's saved ids, or has a saved or viewed status on the device. It also reuses
 * the marker already held for that id. updateMap is checked to leave the marker manager empty, or
 * holding only listings that have coordinates.
 */
package com.dallaro.android.map;

import com.dallaro.android.AppHarness;
import com.dallaro.android.activity.MapSearchActivity;
import com.dallaro.android.activity.MapSearchActivity_;
import com.dallaro.android.model.Address;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.GeocoderUtility;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static com.dallaro.android.map.ListingMarker.MARKER_BACKGROUND.BLUE;
import static com.dallaro.android.map.ListingMarker.MARKER_BACKGROUND.GREEN;
import static com.dallaro.android.map.ListingMarker.MARKER_BACKGROUND.LIGHT_GREEN;
import static com.dallaro.android.map.ListingMarker.MARKER_BACKGROUND.ORANGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HFGoogleMapDecoratorTest extends AppHarness {

    @Test
    public void markerColourIsSelectedThenSavedThenViewedThenGreen() {
        MapSearchActivity map = launch(MapSearchActivity_.class);
        HFGoogleMapDecorator decorator = map.getHfGoogleMapDecorator();
        Listing selected = listing("T-1", "1"), viewedAndSaved = listing("T-2", "1"), savedHere = listing("T-3", "1"), plain = listing("T-4", "1");
        List<Listing> listings = Arrays.asList(selected, viewedAndSaved, savedHere, plain);
        // Device statuses: T-2 is viewed and T-3 has a pending save; T-1 and T-4 have none.
        map.getListingDataHelper().markListing(null, null, viewedAndSaved, "VIEWED");
        map.getListingDataHelper().markListing(null, null, savedHere, "SAVED_UNSYNCED");
        // Built with no saved ids and no earlier markers. It is then attached to a real map marker
        // titled "T-1", so the manager can mark T-1 as selected.
        ListingMarker first = decorator.createListingMarker(listings, selected, new String[0], new LinkedHashMap<String, ListingMarker>());
        first.setMarker(map.getGoogleMap().addMarker(new MarkerOptions().position(new LatLng(LATITUDE, LONGITUDE)).title("T-1")));
        map.getListingMarkerManager().determineSelectedMarkerListing(first.getMarker());

        // The server's saved ids are T-1 and T-2.
        String[] saved = {"T-1", "T-2"};
        LinkedHashMap<String, ListingMarker> none = new LinkedHashMap<>();
        // Selection outranks saved: T-1 is in the saved ids yet comes out BLUE.
        assertEquals(BLUE, decorator.createListingMarker(listings, selected, saved, none).getType());
        ListingMarker savedMarker = decorator.createListingMarker(listings, viewedAndSaved, saved, none);
        assertEquals(ORANGE, savedMarker.getType());
        // Being in the server's ids also sets the listing object's status to SAVED_SYNCED,
        // replacing VIEWED.
        assertEquals("SAVED_SYNCED", viewedAndSaved.getUserInteractionStatus());
        // When server ids are given, T-3's pending save on the device does not count, so it stays
        // GREEN.
        assertEquals(GREEN, decorator.createListingMarker(listings, savedHere, saved, none).getType());
        assertEquals(GREEN, decorator.createListingMarker(listings, plain, saved, none).getType());

        // with no saved ids from the server, those saved on the device count; viewed ones go light green
        assertEquals(ORANGE, decorator.createListingMarker(listings, savedHere, null, none).getType());
        // T-2 is only viewed on the device, so it goes LIGHT_GREEN; the SAVED_SYNCED written onto
        // its object above does not make it orange here.
        assertEquals(LIGHT_GREEN, decorator.createListingMarker(listings, viewedAndSaved, null, none).getType());
        // a listing still in the result keeps its marker
        LinkedHashMap<String, ListingMarker> previous = new LinkedHashMap<>(Collections.singletonMap("T-4", savedMarker));
        // Markers are keyed by listing id: T-4 maps to the earlier marker, so that same object
        // comes back, whatever its colour.
        assertSame(savedMarker, decorator.createListingMarker(listings, plain, saved, previous));
    }

    @Test
    public void noResultOrAFirstListingWithoutCoordinatesStillUpdatesTheMap() {
        MapSearchActivity map = openMap();
        settle(200);
        // Null listings clear the map without failing.
        map.getHfGoogleMapDecorator().updateMap(null, null);
        ShadowLooper.idleMainLooper();
        assertTrue(map.getListingMarkerManager().getListingMarkers().isEmpty());
        Listing placed = listing("T-6", "1");
        placed.setAddress(at(String.valueOf(LATITUDE), String.valueOf(LONGITUDE)));
        // T-5 comes first and has no address, so it gets no marker, yet T-6 after it is still
        // placed.
        map.getHfGoogleMapDecorator().updateMap(Arrays.asList(listing("T-5", "1"), placed), null);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singleton("T-6"), map.getListingMarkerManager().getListingMarkers().keySet());
    }

    @Test
    public void onlyListingsInsideADrawnAreaOfThreeOrMorePointsAreShown() {
        GeocoderUtility geocoder = new GeocoderUtility();
        // a U: the notch between x 4 and 6 reaches down to y 3
        List<Double> lat = Arrays.asList(0d, 10d, 10d, 6d, 6d, 4d, 4d, 0d), lng = Arrays.asList(0d, 0d, 10d, 10d, 3d, 3d, 10d, 10d);
        // (5,1) lies below the notch, inside the base of the U.
        assertTrue(geocoder.isListingInShowablePolygon(null, lat, lng, at("5", "1")));
        assertTrue(geocoder.isListingInShowablePolygon(null, lat, lng, at("2", "8")));
        // (5,8) falls in the notch, so it is outside even though it sits within the bounding box.
        assertFalse(geocoder.isListingInShowablePolygon(null, lat, lng, at("5", "8")));
        assertFalse(geocoder.isListingInShowablePolygon(null, lat, lng, at("11", "5")));
        // no area drawn, or a single tap: everything shows
        assertTrue(geocoder.isListingInShowablePolygon(null, Collections.<Double>emptyList(), Collections.<Double>emptyList(), at("11", "5")));
        assertTrue(geocoder.isListingInShowablePolygon(null, Arrays.asList(1d), Arrays.asList(1d), at("11", "5")));
    }

    /**
     * Only the coordinates are set, and as strings, the way Address stores them.
     */
    private static Address at(String latitude, String longitude) {
        Address address = new Address();
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /**
     * Shared with ListingMarkerTest, which reads the price back through formatPriceKey.
     */
    static Listing listing(String id, String price) {
        Listing listing = new Listing();
        listing.setId(id);
        listing.setPrice(price);
        return listing;
    }
}
