/*
 * Fills a listing details screen from the listing, community data and property characteristics
 * held in the session data store, and wires up its toolbar, map, photo pager and favorite toggle.
 * The AndroidAnnotations subclass injects the annotated views, application and bean, then calls
 * init once the layout exists. init runs configureToolbar, loadData, loadSliderPhotos,
 * setupComponents and showUserInteractionStatusIcon in that order, because later steps read the
 * toolbar views and the listing field set by earlier ones. loadData hands each section to an apply
 * method, and most of them route every value through applyDetailField, which reveals a row and its
 * section container only when the value has text. The favorite toggle writes a new status through
 * ListingDataHelper and redraws the heart from the listing's status.
 */
package com.dallaro.android.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.SessionDataStore;
import com.dallaro.android.activity.ListingContactFormActivity_;
import com.dallaro.android.activity.ListingDetailsActivity;
import com.dallaro.android.adapter.ListingDetailGestureDetector;
import com.dallaro.android.database.DatabaseManager;
import com.dallaro.android.database.ListingDataHelper;
import com.dallaro.android.map.HFGoogleMapDecorator;
import com.dallaro.android.map.ListingMarker;
import com.dallaro.android.model.AdditionalDetails;
import com.dallaro.android.model.CommunityData;
import com.dallaro.android.model.ExteriorDetails;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.OpenHouseEvents;
import com.dallaro.android.model.Party;
import com.dallaro.android.model.Photo;
import com.dallaro.android.model.PropertyCharacteristics;
import com.dallaro.android.model.Rooms;
import com.dallaro.android.model.Utilities;
import com.dallaro.android.utility.HFStringUtility;
import com.dallaro.android.viewHelper.ListingViewTransformer;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.util.StringUtils;

/**
 * The view, application and bean injections and the AfterViews call only happen in the generated
 * AndroidAnnotations subclass of this type, so a plain instance of this class gets none of them.
 */
@EFragment(R.layout.fragment_listing_details)
public class ListingDetailFragment extends Fragment {

    /**
     * these items just come in as children of this layout
     */
    @ViewById
    View listingDetailsInteriorContainer;
    @ViewById
    View listingDetailsUtilitiesContainer;
    @ViewById
    View listingDetailsExteriorDetailsContainer;
    @ViewById
    View listingDetailsTaxContainer;
    @ViewById
    View listingDetailsInfoContainer;
    @ViewById
    View listingDetailsPublicFactsContainer;
    /**
     * Hidden by loadData when the rooms summary comes out blank; nothing here shows it again.
     */
    @ViewById
    View detailRoomsContainer;

    /**
     * Listing header/header details views start from here
     */
    @ViewById
    View listingDetailsContactButton;
    /**
     * Made visible by loadData only when at least one of the interior, exterior, additional or
     * utilities sections exists; it is never hidden here.
     */
    @ViewById
    View detailListingHeaderContainer;
    @ViewById
    TextView listingDetailIsForSale;
    @ViewById
    ImageView listingDetailIsForSaleIcon;

    /**
     * setupGoogleMap calls its onCreate before asking for the map, as a MapView needs.
     */
    @ViewById
    MapView detailsMap;
    @ViewById
    TextView detailMapAddress;

    @ViewById
    TextView listingDetailPrice;
    @ViewById
    TextView listingDetailRooms;
    /**
     * Kept in step with the pager by updatePhotoCount, from the first page on.
     */
    @ViewById
    TextView detailsPhotoCount;
    @ViewById
    ViewPager listingDetailPhotoSliderContainer;

    /**
     * Listing info views start from here
     */
    @ViewById
    View listingDetailsOpenHouseInfo;
    /**
     * Receives one inflated open_house_time row per event; rows are only appended, never cleared.
     */
    @ViewById
    LinearLayout listingDetailsOpenHouseInfoTimesContainer;
    @ViewById
    TextView listingDetailType;
    /**
     * Revealed only when the listing has a type; the year-built divider works the same way.
     */
    @ViewById
    View listingDetailTypeDivider;
    @ViewById
    TextView listingDetailYearBuilt;
    @ViewById
    View listingDetailYearBuiltDivider;
    @ViewById
    TextView listingDetailMLSId;
    @ViewById
    TextView listingDetailDescription;
    @ViewById
    TextView listingDetailListingProvidedBy;
    @ViewById
    TextView listingDetailListingProvidedByPhone;

    /**
     * Interior details views start from here
     */
    @ViewById
    TextView listingDetailMasterBed;
    @ViewById
    TextView listingDetailBed2;
    @ViewById
    TextView listingDetailBed3;
    @ViewById
    TextView listingDetailBed4;
    @ViewById
    TextView listingDetailBed5;
    @ViewById
    TextView listingDetailMasterBath;
    @ViewById
    TextView listingDetailDiningRoom;
    @ViewById
    TextView listingDetailKitchen;
    @ViewById
    TextView listingDetailFamilyRoom;
    @ViewById
    TextView listingDetailLivingRoom;
    @ViewById
    TextView listingDetailDiningArea;
    @ViewById
    TextView listingDetailLaundryRoom;
    @ViewById
    TextView listingDetailAttic;
    @ViewById
    TextView listingDetailBasement;
    @ViewById
    TextView listingDetailUtilityRoom;
    @ViewById
    TextView listingDetailWindowType;
    @ViewById
    TextView listingDetailWindowTreatments;
    @ViewById
    TextView listingDetailAppliances;
    @ViewById
    TextView listingDetailFireplace;
    @ViewById
    TextView listingDetailFlooring;
    @ViewById
    TextView listingDetailFeatures;

    /**
     * Exterior details views start from here
     */
    @ViewById
    TextView listingDetailArchitecture;
    @ViewById
    TextView listingDetailBuildingUnits;
    @ViewById
    TextView listingDetailFoundation;
    @ViewById
    TextView listingDetailLotFeatures;
    @ViewById
    TextView listingDetailLotSize;
    @ViewById
    TextView listingDetailParking;
    @ViewById
    TextView listingDetailPool;
    @ViewById
    TextView listingDetailRoof;
    @ViewById
    TextView listingDetailExteriorFeatures;

    /**
     * additional details views start from here
     */
    @ViewById
    TextView listingDetailTaxYear;
    @ViewById
    TextView listingDetailTaxAmount;

    /**
     * utilities views start from here
     */
    @ViewById
    TextView listingDetailUtilitiesCable;
    @ViewById
    TextView listingDetailUtilitiesCooling;
    @ViewById
    TextView listingDetailUtilitiesElectrical;
    @ViewById
    TextView listingDetailUtilitiesHeating;
    @ViewById
    TextView listingDetailUtilitiesWater;

    /**
     * Local info views start from here
     */
    @ViewById
    TextView localInfoPopulation;
    @ViewById
    TextView localInfoHouseholdIncome;
    @ViewById
    TextView localInfoPopulationAge;
    @ViewById
    TextView localInfoPopulationChildren;
    @ViewById
    TextView localInfoYearsInResidence;
    @ViewById
    TextView localInfoHouseholdRented;

    /**
     * Supplies the session id passed along with each favorite change.
     */
    @App
    DallaRoApplication dallaRoApplication;
    /**
     * Set in init by casting the host activity, so hosting this fragment in any other activity
     * makes init throw ClassCastException.
     */
    ListingDetailsActivity activity;
    /**
     * Filled by loadData; most methods below dereference it, so they only work after loadData has
     * run.
     */
    Listing listing = null;
    /**
     * Source of the current listing, local info and property characteristics; the pager adapter
     * and updatePhotoCount read the listing from it directly rather than from the listing field.
     */
    @Bean
    SessionDataStore sessionDataStore;
    @ViewById
    TextView listingDetailPublicFactsLastTransactionPurchasePrice;
    @ViewById
    TextView listingDetailPublicFactsLastTransactionDate;

    /**
     * Built in setupComponents; getGestureDetector returns null until init has run.
     */
    GestureDetector gestureDetector;

    /**
     * Created in init with the activity and used only to record favorite changes.
     */
    ListingDataHelper listingDataHelper;

    @ViewById
    Toolbar listingDetailsToolbar;
    /**
     * These toolbar views live in the action bar's custom view, not in the fragment layout, so
     * they cannot be injected and are looked up in configureToolbar instead.
     */
    TextView listingDetailsToolbarAddressLine1;
    TextView listingDetailsToolbarAddressLine2;
    View listingDetailsFavoriteContainer;
    ImageView listingDetailsFavoriteHeart;
    ImageView listingDetailsFavoriteHeartBackground;
    /**
     * Kept so the pager's adapter stays reachable after loadSliderPhotos sets it.
     */
    ScreenSlidePagerAdapter screenSlidePagerAdapter;
    @ViewById
    ScrollView detailsScrollView;

    /**
     * Order matters: configureToolbar finds the address and favorite views that loadData and
     * setupComponents use, and loadData sets listing before showUserInteractionStatusIcon reads
     * its status.
     */
    @AfterViews
    public void init() {
        this.activity = (ListingDetailsActivity) getActivity();
        this.listingDataHelper = new ListingDataHelper(activity);

        configureToolbar();
        loadData();
        loadSliderPhotos();

        setupComponents();

        showUserInteractionStatusIcon();
    }

    void setupComponents(){
        // The detector's listener is handed this fragment; touch events reach it only if some
        // caller feeds them through getGestureDetector.
        gestureDetector = new GestureDetector(activity, new ListingDetailGestureDetector(this));

        listingDetailsContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ListingContactFormActivity_.class));
                // Called right after startActivity so this transition slides the contact form up
                // while the current screen plays the nothing animation.
                getActivity().overridePendingTransition(R.animator.slide_up_activity, R.animator.nothing);
            }
        });

        listingDetailsFavoriteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both saved states, synced or not, count as saved, so a tap on either moves the
                // listing to REMOVED_UNSYNCED; any other status, null included, moves it to
                // SAVED_UNSYNCED. The services client and session id go along with the target
                // status.
                if (DatabaseManager.SAVED_SYNCED.equals(listing.getUserInteractionStatus()) || DatabaseManager.SAVED_UNSYNCED.equals(listing.getUserInteractionStatus()))
                    listingDataHelper.markListing(activity.getConsumerAccountServicesClient(), dallaRoApplication.getHFSessionId(), listing, DatabaseManager.REMOVED_UNSYNCED);
                else
                    listingDataHelper.markListing(activity.getConsumerAccountServicesClient(), dallaRoApplication.getHFSessionId(), listing, DatabaseManager.SAVED_UNSYNCED);
                // Redraws from listing.getUserInteractionStatus(), so the heart only flips if
                // markListing changed the status on this same listing object.
                showUserInteractionStatusIcon();
            }
        });
    }

    void configureToolbar() {
        // Makes the fragment's toolbar the activity's action bar, which the calls after it then
        // switch to a custom view.
        activity.setSupportActionBar(listingDetailsToolbar);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Passing only DISPLAY_SHOW_CUSTOM replaces the whole option mask, clearing home, title
        // and every other display bit, so only the custom view shows.
        activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Inflates the custom view into the action bar; the lookups below depend on these ids
        // existing in that layout.
        activity.getSupportActionBar().setCustomView(R.layout.fragment_listing_details_toolbar_view);

        //shouldn't need to do null checking because we will always have a custom view
        listingDetailsToolbarAddressLine1 = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.listingDetailsToolbarAddressLine1);
        listingDetailsToolbarAddressLine2 = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.listingDetailsToolbarAddressLine2);
        listingDetailsFavoriteContainer = activity.getSupportActionBar().getCustomView().findViewById(R.id.listingDetailsFavoriteContainer);
        listingDetailsFavoriteHeart = (ImageView) activity.getSupportActionBar().getCustomView().findViewById(R.id.listingDetailsFavoriteHeart);
        listingDetailsFavoriteHeartBackground = (ImageView) activity.getSupportActionBar().getCustomView().findViewById(R.id.listingDetailsFavoriteHeartBackground);
    }

    void loadData() {
        // localInfo and propertyCharacteristics may be null, and their apply methods return early
        // then, but listing is dereferenced right away.
        listing = sessionDataStore.getCurrentListing();
        CommunityData localInfo = sessionDataStore.getCurrentLocalInfo();
        PropertyCharacteristics propertyCharacteristics = sessionDataStore.getCurrentPropertyCharacteristic();

        String tempString;
        listingDetailPrice.setText(listing.getFormattedPrice());
        ListingViewTransformer transformer = new ListingViewTransformer();
        listingDetailRooms.setText(transformer.formatForMapInfo(listing, false, false));

        // hasText treats null, empty and whitespace-only text as empty, so a blank summary hides
        // the whole rooms row.
        if (!StringUtils.hasText(listingDetailRooms.getText())) {
            detailRoomsContainer.setVisibility(View.GONE);
        }

        // Only the string "true", in any case, makes a rental, and rental wins outright. Otherwise
        // the label starts as FOR SALE and takes the suffix of the first true flag in the order
        // foreclosure, pending, contingent; a listing both pending and contingent shows "FOR SALE
        // - Pending". Text color changes only in the suffixed cases.
        if (Boolean.parseBoolean(listing.getIsRental())) {
            listingDetailIsForSaleIcon.setBackground(getResources().getDrawable(R.drawable.icon_status_forsale));
            tempString = "RENTAL";
        } else {
            tempString = "FOR SALE";

            if (HFStringUtility.isTrue(listing.getIsForeclosure())) {
                tempString += " - Foreclosure";
                listingDetailIsForSale.setTextColor(getResources().getColor(R.color.forecloseRed));
                listingDetailIsForSaleIcon.setBackground(getResources().getDrawable(R.drawable.icon_status_sold));
            } else if (HFStringUtility.isTrue(listing.getIsPending())) {
                tempString += " - Pending";
                listingDetailIsForSale.setTextColor(getResources().getColor(R.color.pendingOrange));
                listingDetailIsForSaleIcon.setBackground(getResources().getDrawable(R.drawable.icon_status_pending));
            } else if (HFStringUtility.isTrue(listing.getIsContingent())) {
                tempString += " - Contingent";
                listingDetailIsForSale.setTextColor(getResources().getColor(R.color.pendingOrange));
                listingDetailIsForSaleIcon.setBackground(getResources().getDrawable(R.drawable.icon_status_pending));
            } else {
                listingDetailIsForSaleIcon.setBackground(getResources().getDrawable(R.drawable.icon_status_forsale));
            }
        }
        listingDetailIsForSale.setText(tempString);


        tempString = listing.getType();
        // With no type, no text is set and the divider stays as the layout has it.
        if (StringUtils.hasText(tempString)) {
            listingDetailType.setText(tempString);
            listingDetailTypeDivider.setVisibility(View.VISIBLE);
        }


        tempString = listing.getYearBuilt();
        if (StringUtils.hasText(tempString)) {
            // The year is put into the details_year_built resource through String.format; with no
            // year the text view is hidden instead.
            tempString = String.format(getResources().getString(R.string.details_year_built), tempString);
            listingDetailYearBuilt.setText(tempString);
            listingDetailYearBuiltDivider.setVisibility(View.VISIBLE);
        } else {
            listingDetailYearBuilt.setVisibility(View.GONE);
        }


        // Formatted whether or not the listing has an MLS id.
        tempString = String.format(getResources().getString(R.string.details_mls_id), listing.getMlsId());
        listingDetailMLSId.setText(tempString);

        tempString = listing.getDescription();
        listingDetailDescription.setText(tempString);

        /**
         * ACTION BAR UPDATE
         */
        listingDetailsToolbarAddressLine1.setText(transformer.formatAddressLine1(listing));
        listingDetailsToolbarAddressLine2.setText(transformer.formatAddressLine2(listing));


        setupGoogleMap();

        // Tracks whether any of the four listing sections exists; open house, public facts, local
        // info and provided-by don't count. Using |= rather than || keeps it true once set while
        // still running every call, so every section is filled.
        boolean showListingHeader = false;

        applyOpenHouseInfo();

        showListingHeader |= applyInteriorDetails();

        showListingHeader |= applyExteriorDetails();

        showListingHeader |= applyAdditionalDetails();

        showListingHeader |= applyExteriorDetails();

        showListingHeader |= applyUtilities();

        applyPublicFacts(propertyCharacteristics);

        applyLocalInfo(localInfo);

        applyListingProvidedBy();

        if (showListingHeader) {
            detailListingHeaderContainer.setVisibility(View.VISIBLE);
        }

    }


    private void setupGoogleMap() {
        // Latitude and longitude are stored as strings and parsed here; a null or non-numeric
        // value throws before the map is touched.
        LatLng listingLatLng = new LatLng(Double.parseDouble(listing.getAddress().getLatitude()), Double.parseDouble(listing.getAddress().getLongitude()));

        // The fragment's arguments Bundle, possibly null, is passed as the map's saved state.
        detailsMap.onCreate(getArguments());

        detailsMap.getMap().setMyLocationEnabled(false);

        try {
            // CameraUpdateFactory needs the Maps library initialized, so this runs before the
            // camera update below; a failure is only printed and the method carries on.
            MapsInitializer.initialize(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Centers the map on the listing at the shared default zoom used by HFGoogleMapDecorator.
        detailsMap.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(listingLatLng, HFGoogleMapDecorator.DEFAULT_MAP_ZOOM));

        ListingMarker listingMarker = new ListingMarker(ListingMarker.MARKER_BACKGROUND.GREEN, listing);
        MarkerOptions options = new MarkerOptions().position(listingLatLng).title(listing.getAddress().getLine1());
        // The helper works on the options before addMarker, so whatever icon it sets is part of
        // the marker as created.
        listingMarker.applyIcon(activity, options);

        Marker marker = detailsMap.getMap().addMarker(options);
        // Links the live marker to the helper, which until now held only the listing.
        listingMarker.setMarker(marker);

        // The map caption is the first address line; a blank line hides the caption instead.
        if (StringUtils.hasText(listing.getAddress().getLine1())) {
            detailMapAddress.setText(listing.getAddress().getLine1());
        } else {
            detailMapAddress.setVisibility(View.GONE);

        }


    }

    void applyOpenHouseInfo() {

        // Rows appear only when the hasOpenHouse flag is true and at least one event exists;
        // otherwise the section keeps its layout visibility.
        if (HFStringUtility.isTrue(listing.getHasOpenHouse())) {
            if (listing.getOpenHouseEvents() != null && listing.getOpenHouseEvents().length > 0) {
                listingDetailsOpenHouseInfo.setVisibility(View.VISIBLE);
                for (OpenHouseEvents open : listing.getOpenHouseEvents()) {
                    // The start shows weekday, month, day and 12-hour time with AM/PM, the end
                    // only the time, as in "..., 1:00 PM to 3:00 PM"; DateTime.parse expects ISO
                    // text and throws IllegalArgumentException on anything else.
                    DateTimeFormatter stf = DateTimeFormat.forPattern("EEEE, MMMM d, h:mm a");
                    DateTimeFormatter etf = DateTimeFormat.forPattern("h:mm a");
                    // Inflated without a parent, so the row root's own layout attributes are not
                    // used; addView below gives it the container's default parameters.
                    View oht = getActivity().getLayoutInflater().inflate(R.layout.open_house_time, null);

                    TextView times = (TextView) oht.findViewById(R.id.listingDetailOpenHouseTimes);
                    times.setText(stf.print(DateTime.parse(open.getDateTimeStart())) + " to " + etf.print(DateTime.parse(open.getDateTimeEnd())));

                    // The description view is only revealed and filled when the event has
                    // description text.
                    if (StringUtils.hasText(open.getDescription())) {
                        oht.findViewById(R.id.listingDetailOpenHouseDescription).setVisibility(View.VISIBLE);
                        TextView ohDesc = (TextView) oht.findViewById(R.id.listingDetailOpenHouseDescription);
                        ohDesc.setText(open.getDescription());
                    }

                    listingDetailsOpenHouseInfoTimesContainer.addView(oht);
                }
            }
        }
    }

    boolean applyInteriorDetails() {
        // Needs both interior details and rooms; with rooms null, the window, appliance,
        // fireplace, flooring and feature rows are skipped even if present. Returning true only
        // means the section exists, not that any row had text.
        if (listing.getInteriorDetails() != null && listing.getInteriorDetails().getRooms() != null) {
            Rooms rooms = listing.getInteriorDetails().getRooms();
            applyDetailField(listingDetailsInteriorContainer, listingDetailMasterBed, getString(R.string.details_master_bed), rooms.getBedMaster());
            // Bedrooms 2 to 5 share one label resource, and each row is revealed on its own data.
            applyDetailField(listingDetailsInteriorContainer, listingDetailBed2, getString(R.string.details_bedroom), rooms.getBed2());
            applyDetailField(listingDetailsInteriorContainer, listingDetailBed3, getString(R.string.details_bedroom), rooms.getBed3());
            applyDetailField(listingDetailsInteriorContainer, listingDetailBed4, getString(R.string.details_bedroom), rooms.getBed4());
            applyDetailField(listingDetailsInteriorContainer, listingDetailBed5, getString(R.string.details_bedroom), rooms.getBed5());
            applyDetailField(listingDetailsInteriorContainer, listingDetailMasterBath, getString(R.string.details_master_bathroom), rooms.getBathMaster());
            applyDetailField(listingDetailsInteriorContainer, listingDetailDiningRoom, getString(R.string.details_dining_room), rooms.getDining());
            applyDetailField(listingDetailsInteriorContainer, listingDetailKitchen, getString(R.string.details_kitchen), rooms.getKitchen());
            applyDetailField(listingDetailsInteriorContainer, listingDetailFamilyRoom, getString(R.string.details_family_room), rooms.getFamily());
            applyDetailField(listingDetailsInteriorContainer, listingDetailLivingRoom, getString(R.string.details_living_room), rooms.getLiving());
            applyDetailField(listingDetailsInteriorContainer, listingDetailDiningArea, getString(R.string.details_dining_area), rooms.getDiningArea());
            applyDetailField(listingDetailsInteriorContainer, listingDetailLaundryRoom, getString(R.string.details_laundry_room), rooms.getLaundry());
            applyDetailField(listingDetailsInteriorContainer, listingDetailAttic, getString(R.string.details_attic), rooms.getAttic());
            applyDetailField(listingDetailsInteriorContainer, listingDetailBasement, getString(R.string.details_basement), rooms.getBasement());
            applyDetailField(listingDetailsInteriorContainer, listingDetailUtilityRoom, getString(R.string.details_utility_room), rooms.getUtility());

            applyDetailField(listingDetailsInteriorContainer, listingDetailWindowType, getString(R.string.details_window_type), listing.getInteriorDetails().getWindowType());
            applyDetailField(listingDetailsInteriorContainer, listingDetailWindowTreatments, getString(R.string.details_window_treatments), listing.getInteriorDetails().getWindowTreatments());
            applyDetailField(listingDetailsInteriorContainer, listingDetailAppliances, getString(R.string.details_appliances), listing.getInteriorDetails().getAppliances());
            applyDetailField(listingDetailsInteriorContainer, listingDetailFireplace, getString(R.string.details_fireplace), listing.getInteriorDetails().getFireplace());
            applyDetailField(listingDetailsInteriorContainer, listingDetailFlooring, getString(R.string.details_flooring), listing.getInteriorDetails().getFlooring());
            applyDetailField(listingDetailsInteriorContainer, listingDetailFeatures, getString(R.string.details_features), listing.getInteriorDetails().getFeatures());
            return true;
        }
        return false;
    }


    boolean applyUtilities() {

        // Returns true whenever the utilities object exists, even if all five values are blank.
        if (listing.getUtilities() != null) {
            Utilities u = listing.getUtilities();
            applyDetailField(listingDetailsUtilitiesContainer, listingDetailUtilitiesCable, getString(R.string.details_utilities_cable), u.getCableWiring());
            applyDetailField(listingDetailsUtilitiesContainer, listingDetailUtilitiesCooling, getString(R.string.details_utilities_cooling), u.getCooling());
            applyDetailField(listingDetailsUtilitiesContainer, listingDetailUtilitiesElectrical, getString(R.string.details_utilities_electrical), u.getElectrical());
            applyDetailField(listingDetailsUtilitiesContainer, listingDetailUtilitiesHeating, getString(R.string.details_utilities_heating), u.getHeating());
            applyDetailField(listingDetailsUtilitiesContainer, listingDetailUtilitiesWater, getString(R.string.details_utilities_water), u.getWater());
            return true;
        }
        return false;
    }

    boolean applyPublicFacts(PropertyCharacteristics propertyCharacteristics) {
        // Returns false only for null input; any non-null characteristics count as present, even
        // if both rows stay hidden.
        if (propertyCharacteristics == null)
            return false;

        // The pattern groups digits by three and keeps no decimals, so 1234567.8 prints as
        // 1,234,568 after half-even rounding.
        DecimalFormat dFormat = new DecimalFormat("####,###,###");

        if (StringUtils.hasText(propertyCharacteristics.getLastTransferAmt())) {
            // A value Double.valueOf cannot parse throws inside the try and is dropped, leaving
            // the price row hidden while the date row below still runs.
            try {
                applyDetailField(listingDetailsPublicFactsContainer, listingDetailPublicFactsLastTransactionPurchasePrice, getString(R.string.details_public_facts_last_trx_price), "$" + dFormat.format(Double.valueOf(propertyCharacteristics.getLastTransferAmt())));
            }catch (Exception e){

            }
        }
        applyDetailField(listingDetailsPublicFactsContainer, listingDetailPublicFactsLastTransactionDate, getString(R.string.details_public_facts_last_trx_date), propertyCharacteristics.getLastTransferRecordingDate());

        return true;
    }


    boolean applyExteriorDetails() {
        // Returns true whenever exterior details exist, whatever the rows hold.
        if (listing.getExteriorDetails() != null) {
            ExteriorDetails ed = listing.getExteriorDetails();
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailArchitecture, getString(R.string.details_architecture), ed.getArchitecture());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailBuildingUnits, getString(R.string.details_units), ed.getBuildingUnits());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailFoundation, getString(R.string.details_foundation), ed.getFoundation());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailLotFeatures, getString(R.string.details_lot_features), ed.getLotFeatures());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailLotSize, getString(R.string.details_lot_size), ed.getLotSize());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailParking, getString(R.string.details_parking), ed.getParking());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailPool, getString(R.string.details_pool), ed.getPool());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailRoof, getString(R.string.details_roof), ed.getRoof());
            applyDetailField(listingDetailsExteriorDetailsContainer, listingDetailExteriorFeatures, getString(R.string.details_exterior_features), ed.getFeatures());
            return true;
        }
        return false;
    }

    boolean applyAdditionalDetails() {
        // Only tax year and tax amount come from additional details, both shown as given without
        // reformatting.
        if (listing.getAdditionalDetails() != null) {
            AdditionalDetails ad = listing.getAdditionalDetails();
            applyDetailField(listingDetailsTaxContainer, listingDetailTaxYear, getString(R.string.details_tax_year), ad.getTaxYear());
            applyDetailField(listingDetailsTaxContainer, listingDetailTaxAmount, getString(R.string.details_tax_amount), ad.getTaxAmount());
            return true;
        }
        return false;
    }


    boolean applyLocalInfo(CommunityData localInfo) {
        if (localInfo == null)
            return false;

        // Rows here pass a null container, so only the row itself is revealed, and "%1$s" formats
        // each value unchanged.
        DecimalFormat dFormat = new DecimalFormat("####,###,###");

        if (localInfo.getPopulation() != null && localInfo.getPopulation().getTotal() != null) {
            // A total of 25000 shows as 25,000.
            applyDetailField(null, localInfoPopulation, "%1$s", dFormat.format(Double.valueOf(localInfo.getPopulation().getTotal())));
        }

        if (localInfo.getHouseholdIncome() != null && localInfo.getHouseholdIncome().getMedian() != null) {
            // The median income gets a dollar sign before the grouped number, so 64500 shows as
            // $64,500.
            applyDetailField(null, localInfoHouseholdIncome, "%1$s", "$" + dFormat.format(Double.valueOf(localInfo.getHouseholdIncome().getMedian())));
        }

        if (localInfo.getPopulation() != null && localInfo.getPopulation().getAgeStats() != null) {
            applyDetailField(null, localInfoPopulationAge, "%1$s", localInfo.getPopulation().getAgeStats().getMedian());
        }

        if (localInfo.getFamiliesWithChildren() != null) {
            // The percent is joined to a percent sign as is, with no parsing or rounding.
            applyDetailField(null, localInfoPopulationChildren, "%1$s", localInfo.getFamiliesWithChildren().getPercent() + "%");
        }

        if (localInfo.getYearsInResidence() != null && localInfo.getYearsInResidence().getMedian() != null) {
            applyDetailField(null, localInfoYearsInResidence, "%1$s", localInfo.getYearsInResidence().getMedian());
        }

        if (localInfo.getOccupationType() != null && localInfo.getOccupationType().getRented() != null) {
            // Rented is parsed and reprinted without decimals, so "37.6" shows as 38%.
            applyDetailField(null, localInfoHouseholdRented, "%1$s", dFormat.format(Double.parseDouble(localInfo.getOccupationType().getRented())) + "%");
        }

        return true;
    }

    void applyListingProvidedBy() {
        // With no first party, both provided-by views keep their layout text.
        Party firstParty = listing.calculateFirstParty();
        if (firstParty != null) {
            listingDetailListingProvidedBy.setText(firstParty.getName());
            listingDetailListingProvidedByPhone.setText(HFStringUtility.sanitizePhoneNumber(firstParty.getPhone()));
        }
    }

    /**
     * This method updates the view passed in IFF data has text,
     * making the view and its container (when given) visible.
     *
     * @param container - nullable
     * @param tv
     * @param formatString - nullable
     * @param data
     */
    void applyDetailField(View container, TextView tv, String formatString, String data) {
        // Blank or null data leaves both the row and the container untouched. A pattern such as
        // "%1$s sq ft" with "1200" gives "1200 sq ft"; with no pattern the data is shown as is.
        if (StringUtils.hasText(data)) {
            // Only a hidden container is changed; one already visible is left alone.
            if (container != null && (View.GONE == container.getVisibility() || View.INVISIBLE == container.getVisibility())) {
                container.setVisibility(View.VISIBLE);
            }
            if (StringUtils.hasText(formatString))
                tv.setText(String.format(formatString, data));
            else
                tv.setText(data);

            tv.setVisibility(View.VISIBLE);
        }
    }


    void loadSliderPhotos() {

        // The adapter takes its photos from the session store when built and uses the activity's
        // fragment manager for its pages.
        screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager());
        listingDetailPhotoSliderContainer.setAdapter(screenSlidePagerAdapter);

        listingDetailPhotoSliderContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePhotoCount(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // ViewPager does not call onPageSelected for the first page, so the counter is set here
        // for position 0.
        updatePhotoCount(0);

    }

    /**
     * shows a filled heart when the listing is saved, an outlined one otherwise
     */
    void showUserInteractionStatusIcon() {
        // Both saved states show the filled heart on an orange circle; every other status shows
        // the blue heart on a white circle.
        if (DatabaseManager.SAVED_SYNCED.equals(listing.getUserInteractionStatus()) || DatabaseManager.SAVED_UNSYNCED.equals(listing.getUserInteractionStatus())) {
            listingDetailsFavoriteHeartBackground.setBackground(getResources().getDrawable(R.drawable.orange_circle_with_border));
            listingDetailsFavoriteHeart.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_heart_white));
        } else {
            listingDetailsFavoriteHeartBackground.setBackground(getResources().getDrawable(R.drawable.white_circle_with_border));
            listingDetailsFavoriteHeart.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_heart_blue));
        }
    }


    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        Listing currentListing = null;
        Photo[] photos = null;


        /**
         * Reads the listing and its usable photos once, so a later change to the session store is
         * not reflected in this adapter's page count.
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
            currentListing = sessionDataStore.getCurrentListing();
            photos = currentListing.getUsablePhotos();

        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page fragment given the whole listing and its page position,
            // not a single photo.
            ListingDetailPhotoViewFragment photoWallFragment = new ListingDetailPhotoViewFragment();
            photoWallFragment.setup(currentListing, position);

            return photoWallFragment;
        }

        @Override
        public int getCount() {
            // With no usable photos the pager still reports one page, so a page 0 is still
            // created; with 5 photos it reports 5.
            return photos.length == 0 ? 1 : photos.length;
        }
    }

    private void updatePhotoCount(int position) {
        // Reads the photos from the session store each time; position 2 with 5 photos passes 3 and
        // 5 to details_photo_count, and with none the counter reads "No photos".
        if (sessionDataStore.getCurrentListing().getUsablePhotos().length > 0)
            detailsPhotoCount.setText(getString(R.string.details_photo_count, position + 1, sessionDataStore.getCurrentListing().getUsablePhotos().length));
        else
            detailsPhotoCount.setText("No photos");
    }

    /**
     * Gives callers the detector built in setupComponents, null before init.
     */
    public GestureDetector getGestureDetector(){
        return gestureDetector;
    }

}
