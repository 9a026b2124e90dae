package com.dallaro.android.client;

import com.dallaro.android.client.response.ConsumerAccountServicesResult;
import com.dallaro.android.client.response.Result;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { MappingJackson2HttpMessageConverter.class })
@Accept("application/json")
public interface ConsumerAccountServicesClient extends RestClientErrorHandling {
	
	public RestTemplate getRestTemplate();
	public void setRestTemplate(RestTemplate restTemplate);
	public void setRootUrl(String rootUrl);	

	/**
	 * Get all saved searches for the user.
	 * 
	 * @param email
	 */
	@Get("consumerAccountServices/getSavedSearches?email={email}")
	public ConsumerAccountServicesResult getSavedSearches(String email);
	
	/**
	 * Get the listing Ids saved by the user.
	 * 
	 * @param sessionId
	 */
	@Get("consumerAccountServices/getSavedListingIds?sessionId={sessionId}")
	public ConsumerAccountServicesResult getSavedListingIds(String sessionId);
	
	/**
	 * Remove a listing id from the saved listings set.
	 * 
	 * @param sessionId
	 * @param listingId
	 */
	@Post("consumerAccountServices/removeSavedListing?sessionId={sessionId}&listingId={listingId}")
	public Result removeSavedListing(String sessionId, String listingId);
	
	/**
	 * Add a listing id to the saved listings set.
	 * 
	 * @param sessionId
	 * @param listingId
	 */
	@Post("consumerAccountServices/addSavedListing?sessionId={sessionId}&listingId={listingId}")
	public Result addSavedListing(String sessionId, String listingId);
}
