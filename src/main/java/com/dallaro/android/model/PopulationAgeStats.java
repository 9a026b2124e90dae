/*
 * Jackson-mapped bean of age distribution values for a population: eleven age-band percentages
 * running 0-5, 6-11, 12-17 and on through 75-84 and 85 plus, and a median. All twelve are kept as
 * received strings with paired getters and setters and no arithmetic, so nothing checks that the
 * bands add up to 100 or that the text is numeric. Unknown keys are ignored, and a key missing
 * from the response leaves its field null.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PopulationAgeStats {

    /**
     * Each JSON key must match the annotation text exactly, underscore and case included, or that
     * band stays null.
     */
    @JsonProperty("age0_5Percentage")
    private String age0_5Percentage;

    @JsonProperty("age12_17Percentage")
    private String age12_17Percentage;

    @JsonProperty("age18_24Percentage")
    private String age18_24Percentage;

    @JsonProperty("age25_34Percentage")
    private String age25_34Percentage;

    @JsonProperty("age35_44Percentage")
    private String age35_44Percentage;

    @JsonProperty("age45_54Percentage")
    private String age45_54Percentage;

    @JsonProperty("age55_64Percentage")
    private String age55_64Percentage;

    @JsonProperty("age65_74Percentage")
    private String age65_74Percentage;

    /**
     * Sits between the 65-74 and 75-84 bands because the fields follow the text order of their
     * keys, where "age6_" sorts after "age65"; declaration order does not change how Jackson maps
     * them, and the getters below run in numeric order.
     */
    @JsonProperty("age6_11Percentage")
    private String age6_11Percentage;

    @JsonProperty("age75_84Percentage")
    private String age75_84Percentage;

    /**
     * The open-ended top band, so its key carries a Plus suffix instead of an upper bound.
     */
    @JsonProperty("age85PlusPercentage")
    private String age85PlusPercentage;

    /**
     * Unlike the other fields, median has no Percentage suffix; it is held and returned as a plain
     * string just like the bands.
     */
    @JsonProperty("median")
    private String median;

    public String getMedian() {
        return median;
    }

    public void setMedian(String median) {
        this.median = median;
    }

    public String getAge0_5Percentage() {
        return age0_5Percentage;
    }

    public void setAge0_5Percentage(String age0_5Percentage) {
        this.age0_5Percentage = age0_5Percentage;
    }

    public String getAge6_11Percentage() {
        return age6_11Percentage;
    }

    public void setAge6_11Percentage(String age6_11Percentage) {
        this.age6_11Percentage = age6_11Percentage;
    }

    public String getAge12_17Percentage() {
        return age12_17Percentage;
    }

    public void setAge12_17Percentage(String age12_17Percentage) {
        this.age12_17Percentage = age12_17Percentage;
    }

    public String getAge18_24Percentage() {
        return age18_24Percentage;
    }

    public void setAge18_24Percentage(String age18_24Percentage) {
        this.age18_24Percentage = age18_24Percentage;
    }

    public String getAge25_34Percentage() {
        return age25_34Percentage;
    }

    public void setAge25_34Percentage(String age25_34Percentage) {
        this.age25_34Percentage = age25_34Percentage;
    }

    public String getAge35_44Percentage() {
        return age35_44Percentage;
    }

    public void setAge35_44Percentage(String age35_44Percentage) {
        this.age35_44Percentage = age35_44Percentage;
    }

    public String getAge45_54Percentage() {
        return age45_54Percentage;
    }

    public void setAge45_54Percentage(String age45_54Percentage) {
        this.age45_54Percentage = age45_54Percentage;
    }

    public String getAge55_64Percentage() {
        return age55_64Percentage;
    }

    public void setAge55_64Percentage(String age55_64Percentage) {
        this.age55_64Percentage = age55_64Percentage;
    }

    public String getAge65_74Percentage() {
        return age65_74Percentage;
    }

    public void setAge65_74Percentage(String age65_74Percentage) {
        this.age65_74Percentage = age65_74Percentage;
    }

    public String getAge75_84Percentage() {
        return age75_84Percentage;
    }

    public void setAge75_84Percentage(String age75_84Percentage) {
        this.age75_84Percentage = age75_84Percentage;
    }

    public String getAge85PlusPercentage() {
        return age85PlusPercentage;
    }

    public void setAge85PlusPercentage(String age85PlusPercentage) {
        this.age85PlusPercentage = age85PlusPercentage;
    }
}
