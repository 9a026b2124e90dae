/*
 * Turns listing data and stored search parameter text into display strings, and turns price range
 * text into slider step indexes. formatForMapInfo joins price, beds, baths, square footage and
 * unit into one line separated by "   |   ", and the two address methods build the street line and
 * the city/state/zip line. Both price range methods read "low TO high" text, with "*" as an open
 * upper end, and fall back to "NA" or to the full step range when the text can't be read.
 */
package com.dallaro.android.viewHelper;

import com.dallaro.android.activity.MapFilterActivity;
import com.dallaro.android.model.Listing;

import java.text.DecimalFormat;

import org.springframework.util.StringUtils;

public class ListingViewTransformer {

    public String formatForMapInfo(final Listing listing, boolean includePrice, boolean includeAddressLine2) {
        StringBuffer description = new StringBuffer();
        if (includePrice && listing.getPrice() != null) {
            description.append(formatPrice(listing.getPrice()));
        }

        if (listing.getBed() != null) {
            // A separator is added only after something is already written, so the first field
            // present starts the line: price "250000", 3 beds and 2 baths give "$250,000   |   3
            // bed    |   2 bath ".
            if (StringUtils.hasText(description)) {
                description.append("   |   ");
            }
            description.append(listing.getBed())
                    .append(" bed ");
        }

        if (listing.getBath() != null) {
            if (StringUtils.hasText(description)) {
                description.append("   |   ");
            }
            description.append(listing.getBath().getTotal())
                    .append(" bath ");
        }

        if (StringUtils.hasText(listing.getSquareFootage())) {
            try {
                DecimalFormat formatter = new DecimalFormat("###,###,###,###");
                // Text that isn't a plain integer, such as "1,800" or "1800.5", throws here, and
                // the field is left out.
                String sqft =
                        formatter.format(Integer.parseInt(listing.getSquareFootage()));
                if (StringUtils.hasText(description)) {
                    description.append("   |   ");
                }
                description.append(sqft)
                        .append(" sq.ft ");
            } catch (Exception e) {
                // If we can't format the sq ft correctly, simply don't display it
            }
        }

        if (includeAddressLine2 && StringUtils.hasText(listing.getAddress().getLine2())) {
            if (StringUtils.hasText(description)) {
                description.append("   |   ");
            }
            description.append("# ").append(listing.getAddress().getLine2());
        }
        return description.toString();
    }

    /**
     * Price must be integer text within int range, or NumberFormatException reaches the caller;
     * "1250000" gives "$1,250,000".
     */
    public String formatPrice(final String price) {
        DecimalFormat formatter = new DecimalFormat("###,###,###,###");
        return "$" + formatter.format(Integer.parseInt(price));
    }

    public String formatAddressLine1(final Listing listing) {
        StringBuffer sb = new StringBuffer();
        if (listing.getAddress() == null) {
            return sb.toString();
        }
        if (StringUtils.hasText(listing.getAddress().getLine1())) {
            sb.append(listing.getAddress().getLine1());
        }
        // The unit gets a "#" prefix and is joined with ", " only after a street line, so street S
        // with unit U gives "S, #U", and a unit alone gives "#U".
        if (StringUtils.hasText(listing.getAddress().getLine2())) {
            if (StringUtils.hasText(sb.toString())) {
                sb.append(", ");
            }
            sb.append("#").append(listing.getAddress().getLine2());
        }
        return sb.toString();
    }

    public String formatAddressLine2(final Listing listing) {
        StringBuffer sb = new StringBuffer();
        if (listing.getAddress() == null) {
            return sb.toString();
        }
        if (StringUtils.hasText(listing.getAddress().getCity())) {
            sb.append(listing.getAddress().getCity());
        }
        if (StringUtils.hasText(listing.getAddress().getState())) {
            // Separators are written only between parts that are present: city C, state S and zip
            // Z give "C, S Z", and state and zip alone give "S Z".
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(listing.getAddress().getState());
        }
        if (StringUtils.hasText(listing.getAddress().getZip())) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(listing.getAddress().getZip());
        }
        return sb.toString();
    }

    public String formatSearchParamsPriceRange(final String paramValue) {
        String temp = "NA";
        try {
            if (StringUtils.hasText(paramValue)) {
                // Low is the text before the first space and high the text after the last one:
                // "100000 TO 300000" gives "$100,000 to $300,000" and "100000 TO *" gives
                // "$100,000 to No Limit"; any parse failure leaves "NA".
                String lowStr = formatPrice(paramValue.substring(0, paramValue.indexOf(" "))) + " to ";
                String highStr = paramValue.substring(paramValue.lastIndexOf(" ") + 1);
                if (highStr.contains("*")) {
                    highStr = "No Limit";
                } else {
                    highStr = formatPrice(highStr);
                }
                temp = lowStr + highStr;
            }
        } catch (Exception e) {
            // If anything goes wrong, just return the NA
        }
        return temp;
    }

    public PriceRange extractPriceRangeToSteps(final String paramValue, final int priceStep, final int numPriceSteps) {
        PriceRange priceRange = new PriceRange();

        // default to the extreme range endpoints
        priceRange.low = 0;
        priceRange.high = numPriceSteps - 1;

        // A failure after low has been assigned leaves that index in place, with high still at
        // numPriceSteps - 1.
        try {
            if (StringUtils.hasText(paramValue)) {
                // Prices become step indexes by integer division: with priceStep 50000, "120000 TO
                // 300000" gives low 2 and high 6. Zero and negative values are kept as given.
                int tempLow = Integer.parseInt(paramValue.substring(0, paramValue.indexOf(" ")));
                if (tempLow > 0) {
                    tempLow = (tempLow / priceStep);
                }
                priceRange.low = tempLow;

                String highStr = paramValue.substring(paramValue.lastIndexOf(" ") + 1, paramValue.length());
                if (highStr.contains("*")) {
                    // An open upper end uses MapFilterActivity.NUM_PRICE_STEPS, not the
                    // numPriceSteps argument.
                    priceRange.high = MapFilterActivity.NUM_PRICE_STEPS - 1;
                } else {
                    int tempHigh = Integer.parseInt(highStr);
                    if (tempHigh > 0) {
                        tempHigh = tempHigh / priceStep;
                    }
                    priceRange.high = tempHigh;
                }
            }
        } catch (Exception e) {
            // If anything goes wrong, just provide the default extreme range endpoints
        }
        return priceRange;
    }

    /**
     * Slider positions as step indexes, not prices; as an inner class, each instance holds a
     * reference to its ListingViewTransformer.
     */
    public class PriceRange {
        public int low;
        public int high;
    }
}
