/*
 * Declares one POST that sends a lead for a listing with the sender's first and last name, comment
 * and address, plus accessors for swapping the template and setting the root URL. All five
 * arguments travel as query parameters on a path with no leading slash, and the JSON reply maps to
 * AccountServicesResult.
 */
package com.dallaro.android.client;

import com.dallaro.android.client.response.AccountServicesResult;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { MappingJackson2HttpMessageConverter.class })
@Accept("application/json")
public interface EmailServicesClient extends RestClientErrorHandling {
	
	public RestTemplate getRestTemplate();
	public void setRestTemplate(RestTemplate restTemplate);
	public void setRootUrl(String rootUrl);

	/**
	 * Send a request to contact the agent.
	 */
	@Post("emailServices/productLead?id={listingId}&firstName={firstName}&lastName={lastName}&comment={comment}&fromEmailAddress={fromEmailAddress}")
	public AccountServicesResult productLead(String listingId, String firstName, String lastName, String comment, String fromEmailAddress);

}
