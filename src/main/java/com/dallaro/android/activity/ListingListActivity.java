/*
 * Hosts the listing list fragment and, when slideCard is called through the transition interface,
 * opens the listing details screen with a slide-up animation; flipCard does nothing here.
 */
package com.dallaro.android.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.dallaro.android.R;
import com.dallaro.android.fragment.ListingListFragment_;
import com.dallaro.android.utility.ViewUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_listing_list)
public class ListingListActivity extends GATrackedActivity implements FragmentTransitionAnimatable {

    // helper classes
    @Bean ViewUtility viewUtility;

    @AfterViews
    void init() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.activityListingListingFragment, new ListingListFragment_());

        // commit even if the activity state has already been saved
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void slideCard() {

        //slide card is done, now start detail activity
        Intent intent = new Intent(this, ListingDetailsActivity_.class);
        startActivity(intent);
        // The details screen slides up while this one stays still; the details activity's back
        // handling reverses this with a slide down.
        overridePendingTransition(R.animator.slide_up_activity, R.animator.nothing);

    }


    @Override
    public void flipCard() {

    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result.
        finish();
    }

    @Override
    protected String getGAViewName() {
        return "";
    }
}
