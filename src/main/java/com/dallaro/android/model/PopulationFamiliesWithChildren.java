package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The share of households with children, as the service's text without a percent sign.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PopulationFamiliesWithChildren {

    @JsonProperty("percent")
    private String percent;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
