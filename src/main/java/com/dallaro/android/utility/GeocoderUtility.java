package com.dallaro.android.utility;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dallaro.android.model.Address;

import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.springframework.util.StringUtils;

/**
 * Location helpers for the map search: nearness of two points, a readable name for a point, and
 * whether a listing lies inside the area drawn on the map.
 */
@EBean
public class GeocoderUtility {

    /**
     * Points closer than this are the same place for a new search.
     */
    public static final float NEAR_DISTANCE_METERS = 100;

    /**
     * True when both points are known and less than NEAR_DISTANCE_METERS apart.
     */
    public static boolean isPointNearPoint(LatLng first, LatLng second) {
        if (first == null || second == null) {
            return false;
        }
        float[] results = new float[1];
        Location.distanceBetween(first.latitude, first.longitude, second.latitude, second.longitude, results);
        return results[0] < NEAR_DISTANCE_METERS;
    }

    /**
     * "City, ST" from the platform geocoder, the form the geocoding service resolves; when the
     * geocoder has no such answer, the coordinates as "lat, lng".
     */
    public static String getLocationDescriptionFromLatLon(Context context, Double latitude, Double longitude) {
        try {
            if (Geocoder.isPresent()) {
                List<android.location.Address> found = new Geocoder(context, Locale.US).getFromLocation(latitude, longitude, 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address address = found.get(0);
                    if (StringUtils.hasText(address.getLocality()) && StringUtils.hasText(address.getAdminArea())) {
                        return address.getLocality() + ", " + address.getAdminArea();
                    }
                }
            }
        } catch (Exception e) {
            // no geocoder answer: fall back to the coordinates
        }
        return String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
    }

    /**
     * True when no area is drawn (no polygon points); otherwise whether the listing's coordinates
     * lie inside the polygon given by the two coordinate lists (ray casting).
     */
    public boolean isListingInShowablePolygon(Context context, List<Double> polyLatitudes, List<Double> polyLongitudes, Address address) {
        if (polyLatitudes == null || polyLongitudes == null || polyLatitudes.size() < 3 || polyLatitudes.size() != polyLongitudes.size()) {
            return true;
        }
        double latitude = Double.parseDouble(address.getLatitude());
        double longitude = Double.parseDouble(address.getLongitude());
        boolean inside = false;
        for (int i = 0, j = polyLatitudes.size() - 1; i < polyLatitudes.size(); j = i++) {
            double latI = polyLatitudes.get(i);
            double lngI = polyLongitudes.get(i);
            double latJ = polyLatitudes.get(j);
            double lngJ = polyLongitudes.get(j);
            if ((latI > latitude) != (latJ > latitude)
                    && longitude < (lngJ - lngI) * (latitude - latI) / (latJ - latI) + lngI) {
                inside = !inside;
            }
        }
        return inside;
    }
}
