/*
 * Tests ListingMarker's short price label and its colour rule. formatPriceKey keeps the leading
 * digit group with a k or m unit. Once a marker is orange, later blue and light-green changes
 * leave it orange.
 */
package com.dallaro.android.map;

import com.dallaro.android.AppHarness;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ListingMarkerTest extends AppHarness {

    @Test
    public void priceKeyKeepsTheLeadingGroupWithItsUnit() {
        // 12500000 gives the millions group "12" and "$12m"; the fraction is dropped, not rounded
        // up.
        assertEquals("$12m", key("12500000"));
        assertEquals("$1m", key("1250000"));
        assertEquals("$450k", key("450000"));
        // 2400 gives "$2k", dropping the hundreds; a price under 1000 keeps all its digits.
        assertEquals("$2k", key("2400"));
        assertEquals("$950", key("950"));
    }

    @Test
    public void aSavedMarkerStaysOrangeWhenViewed() {
        ListingMarker marker = new ListingMarker(ListingMarker.MARKER_BACKGROUND.GREEN, HFGoogleMapDecoratorTest.listing("T-1", "1"));
        // A plain green marker does take light green.
        marker.setLightGreen();
        assertEquals(ListingMarker.MARKER_BACKGROUND.LIGHT_GREEN, marker.getType());
        marker.setOrange();
        marker.setBlue();
        marker.setLightGreen();
        assertEquals(ListingMarker.MARKER_BACKGROUND.ORANGE, marker.getType());
    }

    private static String key(String price) {
        return new ListingMarker(ListingMarker.MARKER_BACKGROUND.GREEN, HFGoogleMapDecoratorTest.listing("T-1", price)).formatPriceKey();
    }
}
