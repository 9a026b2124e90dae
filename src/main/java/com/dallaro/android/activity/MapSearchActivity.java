/*
 * Drives the main map screen, whose sliding panel switches between a collapsed layout and an
 * expanded map with the toolbar's touch handling. init prepares the toolbar search and starts
 * collapsed; expandMap and mapCollapse move between the two states, and back first collapses an
 * expanded map. The for-sale, rentals and open-house entries reset the shared search parameters,
 * set one value, mark the filter as applied and open the filter screen. Location search and
 * resolution are handed to searchToolbarHelper through the LocationAutocompleteEnabled callbacks,
 * and isInForeground follows onResume and onPause.
 */
package com.dallaro.android.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;

import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.map.MapPlacesService;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.GraphicsUtility;
import com.dallaro.android.utility.ViewUtility;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_map_search)
public class MapSearchActivity extends HFMapActivity implements PopupMenu.OnDismissListener, PopupMenu.OnMenuItemClickListener, AdapterView.OnItemClickListener, LocationAutocompleteEnabled {

    @ViewById
    SlidingUpPanelLayout mapSearchSlidingPanel;

    @ViewById
    Toolbar mapSearchToolbar;

    @ViewById
    View mapSlideContainer;

    @Bean
    ViewUtility viewUtility;

    @Bean
    GraphicsUtility graphicsUtility;

    /**
     * Starts false and is set only by onResume and onPause.
     */
    boolean isInForeground = false;

    /**
     * super.init runs first because everything below uses the inherited helpers and views.
     */
    @Override
    public void init() {

        super.init();
        searchToolbarHelper.initForToolbarActivity(this, this);
        searchToolbarHelper.populateMapSearchLocationAreaDescription();

        mapSearchToolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touch is disabled only while expanded, so a touch on the toolbar in that state
                // enables panel sliding again.
                if (!mapSearchSlidingPanel.isTouchEnabled()) {

                    mapSearchSlidingPanel.setTouchEnabled(true);

                    // re-dispatch the event now that the panel accepts touches
                    dispatchTouchEvent(event);
                }
                // Every toolbar touch is reported as consumed, whatever the panel state.
                return true;
            }
        });

        // The screen always starts collapsed, with the toolbar and draw frame hidden.
        mapCollapse();
    }

    /**
     * The listing info window is hidden before the search, so it is not left open over the new
     * results.
     */
    void performUserLocationSearchAndCloseSearchBox() {

        hfGoogleMapDecorator.hideListingInfoWindow();
        searchToolbarHelper.performUserLocationSearchAndCloseSearchBox();
    }

    /**
     * Only the school item applies a places filter; any other item is ignored but still reported
     * as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mapPlaceFilterSchool:
                hfGoogleMapDecorator.applyFilterSelection(item, MapPlacesService.SCHOOL);
                break;
        }
        return true;
    }

    /**
     * Reached directly from its click and through filterPropertyTypeFromMenuClick; the save-search
     * card is reset to the window background before the filter screen opens.
     */
    @Click
    void mapFilterActivity() {

        mapSaveSearchCardView.setCardBackgroundColor(getResources().getColor(R.color.windowBackground));
        Intent filterIntent = new Intent(this, MapFilterActivity_.class);
        startActivity(filterIntent);
    }

    @Click
    void mapPlacesFilter(View anchor) {

        hfGoogleMapDecorator.showPlacesFilterPopup(anchor);
    }

    /**
     * Besides its click, this is called by init and onBackPressed to put the collapsed layout back
     * with panel touch enabled.
     */
    @Click
    public void mapCollapse() {

        mapSearchSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        mapSearchSlidingPanel.setTouchEnabled(true);
        mapSearchToolbar.setVisibility(View.GONE);
        mapDrawFrame.setVisibility(View.GONE);
    }

    /**
     * AndroidAnnotations runs this on the UI thread, so it may be called from other threads. The
     * state check makes repeat calls do nothing, and disabling touch stops the expanded panel from
     * being dragged until the toolbar turns it back on.
     */
    @Override
    @UiThread
    public void expandMap() {

        if (mapSearchSlidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {

            mapDrawFrame.setVisibility(View.VISIBLE);
            mapSearchSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            mapSearchSlidingPanel.setTouchEnabled(false);
        }
    }

    /**
     * Every activity-level touch passes through the map decorator's gesture detector before normal
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        hfGoogleMapDecorator.getGestureDetector().onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * configureDefaults resets the shared parameters, so only the for-sale tab is set before the
     * filter screen opens.
     */
    @Click
    void mapSearchForSale() {

        searchParameters.configureDefaults();
        searchParameters.set(SearchParameter.TAB, Listing.listingType.ALL_HOMES.getCode());
        filterPropertyTypeFromMenuClick();
    }

    @Click
    void mapSearchRentals() {

        searchParameters.configureDefaults();
        searchParameters.set(SearchParameter.TAB, Listing.listingType.FOR_RENT.getCode());
        filterPropertyTypeFromMenuClick();
    }

    /**
     * Unlike the two entries above, this leaves TAB as configureDefaults left it and only adds the
     * open-house flag.
     */
    @Click
    void mapSearchOpenHouses() {

        searchParameters.configureDefaults();
        searchParameters.set(SearchParameter.HASOPENHOUSE, "true");
        filterPropertyTypeFromMenuClick();
    }

    @Click
    void mapSearchPrivacyPolicy() {

        Intent intent = new Intent(this, PrivacyPolicyActivity_.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Click
    void mapSearchTermsAndConditions() {

        Intent intent = new Intent(this, TermsAndConditionsActivity_.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Click
    void mapSearchMyFavorites() {

        Intent intent = new Intent(this, MyFavoritesActivity_.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Click
    void mapSearchMyAccount() {

        Intent intent = new Intent(this, MyAccountActivity_.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * An expanded map is collapsed and its info window hidden, instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {

        if (mapSearchSlidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            hfGoogleMapDecorator.hideListingInfoWindow();
            mapCollapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        isInForeground = true;
    }

    @Override
    public void onPause() {

        super.onPause();
        isInForeground = false;
    }

    @Override
    protected String getGAViewName() {
        return "/mapView";
    }

    /**
     * The filter-applied flag is set before the filter screen opens.
     */
    void filterPropertyTypeFromMenuClick() {

        sessionDataStore.setFilterApplied(true);
        mapFilterActivity();
    }

    /**
     * A location list pick is resolved by position alone through the toolbar helper.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        searchToolbarHelper.locationItemClicked(position);
    }

    /**
     * Dismissing the places popup fetches places again around the last known location.
     */
    @Override
    public void onDismiss(PopupMenu menu) {

        mapPlacesService.getPlaces(this, locationService.getLastLocation());
    }

    /**
     * A location that needs no disambiguation goes straight to the search and closes the search
     * box.
     */
    @Override
    public void nonDisambiguatedLocationSelected() {
        performUserLocationSearchAndCloseSearchBox();
    }

    @Override
    public void postLocationResolution() {

        // After a location is resolved, the toolbar state is updated, free-draw UI is turned off,
        // then the map resumes.
        searchToolbarHelper.postLocationResolution();
        toggleFreeDrawUI(true);
        resume();
    }

    @Override
    public void setListPopupWindow(ListPopupWindow listPopupWindow) {
        this.listPopupWindow = listPopupWindow;
    }

    ListPopupWindow listPopupWindow;

    @Override
    public ListPopupWindow getListPopupWindow() {
        return listPopupWindow;
    }

    /**
     * The accessors below expose views and state to other classes.
     */
    public SlidingUpPanelLayout getMapSearchSlidingPanel() {
        return mapSearchSlidingPanel;
    }

    @Override
    public Toolbar getMapSearchToolbar() {
        return mapSearchToolbar;
    }

    public View getMapSlideContainer() {
        return mapSlideContainer;
    }

    public boolean isInForeground() {
        return isInForeground;
    }
}
