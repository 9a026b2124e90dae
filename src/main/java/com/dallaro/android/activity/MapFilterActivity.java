/*
 * Runs the search filter screen: the views are filled from the session's SearchParameters, and
 * edits are written back to that same shared object. init calls configureViews, which wires
 * listeners and the location field, and then populateFilterDefaults, which mirrors stored values
 * into the views. The for-sale and for-rent toggles switch the static price scale that the price
 * bar, its label and the saved price string all depend on. Apply writes the price range and the
 * seek bar values, keeps the typed area, and then either finishes the screen or starts a location
 * search.
 */
package com.dallaro.android.activity;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.component.DelayAutoCompleteTextView;
import com.dallaro.android.helper.SearchToolbarHelper;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.LoggingUtility;
import com.dallaro.android.utility.ViewUtility;
import com.dallaro.android.viewHelper.ListingViewTransformer;
import com.zcw.togglebutton.ToggleButton;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

import static com.dallaro.android.SearchParameter.AGEOFHOME;
import static com.dallaro.android.SearchParameter.AREA;
import static com.dallaro.android.SearchParameter.BATH;
import static com.dallaro.android.SearchParameter.BED;
import static com.dallaro.android.SearchParameter.HASOPENHOUSE;
import static com.dallaro.android.SearchParameter.PRICE;
import static com.dallaro.android.SearchParameter.PROPERTYTYPE;
import static com.dallaro.android.SearchParameter.SQUAREFOOTAGE;
import static com.dallaro.android.SearchParameter.TAB;

@EActivity(R.layout.activity_map_filter)
public class MapFilterActivity extends GATrackedActivity implements AdapterView.OnItemClickListener, LocationAutocompleteEnabled {

    /**
     * PRICE_STEP and NUM_PRICE_STEPS below are static and mutable, so every instance shares
     * them. They start on the for-sale scale, and the tab toggles overwrite them through
     * resetPriceRange.
     * Price values are the thumb index times PRICE_STEP, so 40 ticks give indices 0..39; for sale,
     * index 38 is $1,900,000.
     */
    public static int NUM_TICKS_FORSALE = 40;
    /**
     * With 40 rent ticks at a step of 100, indices run 0..39; index 38 reads $3,800 and the top
     * index 39 means no upper limit.
     */
    public static int NUM_TICKS_FORRENT = 40;
    public static int PRICE_STEP_FORSALE = 50000;
    public static int PRICE_STEP_FORRENT = 100;
    public static int PRICE_STEP = PRICE_STEP_FORSALE;
    public static int NUM_PRICE_STEPS = NUM_TICKS_FORSALE;

    @Bean
    SearchToolbarHelper searchToolbarHelper;

    @ViewById
    RangeBar mapFilterPrice;

    @ViewById
    SeekBar mapFilterAgeOfHome;
    @ViewById
    TextView mapFilterAgeOfHomeView;

    @ViewById
    SeekBar mapFilterSquareFeet;
    @ViewById
    TextView mapFilterSquareFeetView;

    @ViewById
    TextView mapFilterPriceView;
    @ViewById
    View mapFilterForRentToggle;
    @ViewById
    View mapFilterForSaleToggle;

    @ViewById
    DelayAutoCompleteTextView mapFilterArea;
    @ViewById
    ProgressBar mapFilterAreaProgressBar;
    /**
     * Stored here only so the popup handed over through setListPopupWindow can be returned by
     * getListPopupWindow.
     */
    ListPopupWindow listPopupWindow;

    @ViewById
    ToggleButton mapFilterOpenHouse;

    @ViewById
    View mapFilterListingTypeContainer;

    @Bean
    ViewUtility viewUtility;

    @Bean
    LoggingUtility loggingUtility;

    /**
     * Converts a stored price string into thumb indices on the current price scale.
     */
    ListingViewTransformer listingViewTransformer = new ListingViewTransformer();

    /**
     * Groups digits by thousands, so 1900000 is shown as 1,900,000.
     */
    DecimalFormat dFormat = new DecimalFormat("####,###,###");

    /**
     * Listeners and the bar's tick count are set up before defaults are applied, so the thumb
     * moves made while restoring the stored state refresh the price label.
     */
    @AfterViews
    void init() {

        configureViews();
        populateFilterDefaults();
        viewUtility.hideSoftKeyboard(this, mapFilterPrice);
    }

    void configureViews() {

        mapFilterPrice.setBarColor(Color.WHITE);
        // This uses whatever scale the static fields hold right now; the tab toggle run in
        // populateFilterDefaults can set it again.
        mapFilterPrice.setTickCount(NUM_PRICE_STEPS);
        // Any thumb move only refreshes the label; the price parameter is written at apply time
        // from the thumb indices.
        mapFilterPrice.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                updatePriceRange();
            }
        });

        // Takes effect at once rather than at apply: on stores the string "true", and off removes
        // the key, so a missing key means no open-house filter.
        mapFilterOpenHouse.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    sessionDataStore.getSearchParameters().set(SearchParameter.HASOPENHOUSE, "true");
                } else {
                    sessionDataStore.getSearchParameters().remove(SearchParameter.HASOPENHOUSE);
                }
            }
        });

        // Only the label is kept live here; the progress is copied into the search parameters by
        // applyAllFilters.
        mapFilterAgeOfHome.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateAgeOfHomeView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mapFilterSquareFeet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSqFootageView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        searchToolbarHelper.initForNonToolbarActivity(this, mapFilterArea);
        // Wires the area field to the shared location autocomplete behaviour, with this activity
        // as the LocationAutocompleteEnabled host.
        searchToolbarHelper.configureLocationAutocompleteEditText(this, mapFilterArea, mapFilterAreaProgressBar, mapFilterPriceView);
    }

    /**
     * Mirrors the stored session parameters into the views, then refreshes all three labels so
     * they match the restored positions.
     */
    void populateFilterDefaults() {

        // Only the button is highlighted; no PROPERTYTYPE value is stored, so "all" stays the
        // absence of the key.
        if (!sessionDataStore.getSearchParameters().contains(PROPERTYTYPE)) {
            toggleButtonOnOffColor(findViewById(R.id.mapFilterPropTypeall), true);
        }

        String area = (String) sessionDataStore.getSearchParameters().get(AREA);
        if (StringUtils.hasText(area)) {
            mapFilterArea.setText(area);
        }

        // The stored price is read before the tab toggle runs. resetPriceRange removes PRICE, so
        // it is put back afterwards, and a screen left without apply keeps it.
        String priceRange = (String) sessionDataStore.getSearchParameters().get(PRICE);
        String tab = (String) sessionDataStore.getSearchParameters().get(TAB);
        // Only the exact for-rent code picks the rent scale; any other tab value, including none,
        // goes through the for-sale toggle.
        if (Listing.listingType.FOR_RENT.getCode().equals(tab)) {
            mapFilterForRentToggle();
        } else {
            mapFilterForSaleToggle();
            // The toggle stores ALL_HOMES; the stored listing type goes back for the lookup below.
            sessionDataStore.getSearchParameters().set(TAB, Listing.listingType.get(tab).getCode());
        }
        sessionDataStore.getSearchParameters().set(PRICE, priceRange);

        // The toggle just run has set PRICE_STEP and NUM_PRICE_STEPS, so the stored string is
        // converted on the scale that matches the tab.
        ListingViewTransformer.PriceRange range = listingViewTransformer.extractPriceRangeToSteps(priceRange, PRICE_STEP, NUM_PRICE_STEPS);

        // If setting the indices throws, the exception is logged and the thumbs keep the full
        // range that resetPriceRange set.
        try {
            mapFilterPrice.setThumbIndices(range.low, range.high);
        } catch (Exception e) {
            loggingUtility.logException(e);
        }

        viewUtility.initProgressBar(AGEOFHOME, mapFilterAgeOfHome);
        viewUtility.initProgressBar(SQUAREFOOTAGE, mapFilterSquareFeet);

        // Only the exact string "true" turns the toggle on; any other value, or none, turns it
        // off.
        if ("true".equals(sessionDataStore.getSearchParameters().get(HASOPENHOUSE))) {
            mapFilterOpenHouse.toggleOn();
        } else {
            mapFilterOpenHouse.toggleOff();
        }

        // The view id is built from a prefix, the stored value and a suffix; for example, a BED
        // value of "3" looks up mapFilter3Bed, and a TAB value is looked up as mapFilterTab plus
        // that code.
        lookupAndSelectView(BED, "mapFilter", "Bed");
        lookupAndSelectView(BATH, "mapFilter", "Bath");
        lookupAndSelectView(TAB, "mapFilterTab", "");
        lookupAndSelectView(PROPERTYTYPE, "mapFilterPropType", "");

        // Called explicitly because the stored positions have just been set, and the seek bar
        // labels would otherwise keep their initial text.
        updatePriceRange();
        updateAgeOfHomeView();
        updateSqFootageView();
    }

    /**
     * Shows the listing type options and moves the price bar to the for-sale scale;
     * populateFilterDefaults also calls this directly.
     */
    @Click
    void mapFilterForSaleToggle() {

        mapFilterListingTypeContainer.setVisibility(View.VISIBLE);
        sessionDataStore.getSearchParameters().set(TAB, Listing.listingType.ALL_HOMES.getCode());
        toggleButtonOnOffColor(mapFilterForSaleToggle, true);
        toggleButtonOnOffColor(mapFilterForRentToggle, false);
        resetPriceRange(NUM_TICKS_FORSALE, PRICE_STEP_FORSALE);
    }

    /**
     * Hides the listing type options, which do not apply to rentals, and moves the price bar to
     * the rent scale.
     */
    @Click
    void mapFilterForRentToggle() {

        mapFilterListingTypeContainer.setVisibility(View.GONE);
        sessionDataStore.getSearchParameters().set(TAB, Listing.listingType.FOR_RENT.getCode());
        toggleButtonOnOffColor(mapFilterForRentToggle, true);
        toggleButtonOnOffColor(mapFilterForSaleToggle, false);
        resetPriceRange(NUM_TICKS_FORRENT, PRICE_STEP_FORRENT);
    }

    /**
     * The statics are updated first because the label and applyAllFilters read them. PRICE is
     * removed so that a range on the old scale is not read on the new one.
     */
    void resetPriceRange(int numTicks, int priceStep) {

        NUM_PRICE_STEPS = numTicks;
        PRICE_STEP = priceStep;
        mapFilterPrice.setThumbIndices(0, NUM_PRICE_STEPS - 1);
        mapFilterPrice.setTickCount(NUM_PRICE_STEPS);
        sessionDataStore.getSearchParameters().remove(PRICE);
    }

    /**
     * Highlights and re-stores the option whose id is built from the stored value; a missing or
     * blank value leaves the group untouched.
     */
    void lookupAndSelectView(SearchParameter param, String pre, String post) {

        String value = (String) sessionDataStore.getSearchParameters().get(param);
        if (StringUtils.hasText(value)) {
            int resID = getResources().getIdentifier(pre + value + post, "id", getPackageName());
            toggleSelected(param.toString(), findViewById(resID), true);
        }
    }

    /**
     * Handles a tap on an option inside a group. The parent's tag names the SearchParameter and
     * the tapped view's tag is the value. Every child is cleared and the key removed, and then the
     * tapped option is selected unless it was already the stored value. So tapping the selected
     * "2" leaves the parameter unset, while tapping "3" stores "3".
     */
    public void selectOption(View v) {

        // The value stored before the reset is kept so that a second tap on the same option can be
        // recognised as a deselect.
        ViewGroup parent = (ViewGroup) v.getParent();
        SearchParameter key = SearchParameter.valueOf((String) parent.getTag());
        String value = (String) sessionDataStore.getSearchParameters().get(key);

        sessionDataStore.getSearchParameters().remove(key);

        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);
            toggleSelected((String) parent.getTag(), child, false);
        }

        if (!v.getTag().equals(value)) {
            toggleSelected((String) parent.getTag(), v, true);
        }
    }

    /**
     * Turning off only changes colours; removing the key is left to the caller, as selectOption
     * does before clearing.
     */
    void toggleSelected(String parameterKey, View view, boolean on) {

        toggleButtonOnOffColor(view, on);

        if (on) {
            sessionDataStore.getSearchParameters().set(SearchParameter.valueOf(parameterKey), view.getTag());
        }
    }

    /**
     * Every view passed here is cast to TextView, so all option and toggle views must be
     * TextViews.
     */
    void toggleButtonOnOffColor(View view, boolean on) {

        if (on) {
            view.setBackground(getResources().getDrawable(R.color.map_free_draw_border));
            ((TextView) view).setTextColor(Color.WHITE);
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.grey_box_border));
            ((TextView) view).setTextColor(Color.BLACK);
        }
    }

    /**
     * The filter-applied flag is set before the parameters are built. An empty area finishes the
     * screen straight away, and a typed area is resolved through the location search first.
     */
    @Click
    void mapFilterApply() {

        sessionDataStore.setFilterApplied(true);
        if (applyAllFilters()) {
            String area = mapFilterArea.getText().toString();
            if (!StringUtils.hasText(area)) {
                postLocationResolution();
            } else {
                searchToolbarHelper.performAutocompleteLocationSearch(this, area, true);
            }
        }
    }

    /**
     * Thumbs at both ends remove PRICE; otherwise the range is stored as "low TO high". For sale,
     * indices 2 and 10 give "100000 TO 500000", and indices 2 and 39 give "100000 TO *" because
     * the top index means no limit. This always returns true.
     */
    boolean applyAllFilters() {

        int minPriceIndex = mapFilterPrice.getLeftIndex();
        int maxPriceIndex = mapFilterPrice.getRightIndex();

        if (minPriceIndex <= 0 && maxPriceIndex >= NUM_PRICE_STEPS - 1) {
            sessionDataStore.getSearchParameters().remove(PRICE);
        } else {
            String max = "" + (PRICE_STEP * maxPriceIndex);
            if (maxPriceIndex == NUM_PRICE_STEPS - 1) {
                max = "*";
            }
            sessionDataStore.getSearchParameters().set(PRICE, (PRICE_STEP * minPriceIndex) + " TO " + max);
        }

        viewUtility.captureProgressBarToSearchParams(AGEOFHOME, mapFilterAgeOfHome);
        viewUtility.captureProgressBarToSearchParams(SQUAREFOOTAGE, mapFilterSquareFeet);

        // The typed area text is kept in the search state before the location search runs.
        searchToolbarHelper.retainSearchArea(mapFilterArea);

        return true;
    }

    /**
     * A pick from the location disambiguation list is passed on by position, together with the
     * area field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        searchToolbarHelper.userSelectedDisambiguatedLocation(this, position, mapFilterArea, true);
    }

    /**
     * On the for-sale scale, thumbs at 2 and 39 read "$100,000 - No Limit"; on the rent scale,
     * thumbs at 5 and 20 read "$500 - $2,000".
     */
    void updatePriceRange() {

        String maxPrice = "$" + dFormat.format((mapFilterPrice.getRightIndex() * PRICE_STEP));
        if (mapFilterPrice.getRightIndex() == NUM_PRICE_STEPS - 1) {
            maxPrice = "No Limit";
        }
        mapFilterPriceView.setText("$" + dFormat.format((mapFilterPrice.getLeftIndex() * PRICE_STEP)) + " - " + maxPrice);
    }

    /**
     * A bar at its maximum gets a "+" suffix, for example "30+ years" when the max is 30.
     */
    void updateAgeOfHomeView() {

        String label = "" + mapFilterAgeOfHome.getProgress();
        if (mapFilterAgeOfHome.getProgress() == mapFilterAgeOfHome.getMax()) {
            label += "+";
        }
        mapFilterAgeOfHomeView.setText(label + " years");
    }

    /**
     * The raw progress value is shown without a unit.
     */
    void updateSqFootageView() {

        mapFilterSquareFeetView.setText("" + mapFilterSquareFeet.getProgress());
    }

    @Override
    protected String getGAViewName() {
        return "/mapFilter";
    }

    @Override
    public void nonDisambiguatedLocationSelected() {
    }

    @Override
    public void postLocationResolution() {
        finish();
    }

    @Override
    public void setListPopupWindow(ListPopupWindow listPopupWindow) {
        this.listPopupWindow = listPopupWindow;
    }

    @Override
    public ListPopupWindow getListPopupWindow() {
        return listPopupWindow;
    }

    @Override
    public SearchParameters getSearchParameters() {
        return sessionDataStore.getSearchParameters();
    }

    @Override
    public Toolbar getMapSearchToolbar() {
        return null;
    }
}
