package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of every service answer: {"status":{"code":...,"message":...},"data":{...}}. Subclasses
 * map the data block of their calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {

	@JsonProperty("status")
	private Status status;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * True only for the SUCCESS code; a missing status counts as a failure.
	 */
	public boolean wasSuccessful() {
		return status != null && Status.SUCCESS.equals(status.getCode());
	}
}
