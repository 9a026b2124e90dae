/*
 * Jackson-mapped bean of seven education-level values, declared from less than ninth grade up to
 * graduate degree, each held as the string received with a plain getter and setter. No conversion
 * or range check is made, so a level absent from the response stays null and callers must parse
 * the text themselves; unknown keys are ignored.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PopulationEducationLevel {

    /**
     * Jackson matches keys case-sensitively by default, so the response must spell "lessThanNinth"
     * exactly as annotated or this field stays null; the same holds for every key below.
     */
    @JsonProperty("lessThanNinth")
    private String lessThanNinth;

    @JsonProperty("someHighSchool")
    private String someHighSchool;

    @JsonProperty("highSchool")
    private String highSchool;

    @JsonProperty("someCollege")
    private String someCollege;

    @JsonProperty("associatesDegree")
    private String associatesDegree;

    @JsonProperty("bachelorsDegree")
    private String bachelorsDegree;

    /**
     * Highest level in the declared order; nothing here ties the seven values to a shared total.
     */
    @JsonProperty("graduateDegree")
    private String graduateDegree;

    public String getLessThanNinth() {
        return lessThanNinth;
    }

    public void setLessThanNinth(String lessThanNinth) {
        this.lessThanNinth = lessThanNinth;
    }

    public String getSomeHighSchool() {
        return someHighSchool;
    }

    public void setSomeHighSchool(String someHighSchool) {
        this.someHighSchool = someHighSchool;
    }

    public String getHighSchool() {
        return highSchool;
    }

    public void setHighSchool(String highSchool) {
        this.highSchool = highSchool;
    }

    public String getSomeCollege() {
        return someCollege;
    }

    public void setSomeCollege(String someCollege) {
        this.someCollege = someCollege;
    }

    public String getAssociatesDegree() {
        return associatesDegree;
    }

    public void setAssociatesDegree(String associatesDegree) {
        this.associatesDegree = associatesDegree;
    }

    public String getBachelorsDegree() {
        return bachelorsDegree;
    }

    public void setBachelorsDegree(String bachelorsDegree) {
        this.bachelorsDegree = bachelorsDegree;
    }

    public String getGraduateDegree() {
        return graduateDegree;
    }

    public void setGraduateDegree(String graduateDegree) {
        this.graduateDegree = graduateDegree;
    }
}
