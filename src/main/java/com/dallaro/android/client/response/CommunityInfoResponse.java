/*
 * Jackson-mapped response that adds a communityData object to the ListingServicesResult fields,
 * ignoring unknown JSON properties; the community-info lookup returns it.
 */
package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dallaro.android.model.CommunityData;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommunityInfoResponse extends ListingServicesResult {
	
	@JsonProperty("communityData")
    private CommunityData communityData;

	public CommunityData getCommunityData() {
		return communityData;
	}

	public void setCommunityData(CommunityData communityData) {
		this.communityData = communityData;
	}

}
