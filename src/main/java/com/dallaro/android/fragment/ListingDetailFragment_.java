/*
 * Binds ListingDetailFragment's injected objects and view fields through AndroidAnnotations, then
 * lets the superclass's init run once every field is set. In onCreate a private notifier is made
 * current, init_ registers this fragment with it and assigns the application and session store,
 * and the previous notifier is put back. onCreateView takes the superclass view or inflates
 * fragment_listing_details and keeps it in contentView_, which backs findViewById. After the view
 * exists, onViewCreated fires the notifier, which calls onViewChanged to look up each view by id
 * before calling init. FragmentBuilder_ creates instances of this subclass with an arguments
 * bundle.
 */
package com.dallaro.android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.dallaro.android.DallaRoApplication_;
import com.dallaro.android.R;
import com.dallaro.android.SessionDataStore_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ListingDetailFragment that injects dependencies and binds view fields through the
 * AndroidAnnotations HasViews and OnViewChangedListener hooks.
 */
public final class ListingDetailFragment_
   extends ListingDetailFragment
   implements
        HasViews,
        OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is current during onCreate are the ones
     * told once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView, or null before it and after onDestroyView; findViewById
     * resolves ids only inside it.
     */
    private android.view.View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is restored afterwards, so
        // only registrations made during init_ go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that dallaRoApplication and sessionDataStore are
        // already assigned when the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when there is no view yet or it has been destroyed, so
        // a lookup at the wrong time yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // If the superclass builds its own view, that one is used; only a null result leads to
        // inflating the layout here, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_listing_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference before super.onDestroyView drops the destroyed hierarchy, so
        // later findViewById calls return null rather than stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dallaRoApplication = DallaRoApplication_.getInstance();
        // getActivity() is non-null here because Android attaches a fragment to its activity
        // before onCreate runs.
        sessionDataStore = SessionDataStore_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified after the superclass's onViewCreated, by which point contentView_ is set, so
        // onViewChanged can find every id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder whose arguments bundle becomes the fragment's arguments in build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through this fragment's findViewById into contentView_. An id absent
        // from the layout leaves its field null, and a view of a different class makes the cast
        // throw ClassCastException.
        listingDetailDiningRoom = ((TextView) hasViews.findViewById(R.id.listingDetailDiningRoom));
        listingDetailsPublicFactsContainer = ((View) hasViews.findViewById(R.id.listingDetailsPublicFactsContainer));
        listingDetailDescription = ((TextView) hasViews.findViewById(R.id.listingDetailDescription));
        listingDetailPublicFactsLastTransactionDate = ((TextView) hasViews.findViewById(R.id.listingDetailPublicFactsLastTransactionDate));
        listingDetailPool = ((TextView) hasViews.findViewById(R.id.listingDetailPool));
        localInfoPopulationAge = ((TextView) hasViews.findViewById(R.id.localInfoPopulationAge));
        listingDetailBed4 = ((TextView) hasViews.findViewById(R.id.listingDetailBed4));
        listingDetailsOpenHouseInfo = ((View) hasViews.findViewById(R.id.listingDetailsOpenHouseInfo));
        listingDetailTypeDivider = ((View) hasViews.findViewById(R.id.listingDetailTypeDivider));
        listingDetailRoof = ((TextView) hasViews.findViewById(R.id.listingDetailRoof));
        listingDetailBasement = ((TextView) hasViews.findViewById(R.id.listingDetailBasement));
        listingDetailMasterBed = ((TextView) hasViews.findViewById(R.id.listingDetailMasterBed));
        listingDetailFamilyRoom = ((TextView) hasViews.findViewById(R.id.listingDetailFamilyRoom));
        localInfoPopulation = ((TextView) hasViews.findViewById(R.id.localInfoPopulation));
        listingDetailExteriorFeatures = ((TextView) hasViews.findViewById(R.id.listingDetailExteriorFeatures));
        listingDetailLaundryRoom = ((TextView) hasViews.findViewById(R.id.listingDetailLaundryRoom));
        listingDetailBed3 = ((TextView) hasViews.findViewById(R.id.listingDetailBed3));
        listingDetailIsForSaleIcon = ((ImageView) hasViews.findViewById(R.id.listingDetailIsForSaleIcon));
        listingDetailUtilitiesCable = ((TextView) hasViews.findViewById(R.id.listingDetailUtilitiesCable));
        listingDetailTaxYear = ((TextView) hasViews.findViewById(R.id.listingDetailTaxYear));
        listingDetailAppliances = ((TextView) hasViews.findViewById(R.id.listingDetailAppliances));
        listingDetailDiningArea = ((TextView) hasViews.findViewById(R.id.listingDetailDiningArea));
        detailListingHeaderContainer = ((View) hasViews.findViewById(R.id.detailListingHeaderContainer));
        listingDetailArchitecture = ((TextView) hasViews.findViewById(R.id.listingDetailArchitecture));
        detailRoomsContainer = ((View) hasViews.findViewById(R.id.detailRoomsContainer));
        listingDetailsToolbar = ((Toolbar) hasViews.findViewById(R.id.listingDetailsToolbar));
        listingDetailYearBuiltDivider = ((View) hasViews.findViewById(R.id.listingDetailYearBuiltDivider));
        listingDetailFeatures = ((TextView) hasViews.findViewById(R.id.listingDetailFeatures));
        listingDetailUtilityRoom = ((TextView) hasViews.findViewById(R.id.listingDetailUtilityRoom));
        listingDetailLivingRoom = ((TextView) hasViews.findViewById(R.id.listingDetailLivingRoom));
        detailsPhotoCount = ((TextView) hasViews.findViewById(R.id.detailsPhotoCount));
        listingDetailAttic = ((TextView) hasViews.findViewById(R.id.listingDetailAttic));
        listingDetailKitchen = ((TextView) hasViews.findViewById(R.id.listingDetailKitchen));
        listingDetailUtilitiesHeating = ((TextView) hasViews.findViewById(R.id.listingDetailUtilitiesHeating));
        listingDetailFoundation = ((TextView) hasViews.findViewById(R.id.listingDetailFoundation));
        listingDetailIsForSale = ((TextView) hasViews.findViewById(R.id.listingDetailIsForSale));
        listingDetailFireplace = ((TextView) hasViews.findViewById(R.id.listingDetailFireplace));
        listingDetailFlooring = ((TextView) hasViews.findViewById(R.id.listingDetailFlooring));
        localInfoPopulationChildren = ((TextView) hasViews.findViewById(R.id.localInfoPopulationChildren));
        localInfoYearsInResidence = ((TextView) hasViews.findViewById(R.id.localInfoYearsInResidence));
        listingDetailBed2 = ((TextView) hasViews.findViewById(R.id.listingDetailBed2));
        listingDetailPhotoSliderContainer = ((ViewPager) hasViews.findViewById(R.id.listingDetailPhotoSliderContainer));
        listingDetailUtilitiesElectrical = ((TextView) hasViews.findViewById(R.id.listingDetailUtilitiesElectrical));
        listingDetailLotFeatures = ((TextView) hasViews.findViewById(R.id.listingDetailLotFeatures));
        listingDetailUtilitiesWater = ((TextView) hasViews.findViewById(R.id.listingDetailUtilitiesWater));
        detailMapAddress = ((TextView) hasViews.findViewById(R.id.detailMapAddress));
        listingDetailTaxAmount = ((TextView) hasViews.findViewById(R.id.listingDetailTaxAmount));
        listingDetailListingProvidedByPhone = ((TextView) hasViews.findViewById(R.id.listingDetailListingProvidedByPhone));
        localInfoHouseholdIncome = ((TextView) hasViews.findViewById(R.id.localInfoHouseholdIncome));
        listingDetailYearBuilt = ((TextView) hasViews.findViewById(R.id.listingDetailYearBuilt));
        listingDetailsOpenHouseInfoTimesContainer = ((LinearLayout) hasViews.findViewById(R.id.listingDetailsOpenHouseInfoTimesContainer));
        localInfoHouseholdRented = ((TextView) hasViews.findViewById(R.id.localInfoHouseholdRented));
        listingDetailPublicFactsLastTransactionPurchasePrice = ((TextView) hasViews.findViewById(R.id.listingDetailPublicFactsLastTransactionPurchasePrice));
        detailsMap = ((MapView) hasViews.findViewById(R.id.detailsMap));
        listingDetailMasterBath = ((TextView) hasViews.findViewById(R.id.listingDetailMasterBath));
        listingDetailType = ((TextView) hasViews.findViewById(R.id.listingDetailType));
        listingDetailsContactButton = ((View) hasViews.findViewById(R.id.listingDetailsContactButton));
        listingDetailsInfoContainer = ((View) hasViews.findViewById(R.id.listingDetailsInfoContainer));
        listingDetailsExteriorDetailsContainer = ((View) hasViews.findViewById(R.id.listingDetailsExteriorDetailsContainer));
        listingDetailsUtilitiesContainer = ((View) hasViews.findViewById(R.id.listingDetailsUtilitiesContainer));
        listingDetailMLSId = ((TextView) hasViews.findViewById(R.id.listingDetailMLSId));
        listingDetailRooms = ((TextView) hasViews.findViewById(R.id.listingDetailRooms));
        listingDetailParking = ((TextView) hasViews.findViewById(R.id.listingDetailParking));
        listingDetailWindowTreatments = ((TextView) hasViews.findViewById(R.id.listingDetailWindowTreatments));
        listingDetailBed5 = ((TextView) hasViews.findViewById(R.id.listingDetailBed5));
        listingDetailWindowType = ((TextView) hasViews.findViewById(R.id.listingDetailWindowType));
        listingDetailListingProvidedBy = ((TextView) hasViews.findViewById(R.id.listingDetailListingProvidedBy));
        listingDetailBuildingUnits = ((TextView) hasViews.findViewById(R.id.listingDetailBuildingUnits));
        detailsScrollView = ((ScrollView) hasViews.findViewById(R.id.detailsScrollView));
        listingDetailUtilitiesCooling = ((TextView) hasViews.findViewById(R.id.listingDetailUtilitiesCooling));
        listingDetailLotSize = ((TextView) hasViews.findViewById(R.id.listingDetailLotSize));
        listingDetailsTaxContainer = ((View) hasViews.findViewById(R.id.listingDetailsTaxContainer));
        listingDetailsInteriorContainer = ((View) hasViews.findViewById(R.id.listingDetailsInteriorContainer));
        listingDetailPrice = ((TextView) hasViews.findViewById(R.id.listingDetailPrice));
        // Called only after every field above is assigned, so the superclass's init can use any of
        // them.
        init();
    }

    /**
     * Takes the arguments bundle handling from AndroidAnnotations' FragmentBuilder; only build is
     * overridden here.
     */
    public static class FragmentBuilder_
       extends FragmentBuilder<FragmentBuilder_, ListingDetailFragment> {


        @Override
        public ListingDetailFragment build() {
            // Instantiates this subclass rather than ListingDetailFragment, so the binding hooks
            // above run for builder-made fragments, while the declared return type stays the base
            // class.
            ListingDetailFragment_ fragment_ = new ListingDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
