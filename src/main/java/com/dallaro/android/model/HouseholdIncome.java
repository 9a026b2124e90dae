/*
 * A Jackson-bound holder for four household income figures kept as raw strings, with unknown keys
 * ignored. Jackson fills the private fields by their annotations and callers use the getters and
 * setters. No value is parsed or checked, and an absent key leaves its field null.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class does not implement Serializable. It must be made Serializable before it can be held
 * by a Serializable object and serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseholdIncome {
    @JsonProperty("average")
    private String average;
    @JsonProperty("median")
    private String median;
    /**
     * Bound to a JSON key that names the base year, so a payload with another base year would need
     * a new field and annotation.
     */
    @JsonProperty("changeSince1990")
    private String changeSince1990;
    /**
     * Same binding as the field above but under its own key, so the two change values are kept
     * apart.
     */
    @JsonProperty("changeSince2000")
    private String changeSince2000;

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getMedian() {
        return median;
    }

    public void setMedian(String median) {
        this.median = median;
    }

    public String getChangeSince1990() {
        return changeSince1990;
    }

    public void setChangeSince1990(String changeSince1990) {
        this.changeSince1990 = changeSince1990;
    }

    public String getChangeSince2000() {
        return changeSince2000;
    }

    public void setChangeSince2000(String changeSince2000) {
        this.changeSince2000 = changeSince2000;
    }


}
