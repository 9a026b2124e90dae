/*
 * Maps the consumer account answers: the status comes through Result, then a data block holding
 * saved listing ids as text and saved searches as SavedSearch beans. A call fills only its own
 * array, so the array it does not send stays null.
 */
package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the consumer account calls: getSavedListingIds fills savedListingIds and
 * getSavedSearches fills savedSearches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsumerAccountServicesResult extends Result {

	@JsonProperty("data")
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data {

		/**
		 * Null rather than empty when the key is absent from the answer.
		 */
		@JsonProperty("savedListingIds")
		private String[] savedListingIds;

		@JsonProperty("savedSearches")
		private SavedSearch[] savedSearches;

		public String[] getSavedListingIds() {
			return savedListingIds;
		}

		public void setSavedListingIds(String[] savedListingIds) {
			this.savedListingIds = savedListingIds;
		}

		public SavedSearch[] getSavedSearches() {
			return savedSearches;
		}

		public void setSavedSearches(SavedSearch[] savedSearches) {
			this.savedSearches = savedSearches;
		}
	}
}
