/*
 * Lists the utility and systems details of one listing, such as cooling, heating, sewer and water,
 * as ten string fields bound by Jackson from same-named JSON keys and exposed through getter and
 * setter pairs. It is Serializable and keeps its fields protected, so subclasses and classes in
 * this package can use them directly, and nothing here parses the values.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Keys outside these ten are ignored instead of failing the read; any of the ten missing from the
 * input stays null, so callers should treat each getter as possibly returning null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Utilities implements Serializable{
	@JsonProperty("cableWiring")
	protected String cableWiring;
	@JsonProperty("cooling")
	protected String cooling;
	@JsonProperty("electrical")
	protected String electrical;
	@JsonProperty("entertainmentFeatures")
	protected String entertainmentFeatures;
	@JsonProperty("heating")
	protected String heating;
	@JsonProperty("internetFeatures")
	protected String internetFeatures;
	@JsonProperty("meters")
	protected String meters;
	@JsonProperty("securitySystem")
	protected String securitySystem;	
	@JsonProperty("sewer")
	protected String sewer;
	@JsonProperty("water")
	protected String water;
	
	public String getCableWiring() {
		return cableWiring;
	}
	public void setCableWiring(String cableWiring) {
		this.cableWiring = cableWiring;
	}
	public String getCooling() {
		return cooling;
	}
	public void setCooling(String cooling) {
		this.cooling = cooling;
	}
	public String getElectrical() {
		return electrical;
	}
	public void setElectrical(String electrical) {
		this.electrical = electrical;
	}
	public String getEntertainmentFeatures() {
		return entertainmentFeatures;
	}
	public void setEntertainmentFeatures(String entertainmentFeatures) {
		this.entertainmentFeatures = entertainmentFeatures;
	}
	public String getHeating() {
		return heating;
	}
	public void setHeating(String heating) {
		this.heating = heating;
	}
	public String getInternetFeatures() {
		return internetFeatures;
	}
	public void setInternetFeatures(String internetFeatures) {
		this.internetFeatures = internetFeatures;
	}
	public String getMeters() {
		return meters;
	}
	public void setMeters(String meters) {
		this.meters = meters;
	}
	/**
	 * securitySystem, like every other field here, is free text as received; its setter stores
	 * what it is given unchanged, including an empty string.
	 */
	public String getSecuritySystem() {
		return securitySystem;
	}
	public void setSecuritySystem(String securitySystem) {
		this.securitySystem = securitySystem;
	}	
	public String getSewer() {
		return sewer;
	}
	public void setSewer(String sewer) {
		this.sewer = sewer;
	}
	public String getWater() {
		return water;
	}
	public void setWater(String water) {
		this.water = water;
	}
	
}
