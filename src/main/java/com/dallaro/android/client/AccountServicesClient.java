package com.dallaro.android.client;

import com.dallaro.android.client.response.AccountServicesResult;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { MappingJackson2HttpMessageConverter.class, FormHttpMessageConverter.class })
@Accept("application/json")
public interface AccountServicesClient extends RestClientErrorHandling {
	
	public RestTemplate getRestTemplate();
	public void setRestTemplate(RestTemplate restTemplate);
	public void setRootUrl(String rootUrl);
	
	/**
	 * Create a new account.
	 * 
	 * @param firstName
	 * @param lastName
	 * @param email
	 * @param password sent in the form body, not in the URL
	 */
	@Post("/accountServices/create?accountType=consumer&firstName={firstName}&lastName={lastName}&email={email}&platform=android")
	public AccountServicesResult create(String firstName, String lastName, String email, String password);
	
	/**
	 * Login to an existing account.
	 * 
	 * @param email
	 * @param password sent in the form body, not in the URL
	 */
	@Post("/accountServices/login?email={email}&platform=android")
	public AccountServicesResult login(String email, String password);
	
	@Post("/accountServices/logout?sessionId={sessionId}")
	public AccountServicesResult logout(String sessionId);
	
	/**
	 * Login to an existing account using facebook.
	 * 
	 * @param fbTokenId
	 */
	@Post("/accountServices/loginUsingFacebookToken?token={fbTokenId}&platform=android")
	public AccountServicesResult loginUsingFacebookToken(String fbTokenId);
	
	/**
	 * Check if the current session is still active.
	 * 
	 * @param sessionId
	 */
	@Post("/accountServices/isLoggedIn")
	public AccountServicesResult isLoggedIn(String sessionId);
}
