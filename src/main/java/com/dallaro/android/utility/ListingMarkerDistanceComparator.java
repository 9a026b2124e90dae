package com.dallaro.android.utility;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dallaro.android.map.ListingMarker;

import java.util.Comparator;

/**
 * Orders listing markers by their listing's distance from the given point, nearest first. The
 * listings' coordinates must parse as doubles, or compare throws.
 */
public class ListingMarkerDistanceComparator implements Comparator<ListingMarker> {

    private LatLng location;

    public ListingMarkerDistanceComparator(LatLng location) {
        this.location = location;
    }

    @Override
    public int compare(ListingMarker lhs, ListingMarker rhs) {
        return Float.compare(distanceTo(lhs), distanceTo(rhs));
    }

    float distanceTo(ListingMarker listingMarker) {
        float[] results = new float[1];
        Location.distanceBetween(location.latitude, location.longitude,
                Double.parseDouble(listingMarker.getListing().getAddress().getLatitude()),
                Double.parseDouble(listingMarker.getListing().getAddress().getLongitude()), results);
        return results[0];
    }
}
