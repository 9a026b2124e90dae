/*
 * Jackson fills each field from the JSON property of the same name and skips any property the
 * class does not declare. Every value stays as text. Only the flag is converted, and only when it
 * is read.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dallaro.android.utility.HFStringUtility;

import java.io.Serializable;

/**
 * A person or company named on a listing (agent, broker, builder, owner, community). The
 * isEnhanced flag stays the text the service sends; isEnhanced() reads it through
 * HFStringUtility.isTrue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Party implements Serializable {

    @JsonProperty("name")
    private String name;

    @JsonProperty("email")
    private String email;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("type")
    private String type;

    @JsonProperty("isEnhanced")
    private String isEnhanced;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Any text that isTrue does not accept counts as false, including null when the JSON has no
     * isEnhanced: " Yes " gives true, while "no" or "2" gives false.
     */
    public boolean isEnhanced() {
        return HFStringUtility.isTrue(isEnhanced);
    }

    public void setIsEnhanced(String isEnhanced) {
        this.isEnhanced = isEnhanced;
    }
}
