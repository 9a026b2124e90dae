/*
 * A Jackson-bound, Serializable holder for eleven extra listing attributes, each kept as the raw
 * JSON string under the same key. Jackson fills the fields straight from the annotated names, and
 * callers read them back through the plain getters and setters. No value is parsed, checked or
 * converted: fees, tax amounts and years stay text, and an absent key leaves its field null.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown JSON keys are dropped rather than failing the whole parse, so extra fields in a response
 * don't break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalDetails implements Serializable {
    /**
     * The JSON key matches the field name for every property here, so a rename of a field must
     * keep its annotation to stay bound to the payload.
     */
    @JsonProperty("applicationFee")
    protected String applicationFee;
    @JsonProperty("leaseTerms")
    protected String leaseTerms;
    @JsonProperty("monthlyAssessments")
    protected String monthlyAssessments;
    @JsonProperty("numberFloors")
    protected String numberFloors;
    @JsonProperty("other")
    protected String other;
    @JsonProperty("ownershipType")
    protected String ownershipType;
    @JsonProperty("petRestrictions")
    protected String petRestrictions;
    @JsonProperty("security")
    protected String security;
    @JsonProperty("securityDeposit")
    protected String securityDeposit;
    /**
     * Stored as text, so a caller that needs arithmetic must parse it and handle null or
     * non-numeric values itself.
     */
    @JsonProperty("taxAmount")
    protected String taxAmount;
    /**
     * Kept as a string, not a number, so a value such as a range or blank text binds without
     * error.
     */
    @JsonProperty("taxYear")
    protected String taxYear;

    public String getApplicationFee() {
        return applicationFee;
    }

    public void setApplicationFee(String applicationFee) {
        this.applicationFee = applicationFee;
    }

    public String getLeaseTerms() {
        return leaseTerms;
    }

    public void setLeaseTerms(String leaseTerms) {
        this.leaseTerms = leaseTerms;
    }

    public String getMonthlyAssessments() {
        return monthlyAssessments;
    }

    public void setMonthlyAssessments(String monthlyAssessments) {
        this.monthlyAssessments = monthlyAssessments;
    }

    public String getNumberFloors() {
        return numberFloors;
    }

    public void setNumberFloors(String numberFloors) {
        this.numberFloors = numberFloors;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public String getPetRestrictions() {
        return petRestrictions;
    }

    public void setPetRestrictions(String petRestrictions) {
        this.petRestrictions = petRestrictions;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getSecurityDeposit() {
        return securityDeposit;
    }

    public void setSecurityDeposit(String securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxYear() {
        return taxYear;
    }

    public void setTaxYear(String taxYear) {
        this.taxYear = taxYear;
    }


}
