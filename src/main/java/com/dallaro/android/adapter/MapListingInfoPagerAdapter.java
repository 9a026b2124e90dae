/*
 * Pager adapter that shows one info fragment per listing marker, ordered as in a LinkedHashMap
 * copied from ListingMarkerManager. selectMarker maps a map marker to its page index and records
 * it as the last viewed listing. setActivity must be called before selectMarker, because
 * selectMarker reads the marker manager through the activity.
 */
package com.dallaro.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.android.gms.maps.model.Marker;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.fragment.MapListingInfoPagerFragment;
import com.dallaro.android.map.ListingMarker;
import com.dallaro.android.map.ListingMarkerManager;

import java.util.LinkedHashMap;

public class MapListingInfoPagerAdapter extends FragmentStatePagerAdapter{

	private LinkedHashMap<String, ListingMarker> listingMarkers = 
            new LinkedHashMap<String, ListingMarker>();
	
	private HFMapActivity activity;

	private ListingPosition lastGalleryViewedListing;

	public MapListingInfoPagerAdapter(FragmentManager fm) {
		super(fm);		
	}
	
	// rebuild list of currently selected listingMarkers from a copy
	// of the manager's markers
	public void resetListingMarkerSet(ListingMarkerManager markerManager){
		listingMarkers = 
				(LinkedHashMap<String, ListingMarker>) markerManager.getListingMarkers().clone();
		// The clone is shallow, so markers added to the manager afterwards stay out of the pager
		// until the next reset.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Indexes a fresh array of the map's values; with markers a, b and c, position 2 gives c.
		ListingMarker listingMarker = (ListingMarker) listingMarkers.values()
				.toArray()[position];

		MapListingInfoPagerFragment fragment = new MapListingInfoPagerFragment();
		// Passes a one-based index and the total, so page 0 of 4 markers gets 1 and 4.
		fragment.init(listingMarker.getListing(), position + 1, listingMarkers.size());
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of keeping
		// stale fragments.
		return POSITION_NONE;
	}
	
	/**
	 * This method returns the position for the selected marker
	 * 
	 * @param marker
	 *            Marker
	 * @return it returns the position for the selected marker
	 */
	public int selectMarker(Marker marker) {
		// Starts at -1 so the first increment gives 0. For markers a, b and c and a click on b, a
		// fails and clears the last listing, then b is stored and 1 is returned; when nothing
		// matches, 0 is returned.
		int position = -1;
		for (ListingMarker listingMarker : listingMarkers.values()) {
			position++;
			if (activity.getListingMarkerManager().markerMatch(listingMarker, marker)) {
				setLastGalleryViewedListing(new ListingPosition(listingMarker, position));
				return position;
			}
			setLastGalleryViewedListing(null);
		}

		return 0;
	}
	
	public LinkedHashMap<String, ListingMarker> getListingMarkers() {
		return listingMarkers;
	}
	
	public void setLastGalleryViewedListing(ListingPosition lastGalleryViewedListing) {
    	this.lastGalleryViewedListing = lastGalleryViewedListing;
    }
	
	public ListingPosition getLastGalleryViewedListing() {
    	return lastGalleryViewedListing;
    }
	
	@Override
	public int getCount() {
		return listingMarkers.size();
	}
	
	public class ListingPosition {
		public ListingMarker listingMarker;
		public int position;
		
		ListingPosition(ListingMarker listingMarker, int position) {
	        this.listingMarker = listingMarker;
	        this.position = position;
        }
	}
	
    public void setActivity(HFMapActivity activity) {
    	this.activity = activity;
    }
}
