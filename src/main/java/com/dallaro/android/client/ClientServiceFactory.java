/*
 * Holds one client per remote service, configures them once, and hands them out with a shared
 * header interceptor and error handler attached. init runs after the fields are filled. It points
 * each client at the same root URL, wraps each template's request factory in a buffering one, and
 * lets the listing client read JSON labelled application/javascript. retrieveService then binds
 * the error handler to the calling activity and returns the requested client. Because the handler
 * and clients are shared, the activity of the most recent caller gets the error toasts.
 */
package com.dallaro.android.client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.MediaType;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Provides REST client service instances.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ClientServiceFactory {

	@RestService
	ListingServicesClient listingServicesClient;

	@RestService
	AccountServicesClient accountServicesClient;
	
	@RestService
	ConsumerAccountServicesClient consumerAccountServicesClient;

	@RestService
	EmailServicesClient emailServicesClient;

	@Bean
	HeaderInterceptor headerInterceptor;

	@Bean
	ClientErrorHandler errorHandler;

	public static enum ServiceType {
		LISTING, ACCOUNT, CONSUMER_ACCOUNT, EMAIL_SERVICES
	}

	/**
	 * Initialization. Init client with the correct root url.
	 */
	@AfterInject
	void init() {
		// The root comes from the dallaro.api.root system property, falling back to the built-in
		// address when it is unset. Account paths begin with a slash while the other clients'
		// paths do not, so every request URL depends on how this value ends.
		String url = System.getProperty("dallaro.api.root", "https://api.realty-portal.example/");
		listingServicesClient.setRootUrl(url);
		accountServicesClient.setRootUrl(url);
		consumerAccountServicesClient.setRootUrl(url);
		emailServicesClient.setRootUrl(url);
		// Allow reading from response stream multiple times
		listingServicesClient.getRestTemplate().setRequestFactory(
				new BufferingClientHttpRequestFactory(
						new SimpleClientHttpRequestFactory()));		
		accountServicesClient.getRestTemplate().setRequestFactory(
				new BufferingClientHttpRequestFactory(
						new SimpleClientHttpRequestFactory()));		
		consumerAccountServicesClient.getRestTemplate().setRequestFactory(
				new BufferingClientHttpRequestFactory(
						new SimpleClientHttpRequestFactory()));
		emailServicesClient.getRestTemplate().setRequestFactory(
				new BufferingClientHttpRequestFactory(
						new SimpleClientHttpRequestFactory()));
		// Handle response data with 'application/javascript' media type
		MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
    	// Only the listing client gets this converter; it is appended last, so it is tried only
    	// after the converters already on that template.
    	converter.setSupportedMediaTypes(Arrays.asList(new MediaType("application", "javascript")));
    	listingServicesClient.getRestTemplate().getMessageConverters().add(converter);
	}

	public RestClientErrorHandling retrieveService(Activity activity,
			ServiceType serviceType) {
		RestClientErrorHandling service = null;
		errorHandler.setActivity(activity);
		// serviceType must not be null, since switching on a null enum throws
		// NullPointerException.
		switch (serviceType) {
		case ACCOUNT:
			applyInterceptors(accountServicesClient.getRestTemplate());
			service = accountServicesClient;
			break;
		case CONSUMER_ACCOUNT:
			applyInterceptors(consumerAccountServicesClient.getRestTemplate());
			service = consumerAccountServicesClient;
			break;
		case LISTING:
			applyInterceptors(listingServicesClient.getRestTemplate());
			service = listingServicesClient;
			break;
		case EMAIL_SERVICES:
			applyInterceptors(emailServicesClient.getRestTemplate());
			service = emailServicesClient;
			break;
		default:
			break;
		}
		// After this call, a failure on the returned client shows a toast and the call returns
		// null instead of throwing.
		service.setRestErrorHandler(errorHandler);
		return service;
	}

	/**
	 * Replaces rather than appends, so the template ends up with exactly one interceptor and
	 * repeated retrievals do not stack duplicates.
	 */
	protected void applyInterceptors(RestTemplate template) {
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(headerInterceptor);
		template.setInterceptors(interceptors);
	}
}
