/*
 * Carries one property record bound from JSON by Jackson. It holds an id, a type, the last
 * assessment, tax and transfer amounts with the transfer's recording date and an indicator field,
 * and the bedroom count, home and lot size and built year. It extends ListingServicesResult, so it
 * can be passed wherever that result type is expected, and every value is kept as unparsed text.
 */
package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dallaro.android.client.response.ListingServicesResult;

/**
 * Keys not declared below are ignored during binding instead of raising an error; any declared key
 * missing from the input leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyCharacteristics extends ListingServicesResult {
	@JsonProperty("id")
	private String id;
	@JsonProperty("propertyType")
	private String propertyType;
	@JsonProperty("lastAssessmentAmt")
	private String lastAssessmentAmt;
	@JsonProperty("lastTaxAmt")
	private String lastTaxAmt;
	@JsonProperty("lastTransferAmt")
	private String lastTransferAmt;
	@JsonProperty("lastTransferRecordingDate")
	private String lastTransferRecordingDate;
	@JsonProperty("lastTransferEstimatedAmtInd")
	private String lastTransferEstimatedAmtInd;
	@JsonProperty("bedroomCnt")
	private String bedroomCnt;
	@JsonProperty("homeSizeSqFt")
	private String homeSizeSqFt;
	@JsonProperty("lotSizeSqFt")
	private String lotSizeSqFt;
	@JsonProperty("builtYear")
	private String builtYear;
	
	/**
	 * Overrides the superclass accessor, so callers holding this object as a ListingServicesResult
	 * read this class's own id field, which is the one the JSON id key fills.
	 */
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
	public String getLastAssessmentAmt() {
		return lastAssessmentAmt;
	}
	public void setLastAssessmentAmt(String lastAssessmentAmt) {
		this.lastAssessmentAmt = lastAssessmentAmt;
	}
	public String getLastTaxAmt() {
		return lastTaxAmt;
	}
	public void setLastTaxAmt(String lastTaxAmt) {
		this.lastTaxAmt = lastTaxAmt;
	}
	public String getLastTransferAmt() {
		return lastTransferAmt;
	}
	public void setLastTransferAmt(String lastTransferAmt) {
		this.lastTransferAmt = lastTransferAmt;
	}
	public String getLastTransferRecordingDate() {
		return lastTransferRecordingDate;
	}
	public void setLastTransferRecordingDate(String lastTransferRecordingDate) {
		this.lastTransferRecordingDate = lastTransferRecordingDate;
	}
	public String getLastTransferEstimatedAmtInd() {
		return lastTransferEstimatedAmtInd;
	}
	public void setLastTransferEstimatedAmtInd(String lastTransferEstimatedAmtInd) {
		this.lastTransferEstimatedAmtInd = lastTransferEstimatedAmtInd;
	}
	/**
	 * Counts, sizes and years come back as strings; callers that need numbers must parse them and
	 * handle null or non-numeric text themselves.
	 */
	public String getBedroomCnt() {
		return bedroomCnt;
	}
	public void setBedroomCnt(String bedroomCnt) {
		this.bedroomCnt = bedroomCnt;
	}
	public String getHomeSizeSqFt() {
		return homeSizeSqFt;
	}
	public void setHomeSizeSqFt(String homeSizeSqFt) {
		this.homeSizeSqFt = homeSizeSqFt;
	}
	public String getLotSizeSqFt() {
		return lotSizeSqFt;
	}
	public void setLotSizeSqFt(String lotSizeSqFt) {
		this.lotSizeSqFt = lotSizeSqFt;
	}
	public String getBuiltYear() {
		return builtYear;
	}
	public void setBuiltYear(String builtYear) {
		this.builtYear = builtYear;
	}
	
}
