package com.dallaro.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.utility.HFStringUtility;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * The Listing Model is the locally used data structure for the Listing response data. Any field, Object or array within a
 * listing must be added manually to this class.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Listing extends ListingServicesResult implements Serializable {

    // Not mapped from the listing response; set locally and copied over in populate().
    private String userInteractionStatus;

    @JsonProperty("additionalDetails")
    private AdditionalDetails additionalDetails;

    @JsonProperty("address")
    private Address address;

    @JsonProperty("agent")
    private Agent agent;

    @JsonProperty("bath")
    private Bath bath;

    @JsonProperty("bed")
    private String bed;

    @JsonProperty("broker")
    private Broker broker;

    @JsonProperty("builder")
    private Builder builder;

    @JsonProperty("community")
    private Community community;

    @JsonProperty("createDate")
    private String createDate;

    @JsonProperty("description")
    private String description;

    @JsonProperty("exteriorDetails")
    private ExteriorDetails exteriorDetails;

    @JsonProperty("externalUrl")
    private ExternalUrl externalUrl;

    @JsonProperty("geocodedPropertyId")
    private String geocodedPropertyId;

    /**
     * Yes/no flags such as this one stay strings as received. calculateFirstParty reads isEcom
     * through HFStringUtility.isTrue rather than comparing text.
     */
    @JsonProperty("hasOpenHouse")
    private String hasOpenHouse;

    @JsonProperty("id")
    private String id;

    @JsonProperty("interiorDetails")
    private InteriorDetails interiorDetails;

    @JsonProperty("isContingent")
    private String isContingent;

    @JsonProperty("isEcom")
    private String isEcom;

    @JsonProperty("isEnhanced")
    private String isEnhanced;

    @JsonProperty("isForeclosure")
    private String isForeclosure;

    @JsonProperty("isPending")
    private String isPending;

    @JsonProperty("isRental")
    private String isRental;

    @JsonProperty("mlsId")
    private String mlsId;

    @JsonProperty("openHouseEvents")
    private OpenHouseEvents[] openHouseEvents;

    @JsonProperty("owner")
    private Owner owner;

    @JsonProperty("photos")
    private Photo[] photos;

    /**
     * Kept as text. getFormattedPrice parses it as a double on every call.
     */
    @JsonProperty("price")
    private String price;

    @JsonProperty("primaryPhoto")
    private Photo primaryPhoto;

    @JsonProperty("squareFootage")
    private String squareFootage;

    @JsonProperty("type")
    private String type;

    @JsonProperty("utilities")
    private Utilities utilities;

    @JsonProperty("yearBuilt")
    private String yearBuilt;

    /**
     * Return an array of photos, beginning with the primaryPhoto if it is non-empty, and
     * populated with Listing's photos array
     * @return Photo[] list of photos
     */
    public Photo[] getUsablePhotos(){
        // The result is never null. With no usable primary photo and a null or empty photos array,
        // it is an empty array.
        List<Photo> usablePhotos = new ArrayList<>();
        // The primary photo goes first, and only when its url has text. A null photo or one with a
        // blank url is left out.
        if (getPrimaryPhoto() != null && StringUtils.hasText(getPrimaryPhoto().getUrl())) {
            usablePhotos.add(getPrimaryPhoto());
        }
        if (getPhotos() != null && getPhotos().length > 0){
            // Entries of photos are appended in order as they are. No url check or de-duplication
            // is done on them here.
            usablePhotos.addAll(Arrays.asList(getPhotos()));
        }
        return usablePhotos.toArray(new Photo[usablePhotos.size()]);
    }

    /**
     * Returns a Single Line Address String of the given Address
     * @param address Given Address
     * @return Formatted Address
     */
    public String getFullAddressSingleLine(Address address, boolean includeZip) {
        // A null address gives "N/A". Say line1 is "12 Oak St", city "Austin", state "TX" and zip
        // "78701". With includeZip this gives "12 Oak St, Austin, TX, 78701", and without it "12
        // Oak St, Austin, TX".
        return address == null ? "N/A" : (includeZip ?
                appendWithCommaToString(getAddressStreetInfo(address), getAddressCityStateZip(address)) :
                appendWithCommaToString(getAddressStreetInfo(address), getAddressCityState(address)));
    }

    /**
     * Returns a string with Address lines 1 and 2 of the given address
     * @param address The lines to retrieve
     * @return Formatted Street Lines
     */
    public String getAddressStreetInfo(Address address) {
        // "N/A" only marks a null address. An address with no lines yields "", so callers can
        // append to it.
        String addressString = address == null ? "N/A" : "";
        if (address != null){
            if (address.getLine1() != null) {
                // Line1 replaces the empty start. If line1 is missing, line2 ends up alone at the
                // front with no leading comma.
                addressString = address.getLine1();
            }
            if (address.getLine2() != null) {
                addressString = appendWithCommaToString(addressString, address.getLine2());
            }
        }
        return addressString;
    }

    /**
     * Returns a string with the City and State of the given address
     * @param address The city and state to retrieve
     * @return Formatted City and State
     */
    public String getAddressCityState(Address address) {
        // Same rules as getAddressStreetInfo, with city before state. "N/A" is only for a null
        // address.
        String addressString = address == null ? "N/A" : "";
        if(address != null){
            if (address.getCity() != null) {
                addressString = address.getCity();
            }
            if (address.getState() != null) {
                addressString = appendWithCommaToString(addressString, address.getState());
            }
        }
        return addressString;
    }

    /**
     * Returns a string with the of the given address City, State, and Zip code
     * @param address The city, state, and Zip to retrieve
     * @return Formatted City State and Zip
     */
    public String getAddressCityStateZip(Address address) {
        // The zip gets its own comma, so the tail reads "Austin, TX, 78701".
        return address == null ? "N/A" : appendWithCommaToString(getAddressCityState(address), address.getZip());
    }

    /**
     * Appends a comma and space to the base string, along with the appending string if they are not null of empty
     * @param baseString The base string
     * @param stringToAppend The string to append
     * @return An appended string
     */
    public String appendWithCommaToString(String baseString, String stringToAppend) {
        // An empty or null base yields stringToAppend unchanged, and that can itself be null or
        // empty. For example, ("", null) gives null, ("A", "") gives "A", and ("A", "B") gives "A,
        // B".
        if (baseString == null || baseString.equals("")) {
            baseString = stringToAppend;
        } else if (stringToAppend != null && !stringToAppend.equals("")) {
            baseString = String.format("%s, %s", baseString, stringToAppend);
        }
        return baseString;
    }

    /**
     * Formats the Price associated with the Listing into a String with out decimals or cents.
     * @return Price
     */
    public String getFormattedPrice() {
        // The pattern only sets grouping by three and no fraction digits, so cents are rounded
        // half-even: "250000.75" becomes "$250,001". The grouping separator follows the default
        // locale.
        DecimalFormat formatter = new DecimalFormat("####,###,###");
        // A null price throws NullPointerException and a non-numeric one throws
        // NumberFormatException. Neither is caught here.
        return ("$" + formatter.format(Double.parseDouble(getPrice())));
    }

    /**
     * Returns the data associated with the Party defined as Party 1 for a Listing
     * @return The Party found on the listing that is Party A or the first party
     */
    public Party calculateFirstParty(){
        // Ecom listings take the first present of agent, builder, broker, owner. Otherwise a
        // community wins, then an agent but only when enhanced, then the broker. Builder and owner
        // are never chosen on that path.
        if(HFStringUtility.isTrue(isEcom)){
            if (getAgent() != null){
                return getAgent();
            } else if (getBuilder() != null){
                return getBuilder();
            } else if (getBroker() != null){
                return getBroker();
            } else if (getOwner() != null){
                return getOwner();
            } else {
                return null;
            }
        } else {
            if (getCommunity() != null){
                return getCommunity();
            } else if (getAgent() != null && getAgent().isEnhanced()){
                return getAgent();
            } else if (getBroker() != null){
                return getBroker();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the data associated with the Party defined as Party 2 for a Listing
     * @return The Party found on the listing that is Party B or the second party
     */
    public Party calculateSecondParty(){
        // This ignores isEcom. For a non-ecom listing without a community, it returns whichever of
        // agent and broker calculateFirstParty did not pick. With a community and a builder, the
        // builder pairs with the community.
        if(getCommunity() != null && getBuilder() != null){
            return getBuilder();
        } else if (getAgent() != null && getBroker() != null){
            if (getAgent().isEnhanced()){
                return getBroker();
            } else {
                return getAgent();
            }
        } else {
            return null;
        }
    }

    /**
     * Sets all fields from the given listing to that of the current Listing
     * @param listing The listing to populate this listing from
     */
    public void populate(Listing listing){
        // This copies references rather than deep copies, so both listings share the nested
        // objects and arrays afterwards. The id of this listing is not touched. A null listing
        // throws NullPointerException here.
        setUserInteractionStatus(listing.getUserInteractionStatus());
        setAdditionalDetails(listing.additionalDetails);
        setAddress(listing.getAddress());
        setAgent(listing.getAgent());
        setBath(listing.getBath());
        setBed(listing.getBed());
        setBroker(listing.getBroker());
        setBuilder(listing.getBuilder());
        setYearBuilt(listing.getYearBuilt());
        setCommunity(listing.getCommunity());
        setCreateDate(listing.getCreateDate());
        setIsContingent(listing.getIsContingent());
        setDescription(listing.getDescription());
        // Data and status are inherited from ListingServicesResult and are copied along with the
        // rest.
        setData(listing.getData());
        setExteriorDetails(listing.getExteriorDetails());
        setInteriorDetails(listing.getInteriorDetails());
        setExternalUrl(listing.getExternalUrl());
        setIsEcom(listing.getIsEcom());
        setIsEnhanced(listing.getIsEnhanced());
        setOpenHouseEvents(listing.getOpenHouseEvents());
        setIsForeclosure(listing.getIsForeclosure());
        setSquareFootage(listing.getSquareFootage());
        setGeocodedPropertyId(listing.getGeocodedPropertyId());
        setHasOpenHouse(listing.getHasOpenHouse());
        setIsPending(listing.getIsPending());
        setIsRental(listing.getIsRental());
        setMlsId(listing.getMlsId());
        setOwner(listing.getOwner());
        setPhotos(listing.getPhotos());
        setPrice(listing.getPrice());
        setPrimaryPhoto(listing.getPrimaryPhoto());
        setStatus(listing.getStatus());
        setType(listing.getType());
        setUtilities(listing.getUtilities());
    }

    /**
     * Overrides the inherited accessor so it reads this class's own id field, filled from the "id"
     * key.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getGeocodedPropertyId() {
        return geocodedPropertyId;
    }

    public void setGeocodedPropertyId(String geocodedPropertyId) {
        this.geocodedPropertyId = geocodedPropertyId;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bath getBath() {
        return bath;
    }

    public void setBath(Bath bath) {
        this.bath = bath;
    }

    public InteriorDetails getInteriorDetails() {
        return interiorDetails;
    }

    public void setInteriorDetails(InteriorDetails interiorDetails) {
        this.interiorDetails = interiorDetails;
    }

    public ExteriorDetails getExteriorDetails() {
        return exteriorDetails;
    }

    public void setExteriorDetails(ExteriorDetails exteriorDetails) {
        this.exteriorDetails = exteriorDetails;
    }

    public AdditionalDetails getAdditionalDetails() {
        return additionalDetails;
    }

    public void setAdditionalDetails(AdditionalDetails additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    public Utilities getUtilities() {
        return utilities;
    }

    public void setUtilities(Utilities utilities) {
        this.utilities = utilities;
    }

    public String getIsRental() {
        return isRental;
    }

    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Photo getPrimaryPhoto() {
        return primaryPhoto;
    }

    public void setPrimaryPhoto(Photo primaryPhoto) {
        this.primaryPhoto = primaryPhoto;
    }

    public Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(Photo[] photos) {
        this.photos = photos;
    }

    public String getSquareFootage() {
        return squareFootage;
    }

    public void setSquareFootage(String squareFootage) {
        this.squareFootage = squareFootage;
    }

    public String getYearBuilt(){
        return yearBuilt;
    }

    public void setYearBuilt(String yearBuilt){
            this.yearBuilt = yearBuilt;
    }

    public String getMlsId() {
        return mlsId;
    }

    public void setMlsId(String mlsId) {
        this.mlsId = mlsId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsPending() {
        return isPending;
    }

    public void setIsPending(String isPending) {
        this.isPending = isPending;
    }

    public String getIsForeclosure() {
        return isForeclosure;
    }

    public void setIsForeclosure(String isForeclosure) {
        this.isForeclosure = isForeclosure;
    }

    public String getIsContingent() {
        return isContingent;
    }

    public void setIsContingent(String isContingent) {
        this.isContingent = isContingent;
    }

    public String getIsEnhanced() {
        return isEnhanced;
    }

    public void setIsEnhanced(String isEnhanced) {
        this.isEnhanced = isEnhanced;
    }
    public String getIsEcom() {
        return isEcom;
    }

    public void setIsEcom(String isEcom) {
        this.isEcom = isEcom;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public Broker getBroker() {
        return broker;
    }

    public void setBroker(Broker broker) {
        this.broker = broker;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public ExternalUrl getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(ExternalUrl externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getHasOpenHouse() {
        return hasOpenHouse;
    }

    public void setHasOpenHouse(String hasOpenHouse) {
        this.hasOpenHouse = hasOpenHouse;
    }

    public OpenHouseEvents[] getOpenHouseEvents() {
        return openHouseEvents;
    }

    public void setOpenHouseEvents(OpenHouseEvents[] openHouseEvents) {
        this.openHouseEvents = openHouseEvents;
    }

    public String getUserInteractionStatus() {
        return userInteractionStatus;
    }

    public void setUserInteractionStatus(String userInteractionStatus) {
        this.userInteractionStatus = userInteractionStatus;
    }

    /**
     * All different Types of Property Types available for Homes
     */
    public enum propertyType implements Serializable {

        /**
         * The code is the value matched by get(). The name is the short label, and it is empty for
         * ALL.
         */
        ALL("all", ""),
        SINGLE_FAMILY_HOME("singleFamilyHome", "Single"),
        CONDO("condo", "Condo"),
        TOWNHOUSE("townhouse" ,"Townhouse");

        private String code;
        private String name;

        propertyType(String code, String name){
            this.code = code;
            this.name = name;
        }

        public String getCode(){
            return code;
        }

        public String getName(){
            return name;
        }

        /**
         * Matches the code case-insensitively. A null or unknown code falls back to ALL rather
         * than throwing.
         */
        public static propertyType get (String code){
            for(propertyType val : propertyType.values()){
                if(val.getCode().equalsIgnoreCase(code)){
                    return val;
                }
            }
            return ALL;
        }
    }

    /**
     * All different Types of Listings available for Homes
     */
    public enum listingType implements Serializable{

        /**
         * The codes are numeric strings, and the name is a short label that is empty for
         * ALL_HOMES.
         */
        ALL_HOMES("1", ""),
        NEW_CONSTRUCTION("2", "New"),
        BROKER_LISTING("3", "Broker"),
        FSBO("4", "FSBO"),
        FORECLOSURES("5", "Foreclosure"),
        FOR_RENT("6", "Rent");

        private String code;
        private String name;

        listingType(String code, String name){
            this.code = code;
            this.name = name;
        }

        public String getCode(){
            return code;
        }

        public String getName(){
            return name;
        }

        /**
         * Any code other than "1" to "6", null included, maps to ALL_HOMES.
         */
        public static listingType get (String code){
            for(listingType val : listingType.values()){
                if(val.getCode().equalsIgnoreCase(code)){
                    return val;
                }
            }
            return ALL_HOMES;
        }
    }

    /**
     * These are the type of values that are shown within the app to differentiate Homes for Sale / Rent
     */
    public enum saleType implements Serializable {

        /**
         * These are display labels only. Nothing here maps a listing onto one of these values.
         */
        FOR_RENT("For Rent"),
        FOR_SALE("For Sale");

        private String type;

        saleType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

    }
}
