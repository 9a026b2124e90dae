/*
 * A Jackson-bound ListingServicesResult subtype that carries area statistics for a community.
 * Unknown keys are skipped. Seven properties bind to nested objects and four bind to plain
 * strings. Jackson fills the private fields through their annotations, and callers read them
 * through the getters. An absent key leaves its field null, so every getter may return null.
 * Unlike most model classes here, it does not itself declare Serializable, and it holds a
 * HouseholdIncome, which is not Serializable.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dallaro.android.client.response.ListingServicesResult;

/**
 * Skipping unknown keys lets the response gain fields without breaking the parse of this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommunityData extends ListingServicesResult {
    /**
     * Each nested type is bound by Jackson from the matching JSON object, so its own annotations
     * decide which inner keys are read.
     */
    @JsonProperty("area")
    private Area area;
    @JsonProperty("population")
    private Population population;
    /**
     * This HouseholdIncome is not Serializable, so serializing this object with Java serialization
     * fails while the field is non-null.
     */
    @JsonProperty("householdIncome")
    private HouseholdIncome householdIncome;
    @JsonProperty("familiesWithChildren")
    private PopulationFamiliesWithChildren familiesWithChildren;
    @JsonProperty("yearsInResidence")
    private PopulationYearsInResidence yearsInResidence;
    @JsonProperty("occupationType")
    private PopulationOccupationType occupationType;
    @JsonProperty("educationLevel")
    private PopulationEducationLevel educationLevel;
    /**
     * The four statistics from here on stay as raw strings, with no parsing into numbers, so
     * formatting and units come straight from the payload.
     */
    @JsonProperty("crimeIndex")
    private String crimeIndex;
    @JsonProperty("medianTravelTimeToWork")
    private String medianTravelTimeToWork;
    @JsonProperty("medianHomeSalePrice")
    private String medianHomeSalePrice;

    /**
     * Set apart from the other string statistics but bound the same way, under its own key.
     */
    @JsonProperty("annualTurnoverRate")
    private String annualTurnoverRate;

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Population getPopulation() {
        return population;
    }

    public void setPopulation(Population population) {
        this.population = population;
    }

    public HouseholdIncome getHouseholdIncome() {
        return householdIncome;
    }

    public void setHouseholdIncome(HouseholdIncome householdIncome) {
        this.householdIncome = householdIncome;
    }

    public PopulationFamiliesWithChildren getFamiliesWithChildren() {
        return familiesWithChildren;
    }

    public void setFamiliesWithChildren(PopulationFamiliesWithChildren familiesWithChildren) {
        this.familiesWithChildren = familiesWithChildren;
    }

    public PopulationYearsInResidence getYearsInResidence() {
        return yearsInResidence;
    }

    public void setYearsInResidence(PopulationYearsInResidence yearsInResidence) {
        this.yearsInResidence = yearsInResidence;
    }

    public PopulationOccupationType getOccupationType() {
        return occupationType;
    }

    public void setOccupationType(PopulationOccupationType occupationType) {
        this.occupationType = occupationType;
    }

    public PopulationEducationLevel getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(PopulationEducationLevel educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getCrimeIndex() {
        return crimeIndex;
    }

    public void setCrimeIndex(String crimeIndex) {
        this.crimeIndex = crimeIndex;
    }

    public String getMedianTravelTimeToWork() {
        return medianTravelTimeToWork;
    }

    public void setMedianTravelTimeToWork(String medianTravelTimeToWork) {
        this.medianTravelTimeToWork = medianTravelTimeToWork;
    }

    public String getMedianHomeSalePrice() {
        return medianHomeSalePrice;
    }

    public void setMedianHomeSalePrice(String medianHomeSalePrice) {
        this.medianHomeSalePrice = medianHomeSalePrice;
    }

    public String getAnnualTurnoverRate() {
        return annualTurnoverRate;
    }

    public void setAnnualTurnoverRate(String annualTurnoverRate) {
        this.annualTurnoverRate = annualTurnoverRate;
    }
}
