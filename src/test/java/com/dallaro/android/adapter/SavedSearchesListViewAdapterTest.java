package com.dallaro.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.dallaro.android.AppHarness;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.activity.MyFavoritesActivity;
import com.dallaro.android.activity.MyFavoritesActivity_;
import com.dallaro.android.client.response.SavedSearch;

import org.junit.Test;

import static com.dallaro.android.SearchParameter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class SavedSearchesListViewAdapterTest extends AppHarness {

    static void parse(SavedSearchesListViewAdapter adapter, String url) {
        SavedSearch search = new SavedSearch();
        search.setUrl(url);
        adapter.parseSavedSearchByType(search);
    }

    @Test
    public void localAndServerSavedSearches() {
        MyFavoritesActivity screen = launch(MyFavoritesActivity_.class);
        SavedSearchesListViewAdapter adapter = new SavedSearchesListViewAdapter(screen, new TextView(screen), new View(screen));
        SearchParameters params = app().getSearchParameters();
        params.set(BATH, "2");

        // local form (the query UrlConstruction writes): keys upper-cased onto the parameters,
        // bounds gathered into ranges, unknown keys and pairs without a value skipped
        parse(adapter, "latitude=44.695&longitude=-123.01&area=Alderbrook&tab=6&propertyType=condo&hasOpenHouse=true"
                + "&minBed=3&maxBed=*&minPrice=1000&maxPrice=3000&minSquareFootage=900&maxSquareFootage=2000&minAgeOfHome=5&bogus=1&sort");
        assertEquals(44.695, (Double) params.get(com.dallaro.android.SearchParameter.LATITUDE), 1e-9);
        assertEquals(-123.01, (Double) params.get(com.dallaro.android.SearchParameter.LONGITUDE), 1e-9);
        assertEquals("Alderbrook", params.get(AREA));
        assertEquals("6", params.get(TAB));
        assertEquals("condo", params.get(PROPERTYTYPE));
        assertEquals("true", params.get(HASOPENHOUSE));
        assertEquals("3", params.get(BED));
        assertEquals("1000 TO 3000", params.get(PRICE));
        assertEquals("900 TO *", params.get(SQUAREFOOTAGE));
        assertEquals("5 TO *", params.get(AGEOFHOME));
        assertEquals("2", params.get(BATH));
        assertEquals(null, params.get(SORT));
        // a local search without a bound leaves that range as it was
        parse(adapter, "tab=1&minBed=2&propertyType=single_family_home");
        assertEquals("1000 TO 3000", params.get(PRICE));
        // the property type is written under the web service's name and read back as the app's code
        assertEquals("singleFamilyHome", params.get(PROPERTYTYPE));

        // server form: path segments; every range is set again, open where the path has no bound
        parse(adapter, "/homes/rentals/zip-code/97398/min-price-1200/min-bed-2/min-bath-1/property-type-town-house/max-square-footage-2000/min-age-built-10/max-age-built-30");
        assertEquals("97398", params.get(AREA));
        assertEquals("6", params.get(TAB));
        assertEquals("1200 TO *", params.get(PRICE));
        assertEquals("2", params.get(BED));
        assertEquals("1", params.get(BATH));
        assertEquals("townhouse", params.get(PROPERTYTYPE));
        assertEquals("0 TO 2000", params.get(SQUAREFOOTAGE));
        assertEquals("10 TO 30", params.get(AGEOFHOME));
        parse(adapter, "/homes/zip-code/97399/property-type-single-family-home");
        assertNotEquals("6", params.get(TAB));
        assertEquals("singleFamilyHome", params.get(PROPERTYTYPE));
        assertEquals("0 TO *", params.get(PRICE));
    }
}
