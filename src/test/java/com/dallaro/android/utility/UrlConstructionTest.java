/*
 * Checks the query string UrlConstruction builds from a SearchParameters map for the listing
 * search, and how it writes a Date value.
 */
package com.dallaro.android.utility;

import com.dallaro.android.SearchParameters;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

import static com.dallaro.android.SearchParameter.*;
import static org.junit.Assert.assertEquals;

public class UrlConstructionTest {

    /**
     * The search query: plain parameters in the parameters' order without SORT, values form-encoded
     * and a property type under the web service's name, then each range as a min/max pair; a date
     * in ISO 8601.
     */
    @Test
    public void queryWritesRangesAsPairsAndSkipsSort() {
        UrlConstruction urlConstruction = new UrlConstruction();
        SearchParameters params = new SearchParameters();
        // An empty map gives an empty string, with no leading '&'.
        assertEquals("", urlConstruction.constructListingServicesUrl(params.getMap()));

        params.set(SORT, "price");
        params.set(HASOPENHOUSE, "true");
        params.set(LATITUDE, "44.64");
        params.set(AREA, "Cedar Hollow, OR");
        params.set(PROPERTYTYPE, "condo");
        params.set(PRICE, "100000 TO 250000");
        params.set(BED, "3 TO *");
        // A lone value with no " TO " becomes only a min bound, as minBath=2 shows.
        params.set(BATH, "2");
        // An empty value is left out of the query.
        params.set(SQUAREFOOTAGE, "");
        params.set(AGEOFHOME, "10 TO *");
        // hasOpenHouse was set before latitude yet comes out after propertyType, so the order of
        // the set calls does not decide the output order.
        assertEquals("latitude=44.64&area=Cedar+Hollow%2C+OR&propertyType=condo_unit&hasOpenHouse=true&minAgeOfHome=10&maxAgeOfHome=*&minBath=2"
                        + "&minBed=3&maxBed=*&minPrice=100000&maxPrice=250000",
                urlConstruction.constructListingServicesUrl(params.getMap()));

        TimeZone zone = TimeZone.getDefault();
        // Setting the default zone to GMT+01:00 makes the epoch come out as 01:00 with +0100 on
        // any machine; the finally block restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            StringBuffer url = new StringBuffer();
            urlConstruction.concatParameter(url, "since", new Date(0));
            assertEquals("&since=1970-01-01T01%3A00%3A00%2B0100", url.toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
