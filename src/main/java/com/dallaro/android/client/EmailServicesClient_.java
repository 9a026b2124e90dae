/*
 * Sends a single POST that passes a listing id and the sender's details to the server, with every
 * field in the query string, and decodes the JSON reply into AccountServicesResult. The request
 * carries an Accept header but no body. When a NestedRuntimeException occurs, the method returns
 * null if an error handler is set and rethrows if none is.
 */
package com.dallaro.android.client;

import android.content.Context;

import com.dallaro.android.client.response.AccountServicesResult;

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

public final class EmailServicesClient_
  implements EmailServicesClient
{
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public EmailServicesClient_(Context context)
  {
    this.restTemplate = new RestTemplate();

    this.rootUrl = "";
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

  public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
    this.restErrorHandler = restErrorHandler;
  }

  public AccountServicesResult productLead(String listingId, String firstName, String lastName, String comment, String fromEmailAddress) {
    AccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      // With no body, the comment and sender address appear in the request URL itself.
      HttpEntity<Object> requestEntity_ = new HttpEntity(headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("lastName", lastName);
      uriVariables_.put("comment", comment);
      uriVariables_.put("firstName", firstName);
      // The map key is listingId, but the query parameter it fills is named id.
      uriVariables_.put("listingId", listingId);
      uriVariables_.put("fromEmailAddress", fromEmailAddress);
      ResponseEntity<AccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("emailServices/productLead?id={listingId}&firstName={firstName}&lastName={lastName}&comment={comment}&fromEmailAddress={fromEmailAddress}"), HttpMethod.POST, requestEntity_, AccountServicesResult.class, uriVariables_);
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
