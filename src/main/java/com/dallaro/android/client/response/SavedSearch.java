package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One saved search, from the server or from the local database. url is the search's query (or a
 * server path), description the text shown in the list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SavedSearch {

	@JsonProperty("url")
	private String url;

	@JsonProperty("description")
	private String description;

	@JsonProperty("displayText")
	private String displayText;

	@JsonProperty("sessionId")
	private String sessionId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
