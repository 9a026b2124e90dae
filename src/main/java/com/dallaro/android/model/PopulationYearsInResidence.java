/*
 * Holds one block of residence-length figures read from JSON: a median and six percentage fields
 * whose keys run from 0_10 up to 40Plus. Jackson binds each field by its literal key, and plain
 * getters and setters read and replace them. Every value stays as the string received; nothing
 * here parses, sums or checks the figures.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped instead of failing the whole read, so extra source fields are ignored,
 * and a declared key absent from the input simply leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PopulationYearsInResidence {
	@JsonProperty("median")
	private String median;
	@JsonProperty("length0_10Percentage")
	private String length0_10Percentage;
	@JsonProperty("length11_14Percentage")
	private String length11_14Percentage;
	@JsonProperty("length15_19Percentage")
	private String length15_19Percentage;
	@JsonProperty("length20_29Percentage")
	private String length20_29Percentage;
	@JsonProperty("length30_39Percentage")
	private String length30_39Percentage;
	@JsonProperty("length40PlusPercentage")
	private String length40PlusPercentage;
	
	/**
	 * Returns the text exactly as bound or set, or null if it was never supplied.
	 */
	public String getMedian() {
		return median;
	}
	public void setMedian(String median) {
		this.median = median;
	}
	public String getLength0_10Percentage() {
		return length0_10Percentage;
	}
	public void setLength0_10Percentage(String length0_10Percentage) {
		this.length0_10Percentage = length0_10Percentage;
	}
	public String getLength11_14Percentage() {
		return length11_14Percentage;
	}
	public void setLength11_14Percentage(String length11_14Percentage) {
		this.length11_14Percentage = length11_14Percentage;
	}
	public String getLength15_19Percentage() {
		return length15_19Percentage;
	}
	public void setLength15_19Percentage(String length15_19Percentage) {
		this.length15_19Percentage = length15_19Percentage;
	}
	public String getLength20_29Percentage() {
		return length20_29Percentage;
	}
	public void setLength20_29Percentage(String length20_29Percentage) {
		this.length20_29Percentage = length20_29Percentage;
	}
	public String getLength30_39Percentage() {
		return length30_39Percentage;
	}
	public void setLength30_39Percentage(String length30_39Percentage) {
		this.length30_39Percentage = length30_39Percentage;
	}
	public String getLength40PlusPercentage() {
		return length40PlusPercentage;
	}
	public void setLength40PlusPercentage(String length40PlusPercentage) {
		this.length40PlusPercentage = length40PlusPercentage;
	}
		
}
