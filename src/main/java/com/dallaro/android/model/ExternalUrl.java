package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The advertiser's own page for a listing, opened by the get-info button.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalUrl implements Serializable {

    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
