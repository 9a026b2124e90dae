/*
 * Shows search-result listings in a scrolling list and runs new searches from the map search
 * toolbar. After the views are bound, init reads the search parameters from the session store,
 * attaches a fresh adapter, registers the fragment with the search helper and wires the toolbar
 * helper to it. Each search() reloads the parameters from the application, clears the filter flag
 * and starts a search at the last known location. Results come back through listingSearchCompleted
 * and are pushed into the adapter on the main thread. The listener registration made in init is
 * removed in onDestroy.
 */
package com.dallaro.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameters;
import com.dallaro.android.SessionDataStore;
import com.dallaro.android.activity.GATrackedActivity;
import com.dallaro.android.activity.LocationAutocompleteEnabled;
import com.dallaro.android.activity.MapFilterActivity_;
import com.dallaro.android.activity.MapSearchActivity_;
import com.dallaro.android.adapter.ListingListViewAdapter;
import com.dallaro.android.helper.SearchToolbarHelper;
import com.dallaro.android.listener.ListingSearchCompletedListener;
import com.dallaro.android.map.ListingMarkerManager;
import com.dallaro.android.map.LocationService;
import com.dallaro.android.task.ListingServicesSearchHelper;
import com.dallaro.android.task.ListingServicesSearchResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_listing_list)
public class ListingListFragment extends Fragment implements AdapterView.OnItemClickListener,
        LocationAutocompleteEnabled, ListingSearchCompletedListener {

    @App
    DallaRoApplication dallaRoApplication;

    @ViewById
    RecyclerView listingsListView;

    /**
     * Built in init rather than injected, so it is null until the views are bound.
     */
    ListingListViewAdapter listingsAdapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Given to the toolbar helper through getSearchParameters; set from the session store in init,
     * then replaced by the application's copy on every search().
     */
    SearchParameters searchParameters;

    @Bean
    LocationService locationService;

    @Bean
    ListingServicesSearchHelper listingServicesSearchHelper;

    @Bean
    ListingMarkerManager listingMarkerManager;

    @Bean
    SearchToolbarHelper searchToolbarHelper;

    @ViewById
    Toolbar mapSearchToolbar;

    @Bean
    SessionDataStore sessionDataStore;

    /**
     * Filled and read only by the toolbar helper through the setter and getter below; this
     * fragment never creates the popup.
     */
    ListPopupWindow listPopupWindow;

    @AfterViews
    public void init(){
        searchParameters = sessionDataStore.getSearchParameters();

        layoutManager = new LinearLayoutManager(getActivity());
        // A fixed size lets RecyclerView skip measuring itself again each time the adapter's
        // contents change.
        listingsListView.setHasFixedSize(true);

        listingsListView.setLayoutManager(layoutManager);
        listingsAdapter = new ListingListViewAdapter(getActivity(), listingMarkerManager, sessionDataStore);
        listingsListView.setAdapter(listingsAdapter);

        // Paired with the removal in onDestroy; without that removal the helper would keep
        // delivering results to a destroyed fragment.
        listingServicesSearchHelper.addListingSearchCompletedListener(this);

        // The cast requires the host activity to be a GATrackedActivity, and throws
        // ClassCastException for any other host.
        searchToolbarHelper.initForToolbarActivity(this, (GATrackedActivity) getActivity());
        searchToolbarHelper.populateMapSearchLocationAreaDescription();

        mapSearchToolbar.setVisibility(View.VISIBLE);
    }

    @UiThread
    void performUserLocationSearchAndCloseSearchBox(){
        searchToolbarHelper.performUserLocationSearchAndCloseSearchBox();
    }

    @UiThread
    public void search() {
        searchParameters =  dallaRoApplication.getSearchParameters();

        // Any search started here consumes a pending filter flag, so later code sees it as false.
        if(sessionDataStore.isFilterApplied()) {
            sessionDataStore.setFilterApplied(false);
        }

        searchToolbarHelper.populateMapSearchLocationAreaDescription();
        // Starts an asynchronous search; its results arrive later in listingSearchCompleted
        // instead of being returned here.
        listingServicesSearchHelper.search(getActivity(), locationService.getLastLocation());
    }

    @Override
    public void listingSearchCompleted(ListingServicesSearchResponse response) {
        // resetAdapter is marked @UiThread, so the adapter is changed on the main thread whichever
        // thread delivers this callback.
        resetAdapter(response);
    }

    @UiThread
    void resetAdapter(ListingServicesSearchResponse response){
        listingsAdapter.setListings(response.getListings());
        // Without this call the RecyclerView would keep drawing the old rows; it redraws every row
        // rather than only the changed ones.
        listingsAdapter.notifyDataSetChanged();
    }

    @Click
    void mapFilterActivity(){
        Intent filterIntent = new Intent(getActivity(), MapFilterActivity_.class);
        // Request code 0 is never checked, because onActivityResult reruns the search for any
        // result.
        startActivityForResult(filterIntent, 0);
    }

    @Override
    public void onActivityResult(final int req, final int resp, final Intent data) {
        super.onActivityResult(req,resp,data);

        // Runs even when the filter screen is cancelled or returns no data, because neither resp
        // nor data is read.
        search();
    }

    @Override
    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    @Override
    public Toolbar getMapSearchToolbar() {
        return mapSearchToolbar;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // Only the tapped row's position is passed on; the helper works out the location that row
        // stands for.
        searchToolbarHelper.locationItemClicked(position);
    }

    @Override
    public void onDestroy(){
        listingServicesSearchHelper.removeListingSearchCompletedListener(this);

        super.onDestroy();
    }

    @Override
    public void nonDisambiguatedLocationSelected() {
        performUserLocationSearchAndCloseSearchBox();
    }

    @Override
    public void postLocationResolution() {
        // The helper does its own step first; search() then reloads the parameters and starts the
        // query.
        searchToolbarHelper.postLocationResolution();
        search();
    }

    @Click
    public void mapCollapse(){
        // finish() only schedules the end of the activity, so getActivity() still works for the
        // start call below. The list screen leaves the back stack and the map screen takes its
        // place.
        getActivity().finish();
        Intent mapIntent = new Intent(getActivity(), MapSearchActivity_.class);
        getActivity().startActivity(mapIntent);
    }

    @Override
    public void setListPopupWindow(ListPopupWindow listPopupWindow) {
        this.listPopupWindow = listPopupWindow;
    }

    @Override
    public ListPopupWindow getListPopupWindow() {
        return listPopupWindow;
    }
}
