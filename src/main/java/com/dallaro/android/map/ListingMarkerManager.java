/*
 * Keeps one ListingMarker per listing id in an ordered map, shared app-wide as a singleton bean.
 * Order matters: getPositionOfListing returns an index in iteration order, and sortByLocation
 * rebuilds the map in distance order. The selected marker is found by comparing marker titles.
 * remove and clear also take Markers off the map as they drop entries. A separate free-draw flag
 * is kept here for callers to toggle and read.
 */
package com.dallaro.android.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dallaro.android.SessionDataStore;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.ListingMarkerDistanceComparator;
import com.dallaro.android.utility.LoggingUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ListingMarkerManager {

    @Bean
    protected SessionDataStore sessionDataStore;
    @Bean
    LoggingUtility loggingUtility;
    /**
     * Iteration follows insertion order, or sort order after sortByLocation; putting an existing
     * id again replaces the value but keeps the entry's place.
     */
    private final LinkedHashMap<String, ListingMarker> listingMarkers = new LinkedHashMap<String, ListingMarker>();
    private ListingMarker selectedListingMarker;
    private boolean mapFreeDraw;

    public void add(String listingId, ListingMarker listingMarker) {
        listingMarkers.put(listingId, listingMarker);
    }

    /**
     * Matches entries by Marker.equals and drops them through the iterator, so the map is never
     * changed under the loop; entries whose Marker is null never match.
     */
    public void remove(Marker marker) {
        Iterator<ListingMarker> lmIt = getListingMarkers().values().iterator();
        while (lmIt.hasNext()) {
            ListingMarker lm = lmIt.next();
            if (marker.equals(lm.getMarker())) {
                lm.getMarker().remove();
                lmIt.remove();
            }
        }
    }

    /**
     * The first entry whose title matches wins; when none matches, the previous selection,
     * possibly null, is returned unchanged.
     */
    public ListingMarker determineSelectedMarkerListing(Marker selectedMarker) {
        for (ListingMarker lm : listingMarkers.values()) {
            if (markerMatch(lm, selectedMarker)) {
                selectedListingMarker = lm;
                break;
            }
        }
        return selectedListingMarker;
    }

    /**
     * A match compares titles only; any null listing, Marker or title on either side gives false.
     */
    public boolean markerMatch(ListingMarker lm, Marker m) {
        return  lm != null && lm.getListing() != null &&
                lm.getMarker() != null && lm.getMarker().getTitle() != null
            &&
                m != null && m.getTitle() != null &&
                m.getTitle().equals(lm.getMarker().getTitle());
    }
    /**
     * Returns the zero-based index in map order, e.g. 2 for the third entry, or -1 when no listing
     * has the same id.
     */
    public int getPositionOfListing(Listing listing) {
        int i = 0;
        boolean found = false;
        ListingMarker[] markers = getListingMarkers().values().toArray(new ListingMarker[getListingMarkers().size()]);
        for (; i < markers.length; i++) {
            if (markers[i].getListing().getId().equals(listing.getId())) {
                found = true;
                break;
            }
        }
        if (!found) {
            i = -1;
        }
        return i;
    }

    /**
     * If the comparator throws, the error is logged and the map is rebuilt from the list as it
     * stands; every entry is re-keyed by its listing's id.
     */
    public void sortByLocation(LatLng location) {
        List<ListingMarker> markers = new ArrayList<>(getListingMarkers().values());
        try {
            Collections.sort(markers, new ListingMarkerDistanceComparator(location));
        } catch (Exception e) {
            loggingUtility.logException(e);
        }
        listingMarkers.clear();
        for(ListingMarker lm : markers) {
            listingMarkers.put(lm.getListing().getId(), lm);
        }
    }

    public void clear() {
        // Each non-null Marker is taken off the map before its entry is removed through the
        // iterator.
        synchronized(listingMarkers) {
            Iterator<String> lmIt = getListingMarkers().keySet().iterator();
            while (lmIt.hasNext()) {
                String lmListingId = lmIt.next();
                ListingMarker lm = getListingMarkers().get(lmListingId);
                if (lm.getMarker() != null) {
                    lm.getMarker().remove();
                }
                lmIt.remove();
            }
        }
    }

    /**
     * Listings come back in the map's current order, e.g. distance order after sortByLocation.
     */
    public List<Listing> getVisibleListings() {
        List<Listing> listings = new ArrayList<>(getListingMarkers().size());
        for (ListingMarker marker : getListingMarkers().values()) {
            listings.add(marker.getListing());
        }
        return listings;
    }

    /**
     * The live map is returned, so changes made by callers change the manager's state.
     */
    public LinkedHashMap<String, ListingMarker> getListingMarkers() {
        return listingMarkers;
    }

    public ListingMarker getSelectedListingMarker() {
        return selectedListingMarker;
    }

    public void toggleMapFreeDraw() {
        mapFreeDraw = !mapFreeDraw;
    }

    public void turnOffMapFreeDraw() {
        mapFreeDraw = false;
    }

    public boolean isMapFreeDraw() {
        return mapFreeDraw;
    }
}
