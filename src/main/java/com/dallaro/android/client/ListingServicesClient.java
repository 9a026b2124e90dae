/*
 * Declares the listing REST API as annotated methods. Each method maps a GET or POST path template
 * to a response type that the form or Jackson JSON converter decodes, and the template's
 * {placeholders} are filled from the parameters of the same name. ListingServicesClient_
 * implements it, and the paths are relative, so the root URL set through setRootUrl supplies the
 * host.
 */
package com.dallaro.android.client;

import com.dallaro.android.client.response.CommunityInfoResponse;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.client.response.PropertyCharacteristicResponse;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

 /**
 * Client used for getting results from the ListingServices REST services.
 */
@Rest(converters = {FormHttpMessageConverter.class, MappingJackson2HttpMessageConverter.class})
@Accept("application/json")
public interface ListingServicesClient
    extends RestClientErrorHandling
{

    // The area argument is sent under the query name address, not area.
    @Get("geocodingServices/geocode?address={area}")
    ListingServicesResult geocode(String area);

    @Get("localServices/communityInfo?area={area}")
    CommunityInfoResponse localInfo(String area);

    @Get("listingServices/details?id={listingId}")
    ListingServicesResult details(String listingId);

    @Get("listingServices/getPropertyCharacteristicsById?geoPropertyId={geoPropertyId}")
    PropertyCharacteristicResponse getPropertyCharacteristicsById(String geoPropertyId);

    // Both values travel in the query string, and the POST carries no body.
    @Post("listingServices/updateSavedListingCount?listingId={listingId}&updateValue={updateValue}")
    ListingServicesResult updateSavedListingCount(String listingId, int updateValue);

    // These accessors let callers swap or borrow the RestTemplate; the sync tasks reuse it for
    // URIs they build against their own host.
    RestTemplate getRestTemplate();

    void setRestTemplate(RestTemplate restTemplate);

    void setRootUrl(String rootUrl);

}
