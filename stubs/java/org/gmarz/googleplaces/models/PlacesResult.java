// Stand-in for org.gmarz.googleplaces' PlacesResult (not served): a nearby-search answer, read
// from its JSON {status, results:[...]}.
package org.gmarz.googleplaces.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlacesResult extends Result {
    private final List<Place> places = new ArrayList<>();

    public PlacesResult(JSONObject answer) throws JSONException {
        super(answer.optString("status", null));
        JSONArray results = answer.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            places.add(new Place(results.getJSONObject(i)));
        }
    }

    public List<Place> getPlaces() {
        return places;
    }
}
