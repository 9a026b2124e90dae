/*
 * Sends five account calls (create, login, logout, token login and session check) as POSTs through
 * one RestTemplate, and decodes each JSON reply into AccountServicesResult. Each method builds an
 * Accept header, an optional body and a map of URI variables. It then calls exchange on rootUrl
 * plus a fixed path template whose {name} slots are filled by name from that map. Create and login
 * put the password in a form body, isLoggedIn sends the session id as the whole body, and the
 * others send no body.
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
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class AccountServicesClient_
  implements AccountServicesClient
{
  /**
   * Replaced wholesale by setRestTemplate, which loses the converters added in the constructor and
   * any request factory or interceptors ClientServiceFactory later sets on this template.
   */
  private RestTemplate restTemplate;
  private String rootUrl;
  /**
   * Null until setRestErrorHandler is called; while null, request failures propagate to the
   * caller.
   */
  private RestErrorHandler restErrorHandler;

  public AccountServicesClient_(Context context)
  {
    this.restTemplate = new RestTemplate();

    // Starts empty, so until setRootUrl runs each request goes to a bare relative path such as
    // /accountServices/logout?sessionId=...
    this.rootUrl = "";
    // Appended after the template's own converters; RestTemplate uses the first converter that
    // accepts a type, so these are reached only when no earlier one matches. The form converter is
    // what writes the password body in login and create.
    this.restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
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

  /**
   * The session id is the entire request body rather than a query parameter, and no content type
   * is set, so the template picks whichever converter can write a String.
   */
  public AccountServicesResult isLoggedIn(String sessionId) {
    AccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      HttpEntity<String> requestEntity_ = new HttpEntity(sessionId, headers_);
      ResponseEntity<AccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("/accountServices/isLoggedIn"), HttpMethod.POST, requestEntity_, AccountServicesResult.class);
      // With a handler set, the exception is handed to it and swallowed, so result stays null and
      // the caller gets null; with no handler it is rethrown unchanged. Every other method here
      // ends with the same rule.
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }

  public AccountServicesResult loginUsingFacebookToken(String fbTokenId) {
    AccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      HttpEntity<Object> requestEntity_ = new HttpEntity(headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("fbTokenId", fbTokenId);
      // The token fills the token query parameter: with root R and token "abc" the request goes to
      // R/accountServices/loginUsingFacebookToken?token=abc&platform=android, with no body.
      ResponseEntity<AccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("/accountServices/loginUsingFacebookToken?token={fbTokenId}&platform=android"), HttpMethod.POST, requestEntity_, AccountServicesResult.class, uriVariables_);
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }

  public AccountServicesResult logout(String sessionId) {
    AccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      HttpEntity<Object> requestEntity_ = new HttpEntity(headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("sessionId", sessionId);
      // The session id goes in the query string here, unlike isLoggedIn, which sends it as the
      // body.
      ResponseEntity<AccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("/accountServices/logout?sessionId={sessionId}"), HttpMethod.POST, requestEntity_, AccountServicesResult.class, uriVariables_);
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }

  public AccountServicesResult login(String email, String password) {
    AccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      // The password travels in the form body, not in the URL.
      MultiValueMap<String, String> form_ = new LinkedMultiValueMap<String, String>();
      form_.add("password", password);
      // Marking the body as URL-encoded form data makes the template choose the form converter
      // over the JSON one, so the map is written as password=<value>.
      headers_.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
      HttpEntity<Object> requestEntity_ = new HttpEntity(form_, headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("email", email);
      ResponseEntity<AccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("/accountServices/login?email={email}&platform=android"), HttpMethod.POST, requestEntity_, AccountServicesResult.class, uriVariables_);
      result = responseEntity_.getBody(); } catch (NestedRuntimeException e) {
        if (this.restErrorHandler != null) {
          this.restErrorHandler.onRestClientExceptionThrown(e);
        } else {
          throw e;
        }
      }

    return result;
  }

  public AccountServicesResult create(String firstName, String lastName, String email, String password) {
    AccountServicesResult result = null;
    try {
      HttpHeaders headers_ = new HttpHeaders();
      headers_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
      // The password travels in the form body, not in the URL.
      MultiValueMap<String, String> form_ = new LinkedMultiValueMap<String, String>();
      form_.add("password", password);
      headers_.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
      HttpEntity<Object> requestEntity_ = new HttpEntity(form_, headers_);
      Map uriVariables_ = new HashMap();
      uriVariables_.put("lastName", lastName);
      uriVariables_.put("email", email);
      uriVariables_.put("firstName", firstName);
      ResponseEntity<AccountServicesResult> responseEntity_ = this.restTemplate.exchange(this.rootUrl.concat("/accountServices/create?accountType=consumer&firstName={firstName}&lastName={lastName}&email={email}&platform=android"), HttpMethod.POST, requestEntity_, AccountServicesResult.class, uriVariables_);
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
