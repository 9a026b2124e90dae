package com.dallaro.android.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.MotionEvent;

import com.dallaro.android.R;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.client.ListingServicesClient;
import com.dallaro.android.client.response.CommunityInfoResponse;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.client.response.PropertyCharacteristicResponse;
import com.dallaro.android.database.ListingDataHelper;
import com.dallaro.android.fragment.ListingDetailFragment_;
import com.dallaro.android.utility.LoggingUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.StringUtils;

/**
 * Loads details, community info and public facts in three background tasks, then shows the detail
 * fragment once all three have reported back.
 */
@EActivity(R.layout.activity_listing_details)
public class ListingDetailsActivity extends GATrackedActivity {

    // helper classes
    @Bean LoggingUtility loggingUtility;

    // network connectivity service
    ListingServicesClient listingServicesClient;
    @Bean ClientServiceFactory clientServiceFactory;

    ConsumerAccountServicesClient consumerAccountServicesClient;

    //helper classes
    ListingDataHelper listingDataHelper;
    /**
     * Each of the three loaders reports once to showDetailsFragment, which adds one here on the UI
     * thread, whether it succeeded, skipped its request or failed, so the count reaches 3 once all
     * have finished.
     */
    int completedBackgroundThreads = 0;

    //details fragment
    ListingDetailFragment_ fragment = new ListingDetailFragment_();


    @AfterViews
    void init() {

        listingServicesClient = (ListingServicesClient) clientServiceFactory.retrieveService(this, ClientServiceFactory.ServiceType.LISTING);
        consumerAccountServicesClient = (ConsumerAccountServicesClient) clientServiceFactory.retrieveService(this, ClientServiceFactory.ServiceType.CONSUMER_ACCOUNT);
        listingDataHelper = new ListingDataHelper(this);

        // get the rest of the data related to this listing

        //if background threads are currently running, kill them
        killThreads();

        //baths, beds, sqft, price, description, more information, status, open house
        loadDetails();

        //community info
        loadCommunityInfo();

        //public facts
        loadPublicFacts();
    }

    @Background(id = "details_thread")
    void loadDetails() {
        try {
            ListingServicesResult lResult = listingServicesClient.details(sessionDataStore.getCurrentListing().getId());

            // Get user interaction data before listing gets overwritten with new data.
            String status = null;
            // The interaction status is kept only when there is no account, because populate()
            // below overwrites it with server data.
            if (sessionDataStore.getDallaRoAccount() == null) {
                status = sessionDataStore.getCurrentListing().getUserInteractionStatus();
            }

            // populate the details of the returned listing into the current listing
            sessionDataStore.getCurrentListing().populate(lResult.getData().getListing());

            // If there is no DallaRo account we need to put the user interaction data
            // back into the listing
            if (StringUtils.hasText(status)) {
                sessionDataStore.getCurrentListing().setUserInteractionStatus(status);
            }

            showDetailsFragment();
        } catch (Exception e) {
            // A failed load still counts toward the three, and may be the last to report.
            BackgroundExecutor.cancelAll("details_thread", true);
            showDetailsFragment();
        }
    }

    @Background(id = "community_thread")
    void loadCommunityInfo() {
        try {

            // With no address or zip there is nothing to look up, so the load is only counted.
            if (sessionDataStore.getCurrentListing().getAddress() != null && StringUtils.hasText(sessionDataStore.getCurrentListing().getAddress().getZip())) {
                CommunityInfoResponse response = listingServicesClient.localInfo(sessionDataStore.getCurrentListing().getAddress().getZip());

                sessionDataStore.setCurrentLocalInfo(response.getData().getCommunityData());
                showDetailsFragment();
            } else {
                showDetailsFragment();
            }

        } catch (Exception e) {
            BackgroundExecutor.cancelAll("community_thread", true);
            showDetailsFragment();
        }
    }

    @Background(id = "public_facts_thread")
    void loadPublicFacts() {
        try {
            // Listings without a geocoded property id skip the request but are still counted.
            if (!StringUtils.hasText(sessionDataStore.getCurrentListing().getGeocodedPropertyId())) {
                showDetailsFragment();
            } else {
                PropertyCharacteristicResponse response = listingServicesClient.getPropertyCharacteristicsById(sessionDataStore.getCurrentListing().getGeocodedPropertyId());
                sessionDataStore.setCurrentPropertyCharacteristic(response.getData().getPropertyCharacteristics());
                showDetailsFragment();
            }
        } catch (Exception e) {
            BackgroundExecutor.cancelAll("public_facts_thread", true);
            showDetailsFragment();
        }
    }

    @UiThread
    void showDetailsFragment() {
        // Calls made before all three loads have reported do nothing.
        if (++completedBackgroundThreads >= 3) {
            try {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.activityListingDetailsFragment, fragment);
                // This runs after background work, possibly after the activity state was saved,
                // where commit() would throw IllegalStateException.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                loggingUtility.logException(e);
            }
        }
    }

    void killThreads() {
        //if background threads are currently running, kill them
        BackgroundExecutor.cancelAll("details_thread", true);
        BackgroundExecutor.cancelAll("community_thread", true);
        BackgroundExecutor.cancelAll("public_facts_thread", true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are fed to the fragment's gesture detector and then dispatched as usual, so
        // views still receive them.
        if (fragment != null && fragment.getGestureDetector() != null) {
            fragment.getGestureDetector().onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        //flag the return so the caller doesn't handle it as a normal resume
        Intent returnIntent = new Intent();
        returnIntent.putExtra("comingFromNonResumeLocation", true);
        setResult(RESULT_OK, returnIntent);
        finish();
        // Called after finish() so that this screen slides down on exit.
        overridePendingTransition(R.animator.nothing, R.animator.slide_down_activity);
    }

    public ConsumerAccountServicesClient getConsumerAccountServicesClient() {
        return consumerAccountServicesClient;
    }

    @Override
    protected String getGAViewName() {
        return "/listingDetails";
    }
}
