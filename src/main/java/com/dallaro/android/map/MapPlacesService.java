/*
 * Looks up nearby Google Places for the map's active place filters and adds map markers for school
 * places. getPlaces runs in the background and passes each returned place to addPlaceToMap, which
 * runs on the UI thread. There, matchToHFType decides whether the place gets a marker and
 * applyPlaceIcon picks its icon. The markers are kept grouped by type in places, so that
 * removePlaceFromMap can clear one group and isMarkerAGooglePlace can recognise a tapped marker.
 */
package com.dallaro.android.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dallaro.android.R;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.activity.MapSearchActivity;
import com.dallaro.android.utility.LoggingUtility;

import java.util.Iterator;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.gmarz.googleplaces.GooglePlaces;
import org.gmarz.googleplaces.models.Place;
import org.gmarz.googleplaces.models.PlacesResult;
import org.gmarz.googleplaces.models.Result;
import org.json.JSONArray;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;

@EBean(scope = EBean.Scope.Singleton)
public class MapPlacesService {

    public static final String SCHOOL = "school";
    @Bean
    LoggingUtility loggingUtility;
    /**
     * matchToHFType returns only SCHOOL or null, and addPlaceToMap adds only when it has text, so
     * "school" is the only key ever added.
     */
    MultiValueMap<String, Marker> places = new LinkedMultiValueMap<>();

    @Background
    public void getPlaces(MapSearchActivity hfMapActv, LatLng location) {
        // With no filters set, nothing is fetched; otherwise filters [school, restaurant] are
        // joined into "school|restaurant".
        if (!hfMapActv.getHfGoogleMapDecorator().getPlacesFilters().isEmpty()) {
            String placesToFetch = StringUtils.collectionToDelimitedString(hfMapActv.getHfGoogleMapDecorator()
                    .getPlacesFilters(), "|");
            try {
                GooglePlaces googlePlaces = new GooglePlaces("YOUR_GOOGLE_PLACES_API_KEY");
                PlacesResult placesResult = googlePlaces.getPlaces(placesToFetch, 500, location.latitude, location.longitude);
                // A non-OK status or an empty result adds nothing and logs nothing; only thrown
                // exceptions are logged.
                if (placesResult.getStatusCode() == Result.StatusCode.OK) {
                    if (!placesResult.getPlaces().isEmpty()) {
                        for (Place place : placesResult.getPlaces()) {
                            addPlaceToMap(hfMapActv, place);
                        }
                    }
                }
            } catch (Exception e) {
                loggingUtility.logException(e);
            }
        }
    }

    @UiThread
    void addPlaceToMap(HFMapActivity hfMapActv, Place place) {
        String type = matchToHFType(place.getTypes());
        if (StringUtils.hasText(type)) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(place.getLatitude(), place.getLongitude()))
                    .title(place.getName());
            markerOptions.icon(applyPlaceIcon(place.getTypes()));

            Marker marker = hfMapActv.getGoogleMap().addMarker(markerOptions);
            // Markers are appended without checking for duplicates, so fetching the same area
            // again adds a second marker for each place.
            places.add(type, marker);
        }
    }

    /**
     * The markers are removed from the map and from the list, but the keyword stays in places with
     * an empty list.
     */
    @UiThread
    public void removePlaceFromMap(String keyword) {
        if (places.get(keyword) != null) {
            Iterator<Marker> mIt = places.get(keyword).iterator();
            while (mIt.hasNext()) {
                Marker m = mIt.next();
                m.remove();
                mIt.remove();
            }
        }
    }

    /**
     * The first element matching any group decides the icon, and within one element food or
     * restaurant beats bar or cocktail, which beats school, e.g. ["bar","restaurant"] gives the
     * bar icon. Matching is by substring, so "primary_school" counts as a school.
     */
    public BitmapDescriptor applyPlaceIcon(JSONArray types) {
        int currIcon = -1;
        for (int i=0; i<types.length(); i++) {
            try {
                String type = types.getString(i);
                if (type.contains("food") || type.contains("restaurant")) {
                    currIcon = R.drawable.icon_mappnt_resturant;
                    break;
                } else if (type.contains("bar") || type.contains("cocktail")) {
                    currIcon = R.drawable.icon_mappnt_bar;
                    break;
                } else if (type.contains(SCHOOL)) {
                    currIcon = R.drawable.icon_mappnt_school;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return BitmapDescriptorFactory.fromResource(currIcon);
    }

    /**
     * The first school-only element decides, e.g. ["point_of_interest","primary_school"] gives
     * SCHOOL; ["food","school"] also gives SCHOOL from its second element, although applyPlaceIcon
     * gives that place the restaurant icon.
     */
    public String matchToHFType(JSONArray types) {
        for (int i=0; i<types.length(); i++) {
            try {
                String type = types.getString(i);
                // only a type naming a school alone, not food or drink, counts
                if (!type.contains("food") && !type.contains("restaurant")
                        && !type.contains("bar") && !type.contains("cocktail")
                        && type.contains(SCHOOL)) {
                    return SCHOOL;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each group is searched in turn, using Marker equality.
     */
    public boolean isMarkerAGooglePlace(Marker marker) {
        for (String type : places.keySet()) {
            if (places.get(type).contains(marker)) {
                return true;
            }
        }
        return false;
    }
}
