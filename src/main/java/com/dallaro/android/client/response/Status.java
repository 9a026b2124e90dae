/*
 * Holds the code and message of an answer along with the known codes as text constants;
 * Result.wasSuccessful tests the code for equality with SUCCESS.
 */
package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The status block of every service answer. Codes are compared as text against the constants
 * below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Status {

	public static final String SUCCESS = "200";
	public static final String NO_RESULTS_FOUND = "204";
	public static final String ACCOUNT_DOESNT_EXIST = "404";
	/**
	 * ACCOUNT_ALREADY_EXISTS and DATA_ALREADY_EXISTS hold the same text, so a "409" answer is told
	 * apart only by which call was made.
	 */
	public static final String ACCOUNT_ALREADY_EXISTS = "409";
	public static final String DATA_ALREADY_EXISTS = "409";

	@JsonProperty("code")
	private String code;

	@JsonProperty("message")
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
