/*
 * Reads and changes a user's saved searches and saved listings on the server through one
 * RestTemplate, decoding JSON replies. The two lookups are GETs, and the add and remove calls are
 * POSTs with no body. In all four the arguments go into the query string by expanding {name} slots
 * from a map. The paths have no leading slash, so the root must end with one: root "R/" plus the
 * getSavedSearches path gives R/consumerAccountServices/getSavedSearches?email=...
 */
package com.dallaro.android.client;

import android.content.Context;

import com.dallaro.android.client.response.ConsumerAccountServicesResult;
import com.dallaro.android.client.response.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ConsumerAccountServicesClient_
  implements ConsumerAccountServicesClient
{
  /**
   * Swapping it through setRestTemplate loses the JSON converter added below and any request
   * factory or interceptors set on the old template.
   */
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public ConsumerAccountServicesClient_(Context context)
  {
    this.restTemplate = new RestTemplate();

    // Empty until setRootUrl runs; until then requests go to a relative path with no host.
    this.rootUrl = "";
    // Only the JSON converter is added, and no method here sends a request body.
    this.restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
  }

  public RestTemplate getRestTemplate() {
    return this.restTemplate;
  }

  public void setRestTemplate(RestTemplate restTemplate) {
    this.restTemplate = restTemplate;
  }

  public void setRootUrl(String rootUrl) {
    this.rootUrl = rootUrl;
  }

  /**
   * Set by ClientServiceFactory.retrieveService; while null, failures reach the caller as
   * exceptions.
   */
  public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
    this.restErrorHandler = restErrorHandler;
  }

  public ConsumerAccountServicesResult getSavedSearches(String email) {
    ConsumerAccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      HttpEntity<Object> requestEntity_ = new HttpEntity(headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("email", email);
      ResponseEntity<ConsumerAccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("consumerAccountServices/getSavedSearches?email={email}"), HttpMethod.GET, requestEntity_, ConsumerAccountServicesResult.class, uriVariables_);
      // With a handler present the exception is passed on and the method returns null; with none
      // it is rethrown. Callers must therefore treat null as a failed call, and the other three
      // methods follow the same rule.
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }

  /**
   * Looked up by session id rather than email, though it returns the same result type as
   * getSavedSearches.
   */
  public ConsumerAccountServicesResult getSavedListingIds(String sessionId) {
    ConsumerAccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      HttpEntity<Object> requestEntity_ = new HttpEntity(headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("sessionId", sessionId);
      ResponseEntity<ConsumerAccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("consumerAccountServices/getSavedListingIds?sessionId={sessionId}"), HttpMethod.GET, requestEntity_, ConsumerAccountServicesResult.class, uriVariables_);
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }

  /**
   * A POST with headers only and both ids in the query: session "s1" and listing "42" give
   * R/consumerAccountServices/removeSavedListing?sessionId=s1&listingId=42. The reply is decoded
   * as the plain Result type.
   */
  public Result removeSavedListing(String sessionId, String listingId) {
    Result result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      HttpEntity<Object> requestEntity_ = new HttpEntity(headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("sessionId", sessionId);
      uriVariables_.put("listingId", listingId);
      ResponseEntity<Result> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("consumerAccountServices/removeSavedListing?sessionId={sessionId}&listingId={listingId}"), HttpMethod.POST, requestEntity_, Result.class, uriVariables_);
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }

  /**
   * Same shape as removeSavedListing with the addSavedListing path: the same two query parameters,
   * a Result reply, and null on a handled failure.
   */
  public Result addSavedListing(String sessionId, String listingId) {
    Result result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      HttpEntity<Object> requestEntity_ = new HttpEntity(headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("sessionId", sessionId);
      uriVariables_.put("listingId", listingId);
      ResponseEntity<Result> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("consumerAccountServices/addSavedListing?sessionId={sessionId}&listingId={listingId}"), HttpMethod.POST, requestEntity_, Result.class, uriVariables_);
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }
}
