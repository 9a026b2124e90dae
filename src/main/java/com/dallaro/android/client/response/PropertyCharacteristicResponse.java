package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of getPropertyCharacteristicsById; the facts arrive in data.propertyCharacteristics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyCharacteristicResponse extends ListingServicesResult {
}
