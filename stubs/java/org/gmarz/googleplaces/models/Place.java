// Stand-in for org.gmarz.googleplaces' Place (not served): one place of a nearby-search answer,
// read from its JSON {name, types:[...], geometry:{location:{lat, lng}}}.
package org.gmarz.googleplaces.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place {
    private final String name;
    private final double latitude;
    private final double longitude;
    private final JSONArray types;

    Place(JSONObject json) throws JSONException {
        name = json.optString("name", null);
        JSONObject location = json.getJSONObject("geometry").getJSONObject("location");
        latitude = location.getDouble("lat");
        longitude = location.getDouble("lng");
        JSONArray given = json.optJSONArray("types");
        types = given != null ? given : new JSONArray();
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public JSONArray getTypes() {
        return types;
    }
}
