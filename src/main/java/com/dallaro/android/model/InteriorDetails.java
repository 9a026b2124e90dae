/*
 * A Serializable holder for interior details of a listing, bound by Jackson with unknown keys
 * ignored. One property binds to a nested Rooms object and six to raw strings, none of them
 * parsed. An absent key leaves its field null, so callers must check for null before use,
 * including before they read anything from getRooms().
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InteriorDetails implements Serializable {
    /**
     * Jackson builds this nested object from the "rooms" JSON object, following the Rooms class's
     * own bindings.
     */
    @JsonProperty("rooms")
    protected Rooms rooms;
    @JsonProperty("windowTreatments")
    protected String windowTreatments;
    @JsonProperty("windowType")
    protected String windowType;
    @JsonProperty("appliances")
    protected String appliances;
    @JsonProperty("fireplace")
    protected String fireplace;
    @JsonProperty("flooring")
    protected String flooring;
    /**
     * Bound to the key "features" inside the interior object, separate from the same key in
     * ExteriorDetails.
     */
    @JsonProperty("features")
    protected String features;

    public Rooms getRooms() {
        return rooms;
    }

    public void setRooms(Rooms rooms) {
        this.rooms = rooms;
    }

    public String getWindowTreatments() {
        return windowTreatments;
    }

    public void setWindowTreatments(String windowTreatments) {
        this.windowTreatments = windowTreatments;
    }

    public String getWindowType() {
        return windowType;
    }

    public void setWindowType(String windowType) {
        this.windowType = windowType;
    }

    public String getAppliances() {
        return appliances;
    }

    public void setAppliances(String appliances) {
        this.appliances = appliances;
    }

    public String getFireplace() {
        return fireplace;
    }

    public void setFireplace(String fireplace) {
        this.fireplace = fireplace;
    }

    public String getFlooring() {
        return flooring;
    }

    public void setFlooring(String flooring) {
        this.flooring = flooring;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }
}
