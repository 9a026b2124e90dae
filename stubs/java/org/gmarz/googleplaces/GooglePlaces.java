// Stand-in for org.gmarz.googleplaces' GooglePlaces (not served): asks a places nearby-search
// endpoint over HTTP and reads the JSON answer. The endpoint is the Java system property
// dallaro.places.url, by default Google's nearby-search URL.
package org.gmarz.googleplaces;

import org.gmarz.googleplaces.models.PlacesResult;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GooglePlaces {
    private static final String DEFAULT_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";

    private final String apiKey;

    public GooglePlaces(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Places of the given types ("|"-separated) within radius metres of the point.
     * @throws IOException when the endpoint can't be reached or answers other than 200
     */
    public PlacesResult getPlaces(String types, int radius, double latitude, double longitude)
            throws IOException, JSONException {
        String url = System.getProperty("dallaro.places.url", DEFAULT_URL)
                + "?location=" + encode(latitude + "," + longitude)
                + "&radius=" + radius
                + "&types=" + encode(types)
                + "&key=" + encode(apiKey);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("places request answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new PlacesResult(new JSONObject(body.toString("UTF-8")));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
