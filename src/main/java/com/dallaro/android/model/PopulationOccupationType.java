/*
 * Jackson-mapped bean of three housing values, owned, rented and vacant, each kept as the string
 * received with no parsing or check that they sum to a total; unknown keys are ignored and a
 * missing key leaves its field null.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PopulationOccupationType {

    @JsonProperty("owned")
    private String owned;

    @JsonProperty("rented")
    private String rented;

    @JsonProperty("vacant")
    private String vacant;

    public String getOwned() {
        return owned;
    }

    public void setOwned(String owned) {
        this.owned = owned;
    }

    public String getRented() {
        return rented;
    }

    public void setRented(String rented) {
        this.rented = rented;
    }

    public String getVacant() {
        return vacant;
    }

    public void setVacant(String vacant) {
        this.vacant = vacant;
    }
}
