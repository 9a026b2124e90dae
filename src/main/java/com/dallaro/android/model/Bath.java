/*
 * One-field bean for the total key of a listing's bath block. Keeping it as text means a half bath
 * needs no float, and a missing key leaves null.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The bath count as the service's text, e.g. "2.5".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Bath implements Serializable {

    @JsonProperty("total")
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
