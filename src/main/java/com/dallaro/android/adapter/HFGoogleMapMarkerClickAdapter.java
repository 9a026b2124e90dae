package com.dallaro.android.adapter;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.map.ListingMarker;
import com.dallaro.android.map.ListingMarkerManager;

/**
 * This class handles click events on Map markers and keeps the listing info pager
 * in sync with the selected marker.
 */
public class HFGoogleMapMarkerClickAdapter implements GoogleMap.OnMarkerClickListener,
ViewPager.OnPageChangeListener {
	private HFMapActivity activity;

	private ListingMarkerManager listingMarkerManager;

	public HFGoogleMapMarkerClickAdapter(HFMapActivity activity) {
		this.activity = activity;
		listingMarkerManager = activity.getListingMarkerManager();
	}

	/**
	 * This method is to handle the click event of markers
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker tap hands camera control back to the app, so later swipes recenter the map
		// instead of only hiding the info window.
		activity.getHfGoogleMapDecorator().setUserPositionedCamera(false);

		// Check if marker is a Google Place
		if (!activity.getMapPlacesService().isMarkerAGooglePlace(marker)) {
			ViewPager pager = activity.getMapSearchListingInfoView();

			// The pager may gain its adapter here, because getAdapter attaches one on first use.
			MapListingInfoPagerAdapter adapter = getAdapter(pager);

			// A marker with no matching listing is ignored, but the click is still consumed.
			ListingMarker listingMarker = listingMarkerManager.determineSelectedMarkerListing(marker);
			if (listingMarker != null) {
				activity.getHfGoogleMapMarkerUtility().decorateMarker(activity, listingMarker);

				// Reposition the map to selected listing marker
				activity.getHfGoogleMapMarkerUtility().selectAndCenterMapOnMarker(
				    activity, listingMarker, false);

				// selectMarker returns 0 when the marker is not in the adapter's snapshot, so the
				// pager then falls back to the first page.
				int adapterPosition = adapter.selectMarker(listingMarker.getMarker());
				pager.setCurrentItem(adapterPosition);
				activity.getSessionDataStore().setCurrentListing(listingMarker.getListing());
			}
		}

		// Returning true consumes every click, Google Place markers included, so the map's default
		// info window and camera move never run.
		return true;
	}

	/**
	 * This method is triggered when the swipe horizontal action is performed.
	 */
	@Override
	public void onPageSelected(int position) {		
		// Do nothing if the info view is not visible
		if(activity.getMapSearchListingInfoView().getVisibility() == View.VISIBLE) {
			// Once the user has moved the camera, a swipe only hides the info window and leaves
			// the map where it is.
			if (activity.getHfGoogleMapDecorator().isUserPositionedCamera()
			    && (activity.getMapSearchListingInfoView().getVisibility() == View.VISIBLE)) {
				activity.getHfGoogleMapDecorator().hideListingInfoWindow();
			} else {
				MapListingInfoPagerAdapter adapter = getAdapter(activity
				    .getMapSearchListingInfoView());
				// The page index is an index into the map's insertion order, the same order
				// getItem uses to build pages.
				ListingMarker listingMarker = (ListingMarker) adapter.getListingMarkers()
				    .values().toArray()[position];

				// Recenter only when the marker is off screen, so swiping between visible markers
				// keeps the camera still.
				boolean centerOnMarker = !activity.getHfGoogleMapMarkerUtility().checkIfMarkerWithinMapViewport(
				    activity, listingMarker);

				// Reposition the map to selected listing marker
				activity.getHfGoogleMapMarkerUtility().selectAndCenterMapOnMarker(
				    activity, listingMarker, centerOnMarker);

				adapter.selectMarker(listingMarker.getMarker());
				activity.getHfGoogleMapMarkerUtility().decorateMarker(
				    activity, listingMarker);
				activity.getSessionDataStore().setCurrentListing(listingMarker.getListing());

				activity.getMapSearchListingInfoView().setCurrentItem(position);
			}
		}
	}

	/**
	 * This method returns the pager's adapter, creating and attaching one when
	 * the pager has none yet
	 * 
	 * @param pager
	 *            ViewPager
	 * @return MapListingInfoPagerAdapter
	 */
	MapListingInfoPagerAdapter getAdapter(ViewPager pager) {
		// Set the pager adapter
		MapListingInfoPagerAdapter adapter;
		// The first call wires the pager: adapter, this listener and a data-set observer. Later
		// calls reuse the adapter already attached.
		if (pager.getAdapter() == null) {
			adapter = new MapListingInfoPagerAdapter(
			    activity.getSupportFragmentManager());

			adapter.setActivity(activity);
			pager.setAdapter(adapter);

			// Set the onPageChangeListener on the pager
			pager.addOnPageChangeListener(this);

			// final reference for use inside the observer
			final MapListingInfoPagerAdapter listingAdapter = adapter;

			// After each data change, jumps back to the last selected listing. Restore failures
			// are swallowed so a data change never throws here.
			adapter.registerDataSetObserver(new DataSetObserver(){

				@Override
                public void onChanged() {
					
					// restore the last viewed listing position after the data set changes
					
					try {
						if(listingAdapter.getLastGalleryViewedListing() != null)
						{
							activity.getMapSearchListingInfoView().setCurrentItem(listingAdapter.getLastGalleryViewedListing().position, false);						
						}
					} catch(Exception e) {
						// a failed restore is ignored
					}
                }				
			});
			
			// Loading runs after the observer is registered, so this first notification also
			// triggers the restore.
			adapter.resetListingMarkerSet(listingMarkerManager);
		} else {
			adapter = (MapListingInfoPagerAdapter) pager.getAdapter();
		}
		return adapter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Unused method
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
	    int positionOffsetPixels) {
		// Unused method
	}
}
