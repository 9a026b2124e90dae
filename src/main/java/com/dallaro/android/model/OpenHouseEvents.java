/*
 * Maps one open house onto three text fields, start, end and a description, each filled from the
 * JSON key of the same name.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One open house. Start and end are ISO 8601 date-time text, parsed by the details screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenHouseEvents implements Serializable {

    /**
     * Kept unparsed, so a malformed date fails only where it is parsed, not while the whole answer
     * is read.
     */
    @JsonProperty("dateTimeStart")
    private String dateTimeStart;

    @JsonProperty("dateTimeEnd")
    private String dateTimeEnd;

    /**
     * Free text, null when the answer has none.
     */
    @JsonProperty("description")
    private String description;

    public String getDateTimeStart() {
        return dateTimeStart;
    }

    public void setDateTimeStart(String dateTimeStart) {
        this.dateTimeStart = dateTimeStart;
    }

    public String getDateTimeEnd() {
        return dateTimeEnd;
    }

    public void setDateTimeEnd(String dateTimeEnd) {
        this.dateTimeEnd = dateTimeEnd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
