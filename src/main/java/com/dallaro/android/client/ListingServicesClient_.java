/*
 * Implements ListingServicesClient over a Spring RestTemplate. Each endpoint method builds an
 * Accept: application/json header and a map of its arguments keyed by placeholder name. It then
 * appends the path template to rootUrl and calls exchange, which expands the placeholders,
 * URI-encodes them and decodes the body with the registered converters. A NestedRuntimeException
 * goes to the RestErrorHandler when one is set, and the method then returns null; otherwise the
 * exception is rethrown. The root URL, template and handler are plain mutable fields read on every
 * call.
 */
package com.dallaro.android.client;

import android.content.Context;

import com.dallaro.android.client.response.CommunityInfoResponse;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.client.response.PropertyCharacteristicResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
import org.springframework.web.client.RestTemplate;

public final class ListingServicesClient_
    implements ListingServicesClient
{

    /**
     * Null until setRestErrorHandler is called; while null, every endpoint rethrows its
     * NestedRuntimeException to the caller.
     */
    private RestErrorHandler restErrorHandler;
    /**
     * Shared by all endpoint methods. setRestTemplate replaces it whole, so the converters added
     * in the constructor are lost unless the new template brings its own.
     */
    private RestTemplate restTemplate = new RestTemplate();
    private String rootUrl = "";

    /**
     * The context argument is not used. The two converters are appended after those the default
     * RestTemplate registers, and RestTemplate uses the first converter in list order that can
     * read the response type.
     */
    public ListingServicesClient_(Context context) {
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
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
     * Sends a GET for property characteristics by id. It returns the decoded body, or null when
     * the installed handler absorbs an error.
     */
    public PropertyCharacteristicResponse getPropertyCharacteristicsById(String geoPropertyId) {
        PropertyCharacteristicResponse _result = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            List<MediaType> mediaTypeList = new ArrayList<MediaType>();
            mediaTypeList.add(MediaType.parseMediaType("application/json"));
            // Requests JSON only; the list is built fresh on every call and handed over
            // unmodifiable.
            httpHeaders.setAccept(Collections.unmodifiableList(mediaTypeList));
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("geoPropertyId", geoPropertyId);
            // The entity carries headers and no body, in the GET methods and in the POST alike.
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(httpHeaders);
            ResponseEntity<PropertyCharacteristicResponse> _responseEntity = restTemplate.exchange(rootUrl.concat("listingServices/getPropertyCharacteristicsById?geoPropertyId={geoPropertyId}"), HttpMethod.GET, _requestEntity, PropertyCharacteristicResponse.class, urlVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            // With a handler installed, the exception is swallowed after notification, so callers
            // must null-check the result.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Sends a GET for community information; area fills the {area} placeholder and is URI-encoded
     * during expansion.
     */
    public CommunityInfoResponse localInfo(String area) {
        CommunityInfoResponse _result = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            List<MediaType> mediaTypeList = new ArrayList<MediaType>();
            mediaTypeList.add(MediaType.parseMediaType("application/json"));
            httpHeaders.setAccept(Collections.unmodifiableList(mediaTypeList));
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("area", area);
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(httpHeaders);
            ResponseEntity<CommunityInfoResponse> _responseEntity = restTemplate.exchange(rootUrl.concat("localServices/communityInfo?area={area}"), HttpMethod.GET, _requestEntity, CommunityInfoResponse.class, urlVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Sends a GET to the geocoding path, where the area value becomes the address query parameter.
     */
    public ListingServicesResult geocode(String area) {
        ListingServicesResult _result = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            List<MediaType> mediaTypeList = new ArrayList<MediaType>();
            mediaTypeList.add(MediaType.parseMediaType("application/json"));
            httpHeaders.setAccept(Collections.unmodifiableList(mediaTypeList));
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("area", area);
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(httpHeaders);
            ResponseEntity<ListingServicesResult> _responseEntity = restTemplate.exchange(rootUrl.concat("geocodingServices/geocode?address={area}"), HttpMethod.GET, _requestEntity, ListingServicesResult.class, urlVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Sends a GET for listing details, where listingId fills the id query parameter.
     */
    public ListingServicesResult details(String listingId) {
        ListingServicesResult _result = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            List<MediaType> mediaTypeList = new ArrayList<MediaType>();
            mediaTypeList.add(MediaType.parseMediaType("application/json"));
            httpHeaders.setAccept(Collections.unmodifiableList(mediaTypeList));
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("listingId", listingId);
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(httpHeaders);
            ResponseEntity<ListingServicesResult> _responseEntity = restTemplate.exchange(rootUrl.concat("listingServices/details?id={listingId}"), HttpMethod.GET, _requestEntity, ListingServicesResult.class, urlVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

    /**
     * Both values are query variables, and the int is turned into text during expansion. For
     * example, listingId "42" and updateValue -1 give
     * ...updateSavedListingCount?listingId=42&updateValue=-1.
     */
    public ListingServicesResult updateSavedListingCount(String listingId, int updateValue) {
        ListingServicesResult _result = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            List<MediaType> mediaTypeList = new ArrayList<MediaType>();
            mediaTypeList.add(MediaType.parseMediaType("application/json"));
            httpHeaders.setAccept(Collections.unmodifiableList(mediaTypeList));
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            // Insertion order is irrelevant because variables are matched by name, not position.
            urlVariables.put("updateValue", updateValue);
            urlVariables.put("listingId", listingId);
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(httpHeaders);
            ResponseEntity<ListingServicesResult> _responseEntity = restTemplate.exchange(rootUrl.concat("listingServices/updateSavedListingCount?listingId={listingId}&updateValue={updateValue}"), HttpMethod.POST, _requestEntity, ListingServicesResult.class, urlVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return _result;
    }

}
