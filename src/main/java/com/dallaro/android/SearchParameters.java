package com.dallaro.android;

import java.util.EnumMap;
import java.util.Map;

/**
 * The session's listing search parameters. One instance lives in the application and is shared by
 * every screen, so it is changed in place and never replaced. The map keeps the enum order, so the
 * same parameters always give the same query.
 */
public class SearchParameters {

    private final Map<SearchParameter, Object> parameters = new EnumMap<SearchParameter, Object>(SearchParameter.class);

    public Object get(SearchParameter parameter) {
        return parameters.get(parameter);
    }

    /**
     * Text is stored as a String. The coordinates are read back as Double (LocationService,
     * HFMapActivity), so coordinates given as text, e.g. from a saved search, are stored parsed.
     * A null value removes the parameter.
     */
    public void set(SearchParameter parameter, Object value) {
        if (value == null) {
            parameters.remove(parameter);
            return;
        }
        if (value instanceof CharSequence) {
            value = value.toString();
            if (SearchParameter.LATITUDE == parameter || SearchParameter.LONGITUDE == parameter) {
                value = Double.valueOf((String) value);
            }
        }
        parameters.put(parameter, value);
    }

    public void remove(SearchParameter parameter) {
        parameters.remove(parameter);
    }

    public boolean contains(SearchParameter parameter) {
        return parameters.containsKey(parameter);
    }

    /**
     * The live map, read by UrlConstruction.
     */
    public Map<SearchParameter, Object> getMap() {
        return parameters;
    }

    /**
     * Drops every filter and keeps the location: latitude, longitude and the area that names
     * them.
     */
    public void configureDefaults() {
        for (SearchParameter parameter : SearchParameter.values()) {
            if (SearchParameter.LATITUDE != parameter && SearchParameter.LONGITUDE != parameter && SearchParameter.AREA != parameter) {
                parameters.remove(parameter);
            }
        }
    }
}
