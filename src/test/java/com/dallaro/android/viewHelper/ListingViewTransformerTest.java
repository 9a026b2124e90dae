/*
 * Checks the text ListingViewTransformer builds for a listing's map info and its two address lines
 * as fields are set and then cleared, and how it shows a price range and turns one into slider
 * step indexes.
 */
package com.dallaro.android.viewHelper;

import com.dallaro.android.activity.MapFilterActivity;
import com.dallaro.android.model.Address;
import com.dallaro.android.model.Bath;
import com.dallaro.android.model.Listing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListingViewTransformerTest {

    final ListingViewTransformer transformer = new ListingViewTransformer();

    @Test
    public void mapInfoAndAddressLinesShowThePartsPresent() {
        Listing listing = new Listing();
        Address address = new Address();
        listing.setAddress(address);
        // With nothing set, each formatter returns an empty string rather than null or placeholder
        // text.
        assertEquals("", transformer.formatForMapInfo(listing, true, true));
        assertEquals("", transformer.formatAddressLine1(listing));
        assertEquals("", transformer.formatAddressLine2(listing));

        listing.setPrice("1250000");
        listing.setBed("5");
        Bath bath = new Bath();
        bath.setTotal("4.5");
        listing.setBath(bath);
        listing.setSquareFootage("4300");
        address.setLine1("88 Orchard Lane");
        address.setLine2("4B");
        address.setCity("Cedar Hollow");
        address.setState("OR");
        address.setZip("97399");
        assertEquals("$1,250,000   |   5 bed    |   4.5 bath    |   4,300 sq.ft    |   # 4B", transformer.formatForMapInfo(listing, true, true));
        listing.setSquareFootage("4,300");
        // With both flags false, the price, square footage and unit are all left out, leaving beds
        // and baths with a trailing space.
        assertEquals("5 bed    |   4.5 bath ", transformer.formatForMapInfo(listing, false, false));
        assertEquals("88 Orchard Lane, #4B", transformer.formatAddressLine1(listing));
        assertEquals("Cedar Hollow, OR 97399", transformer.formatAddressLine2(listing));

        address.setLine1(null);
        address.setCity(null);
        address.setState(null);
        assertEquals("#4B", transformer.formatAddressLine1(listing));
        assertEquals("97399", transformer.formatAddressLine2(listing));
        listing.setAddress(null);
        // A listing with no address still gives an empty line rather than an exception.
        assertEquals("", transformer.formatAddressLine2(listing));
    }

    @Test
    public void priceRangesFormatAndTurnIntoSliderSteps() {
        // A "*" upper bound is shown as "No Limit".
        assertEquals("$100,000 to No Limit", transformer.formatSearchParamsPriceRange("100000 TO *"));
        assertEquals("$100,000 to $250,000", transformer.formatSearchParamsPriceRange("100000 TO 250000"));
        // Both an empty range and a non-numeric low end give "NA".
        assertEquals("NA", transformer.formatSearchParamsPriceRange(""));
        assertEquals("NA", transformer.formatSearchParamsPriceRange("cheap TO *"));

        int steps = MapFilterActivity.NUM_PRICE_STEPS;
        ListingViewTransformer.PriceRange range = transformer.extractPriceRangeToSteps("110000 TO 250000", 25000, steps);
        // 110000 / 25000 = 4.4 rounds down to step 4, and 250000 / 25000 = 10.
        assertEquals("4-10", range.low + "-" + range.high);
        range = transformer.extractPriceRangeToSteps("0 TO *", 25000, steps);
        // A "*" high end maps to the last step, steps - 1, and an empty range gives the full span.
        assertEquals("0-" + (steps - 1), range.low + "-" + range.high);
        range = transformer.extractPriceRangeToSteps("", 25000, steps);
        assertEquals("0-" + (steps - 1), range.low + "-" + range.high);
        range = transformer.extractPriceRangeToSteps("50000 TO lots", 25000, steps);
        // 50000 / 25000 gives step 2, while the unreadable high end falls back to the last step.
        assertEquals("2-" + (steps - 1), range.low + "-" + range.high);
    }
}
