/*
 * Jackson-mapped bean for population figures: a total, male and female values, change values since
 * 1990 and 2000, and a nested PopulationAgeStats breakdown. Every scalar is kept as the string
 * received, with no parsing or checking, so callers must convert the text and handle null or
 * non-numeric values themselves; unknown JSON keys are skipped because of the class annotation.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Population {

    /**
     * Stays null when the response has no ageStats object, and getAgeStats then returns null.
     */
    @JsonProperty("ageStats")
    private PopulationAgeStats ageStats;

    @JsonProperty("changeSince1990")
    private String changeSince1990;

    @JsonProperty("changeSince2000")
    private String changeSince2000;

    @JsonProperty("female")
    private String female;

    @JsonProperty("male")
    private String male;

    @JsonProperty("total")
    private String total;

    public PopulationAgeStats getAgeStats() {
        return ageStats;
    }

    public void setAgeStats(PopulationAgeStats ageStats) {
        this.ageStats = ageStats;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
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
