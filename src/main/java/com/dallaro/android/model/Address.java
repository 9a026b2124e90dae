/*
 * Maps one address of the listing services onto text fields, one per JSON key of the same name.
 * ListingServicesResult reads an array of these from the geocode answer, one for each matching
 * area. A key left out of the answer leaves its field null.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Every value, latitude and longitude included, is kept as the service's text. Callers parse the
 * coordinates themselves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Serializable {

    @JsonProperty("line1")
    private String line1;

    /**
     * Null when the answer has no second line.
     */
    @JsonProperty("line2")
    private String line2;

    @JsonProperty("city")
    private String city;

    @JsonProperty("state")
    private String state;

    @JsonProperty("zip")
    private String zip;

    /**
     * Text such as "32.78". SearchParameters.set parses a CharSequence given for LATITUDE or
     * LONGITUDE with Double.valueOf, which throws NumberFormatException on empty or malformed
     * text.
     */
    @JsonProperty("latitude")
    private String latitude;

    @JsonProperty("longitude")
    private String longitude;

    @JsonProperty("neighborhood")
    private String neighborhood;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }
}
