/*
 * Hosts a tabbed screen: after the views are injected, init resolves a consumer-account client and
 * a listing client from the service factory, builds a ListingDataHelper, and attaches a
 * MyFavoritesPagerAdapter to the pager and tab strip. The getters hand out the injected helpers
 * and the resolved clients, and the two client getters return null until init has run. On finish
 * the screen slides out to the right, the shared marker manager is cleared, and the session's
 * filter flag is set.
 */
package com.dallaro.android.activity;

import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.adapter.MyFavoritesPagerAdapter;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.client.ListingServicesClient;
import com.dallaro.android.database.ListingDataHelper;
import com.dallaro.android.map.ListingMarkerManager;
import com.dallaro.android.task.ListingServicesSearchHelper;
import com.dallaro.android.utility.MessageDisplayUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_favorites)
public class MyFavoritesActivity extends GATrackedActivity {
	@ViewById
	ViewPager myFavoritesTabPager;
	@ViewById
	PagerSlidingTabStrip myFavoritesTabStrip;
	
	@Bean
	ListingMarkerManager listingMarkerManager;

	@Bean
	ClientServiceFactory clientServiceFactory;
	
	@Bean
	MessageDisplayUtility messageDisplayUtility;

	@Bean
	ListingServicesSearchHelper listingServicesSearchHelper;	
	
	@App
	DallaRoApplication dallaRoApplication;

	ListingServicesClient listingServicesClient;
	ConsumerAccountServicesClient consumerAccountServicesClient;
	ListingDataHelper listingDataHelper;

	@AfterViews
	void init() {
		// retrieveService returns a general type, so each result is cast to the concrete client
		// matching the requested ServiceType; a mismatched service would throw ClassCastException
		// here.
		consumerAccountServicesClient = (ConsumerAccountServicesClient) clientServiceFactory
				.retrieveService(this,
						ClientServiceFactory.ServiceType.CONSUMER_ACCOUNT);

		listingServicesClient = (ListingServicesClient) clientServiceFactory
				.retrieveService(this,
						ClientServiceFactory.ServiceType.LISTING);
	
		
		listingDataHelper = new ListingDataHelper(this);

        myFavoritesTabPager.setAdapter(new MyFavoritesPagerAdapter(getSupportFragmentManager()));
        // The strip reads its tabs from the pager's adapter, so it has to be bound after
        // setAdapter.
        myFavoritesTabStrip.setViewPager(myFavoritesTabPager);
        myFavoritesTabPager.setCurrentItem(0);
	}

	@Override
	public void finish() {
        super.finish();
        // Called right after super.finish() so these slide animations replace the default closing
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        listingMarkerManager.clear();

        // mark the filter as applied so listings are queried again
        sessionDataStore.setFilterApplied(true);
    }

	/**
	 * Null before init runs, like the consumer-account client below.
	 */
	public ListingServicesClient getListingServicesClient() {
		return listingServicesClient;
	}

	public ConsumerAccountServicesClient getConsumerAccountServicesClient() {
		return consumerAccountServicesClient;
	}

	public MessageDisplayUtility getMessageDisplayUtility() {
		return messageDisplayUtility;
	}

	public DallaRoApplication getDallaRoApplication() {
		return dallaRoApplication;
	}

	public ListingMarkerManager getListingMarkerManager() {
		return listingMarkerManager;
	}

	public ListingServicesSearchHelper getListingServicesSearchHelper() {
		return listingServicesSearchHelper;
	}

	@Override
    protected String getGAViewName() {
	    return "/myFavorites";
    }

}
