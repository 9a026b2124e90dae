/*
 * A Serializable holder for nine exterior and lot attributes of a listing, bound by Jackson from
 * the same-named JSON keys with unknown keys ignored. Every value is kept as the raw string from
 * the payload, with no parsing, and an absent key leaves its field null. Callers read and change
 * values only through the plain getters and setters.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExteriorDetails implements Serializable {
    /**
     * This field is private while the rest are protected, so a subclass must go through
     * getArchitecture and setArchitecture to reach it.
     */
    @JsonProperty("architecture")
    private String architecture;
    @JsonProperty("buildingUnits")
    protected String buildingUnits;
    @JsonProperty("foundation")
    protected String foundation;
    @JsonProperty("lotFeatures")
    protected String lotFeatures;
    /**
     * Kept as text, so any unit or number inside it is left for the caller to read.
     */
    @JsonProperty("lotSize")
    protected String lotSize;
    @JsonProperty("parking")
    protected String parking;
    @JsonProperty("pool")
    protected String pool;
    @JsonProperty("roof")
    protected String roof;
    /**
     * Bound to the key "features", the same key InteriorDetails uses, but in a separate object, so
     * the two values don't clash.
     */
    @JsonProperty("features")
    protected String features;

    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    public String getBuildingUnits() {
        return buildingUnits;
    }

    public void setBuildingUnits(String buildingUnits) {
        this.buildingUnits = buildingUnits;
    }

    public String getFoundation() {
        return foundation;
    }

    public void setFoundation(String foundation) {
        this.foundation = foundation;
    }

    public String getLotFeatures() {
        return lotFeatures;
    }

    public void setLotFeatures(String lotFeatures) {
        this.lotFeatures = lotFeatures;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getRoof() {
        return roof;
    }

    public void setRoof(String roof) {
        this.roof = roof;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }
}
