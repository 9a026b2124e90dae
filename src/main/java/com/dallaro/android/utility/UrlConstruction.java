/*
 * Builds the query string for a listing search from a map of search parameters to values. Plain
 * parameters are written first as form-encoded name=value pairs, with dates in ISO 8601 form and
 * property type codes turned into the web service's names. Ranged parameters follow as min/max
 * pairs split from "low TO high" text. The leading "&" of the first pair is removed, so the result
 * has no "?" and no leading separator, and the same property type table serves the reverse lookup
 * in frontEndPropertyType.
 */
package com.dallaro.android.utility;

import com.dallaro.android.SearchParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.EBean;
import org.springframework.util.StringUtils;

@EBean
public class UrlConstruction {

    private static final String encoding = "UTF-8";
    /**
     * Parameters whose values are "low TO high" text; the main loop skips them and the fixed-order
     * block after it writes each one as a min/max pair.
     */
    private Set<SearchParameter> rangedParameters = new HashSet<SearchParameter>();
    /**
     * Parameters whose values are looked up in propertyTypeMapToWebService before writing; only
     * PROPERTYTYPE is added.
     */
    private Set<SearchParameter> frontEndParameters = new HashSet<SearchParameter>();
    protected static final String ISO8601DateFormatString = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * Maps the app's property type code to the web service name. All fourteen values differ, so
     * the reverse search in frontEndPropertyType finds at most one key.
     */
    private HashMap<String, String> propertyTypeMapToWebService = new HashMap<String, String>();

    public UrlConstruction() {
        super();
        rangedParameters.add(SearchParameter.AGEOFHOME);
        rangedParameters.add(SearchParameter.BATH);
        rangedParameters.add(SearchParameter.BED);
        rangedParameters.add(SearchParameter.PRICE);
        rangedParameters.add(SearchParameter.SQUAREFOOTAGE);

        frontEndParameters.add(SearchParameter.PROPERTYTYPE);

        propertyTypeMapToWebService.put("singleFamilyHome", "single_family_home");
        propertyTypeMapToWebService.put("condo", "condo_unit");
        propertyTypeMapToWebService.put("townhouse", "townhouse");
        propertyTypeMapToWebService.put("coOp", "coop_unit");
        propertyTypeMapToWebService.put("rowHouse", "row_house");
        propertyTypeMapToWebService.put("duplex", "duplex");
        propertyTypeMapToWebService.put("multiFamilyHome", "multi_family_home");
        propertyTypeMapToWebService.put("patioHome", "patio");
        propertyTypeMapToWebService.put("mobileHome", "mobile_home");
        propertyTypeMapToWebService.put("houseboat", "houseboat");
        propertyTypeMapToWebService.put("commercial", "commercial");
        propertyTypeMapToWebService.put("farm", "farm");
        propertyTypeMapToWebService.put("buildingLot", "building_lot");
        propertyTypeMapToWebService.put("rawLand", "raw_land");
    }

    public String constructListingServicesUrl(Map<SearchParameter, Object> paramMap) {
        StringBuffer url = new StringBuffer();
        // Plain pairs come out in the passed map's key iteration order.
        for (SearchParameter parameter : paramMap.keySet()) {
            if (!rangedParameters.contains(parameter)) {
                Object paramValue = paramMap.get(parameter);
                // ignore if there is no value associated with this parameter, or if this is the SORT parameter
                if (paramValue != null && !SearchParameter.SORT.equals(parameter)) {
                    // A property type goes to the web service under the service's own name.
                    if (frontEndParameters.contains(parameter) && propertyTypeMapToWebService.containsKey(paramValue)) {
                        // A value that is not a key in the table, such as an unknown code, is
                        // written unchanged.
                        paramValue = propertyTypeMapToWebService.get(paramValue);
                    }
                    concatParameter(url, parameter.getName(), paramValue);
                }
            }
        }

        // Ranged pairs are always written after the plain ones, in this fixed order; a key present
        // with a null or blank value writes nothing, because concatRangedParameter checks for
        // text.
        if (paramMap.containsKey(SearchParameter.AGEOFHOME)) {
            concatRangedParameter(url, "ageOfHome", (String) paramMap.get(SearchParameter.AGEOFHOME));
        }
        if (paramMap.containsKey(SearchParameter.BATH)) {
            concatRangedParameter(url, "bath", (String) paramMap.get(SearchParameter.BATH));
        }
        if (paramMap.containsKey(SearchParameter.BED)) {
            concatRangedParameter(url, "bed", (String) paramMap.get(SearchParameter.BED));
        }
        if (paramMap.containsKey(SearchParameter.PRICE)) {
            concatRangedParameter(url, "price", (String) paramMap.get(SearchParameter.PRICE));
        }
        if (paramMap.containsKey(SearchParameter.SQUAREFOOTAGE)) {
            concatRangedParameter(url, "squareFootage", (String) paramMap.get(SearchParameter.SQUAREFOOTAGE));
        }
        // Every pair starts with "&", so this drops only the first one: "&minBed=3&maxBed=*"
        // becomes "minBed=3&maxBed=*", and an empty buffer stays empty.
        return url.toString().replaceFirst("&", "");
    }

    /**
     * Writes "low TO high" as two pairs whose names capitalise the first letter of name: bed with
     * "2 TO 4" gives "&minBed=2&maxBed=4", and "2 TO *" gives "&minBed=2&maxBed=*". The parts are
     * appended as given, without URL encoding.
     */
    private void concatRangedParameter(StringBuffer url, String name, String value) {
        if (StringUtils.hasText(name) && StringUtils.hasText(value)) {
            String[] values = value.split(" TO ");
            url.append("&min"
                    + Character.toString(name.charAt(0)).toUpperCase()
                    + name.substring(1)
                    + "=" + values[0]);
            // Text with no " TO " splits into one part, so only the min pair is written.
            if (values.length > 1) {
                url.append("&max"
                        + Character.toString(name.charAt(0)).toUpperCase()
                        + name.substring(1)
                        + "=" + values[1]);
            }
        }
    }

    public void concatParameter(StringBuffer url, String name, Object o) {
        if (o != null) {
            // Date values are written in the ISO 8601 pattern; every other value is written
            // through String.valueOf. The value is form-encoded, so "Cedar Hollow, OR" is written
            // "Cedar+Hollow%2C+OR" and a "+0100" offset "%2B0100".
            try {
                url.append("&" + name + "=" + URLEncoder.encode(String.valueOf(o instanceof Date ? dateToString((Date) o) : o), encoding));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // it turns the checked exception into an unchecked one.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The app's property type code for a web service name written by constructListingServicesUrl,
     * e.g. "condo" for "condo_unit"; any other text is returned as given.
     */
    public String frontEndPropertyType(String webServiceName) {
        for (Map.Entry<String, String> type : propertyTypeMapToWebService.entrySet()) {
            if (type.getValue().equals(webServiceName)) {
                return type.getKey();
            }
        }
        return webServiceName;
    }

    /**
     * Uses a new formatter on each call, in the device's default time zone and locale; the Z
     * pattern writes the offset as a sign and four digits, such as +0100.
     */
    public String dateToString(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(ISO8601DateFormatString);
        return dateFormatter.format(date);
    }
}
