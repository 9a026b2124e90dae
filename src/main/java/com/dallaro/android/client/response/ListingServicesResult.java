package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dallaro.android.model.Address;
import com.dallaro.android.model.CommunityData;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.PropertyCharacteristics;

/**
 * Answer of the listing services. Each call fills its own part of data: details the listing,
 * geocode the address array (every matching area), communityInfo the community data,
 * getPropertyCharacteristicsById the property characteristics, and the search the listings and
 * saved listing ids. Listing, CommunityData and PropertyCharacteristics extend this class; Listing
 * and PropertyCharacteristics override the id accessors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListingServicesResult extends Result {

	@JsonProperty("id")
	private String id;

	@JsonProperty("data")
	private Data data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data {

		@JsonProperty("listing")
		private Listing listing;

		@JsonProperty("address")
		private Address[] address;

		@JsonProperty("communityData")
		private CommunityData communityData;

		@JsonProperty("propertyCharacteristics")
		private PropertyCharacteristics propertyCharacteristics;

		@JsonProperty("listings")
		private Listing[] listings;

		@JsonProperty("savedListingIds")
		private String[] savedListingIds;

		public Listing getListing() {
			return listing;
		}

		public void setListing(Listing listing) {
			this.listing = listing;
		}

		public Address[] getAddress() {
			return address;
		}

		public void setAddress(Address[] address) {
			this.address = address;
		}

		public CommunityData getCommunityData() {
			return communityData;
		}

		public void setCommunityData(CommunityData communityData) {
			this.communityData = communityData;
		}

		public PropertyCharacteristics getPropertyCharacteristics() {
			return propertyCharacteristics;
		}

		public void setPropertyCharacteristics(PropertyCharacteristics propertyCharacteristics) {
			this.propertyCharacteristics = propertyCharacteristics;
		}

		public Listing[] getListings() {
			return listings;
		}

		public void setListings(Listing[] listings) {
			this.listings = listings;
		}

		public String[] getSavedListingIds() {
			return savedListingIds;
		}

		public void setSavedListingIds(String[] savedListingIds) {
			this.savedListingIds = savedListingIds;
		}
	}
}
