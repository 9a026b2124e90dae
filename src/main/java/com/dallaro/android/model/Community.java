/*
 * A Party subtype that adds a parentPartyId string bound from JSON, ignoring unknown keys, so one
 * community record can point to another party by id.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Community extends Party implements Serializable  {

    /**
     * The field is public, so it can be read or set directly as well as through the accessors
     * below.
     */
    @JsonProperty("parentPartyId")
    public String parentPartyId;

    public String getParentPartyId() {
        return this.parentPartyId;
    }

    public void setParentPartyId(String parentPartyId) {
        this.parentPartyId = parentPartyId;
    }
}
