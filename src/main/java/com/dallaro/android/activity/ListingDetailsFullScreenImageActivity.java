/*
 * Shows the current listing's usable photos full screen in a ViewPager, with a count label that
 * follows the page. The selected page lives in an instance-state gallery object: onResume seeds it
 * from the launching intent's photo position, and the pager's page-selected callback writes each
 * swipe back to it before refreshing the label.
 */
package com.dallaro.android.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dallaro.android.R;
import com.dallaro.android.adapter.FullScreenGalleryState;
import com.dallaro.android.fragment.ListingDetailFullScreenPhotoViewPagerFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_listing_details_fullscreen_image)
public class ListingDetailsFullScreenImageActivity extends GATrackedActivity {

    @ViewById ViewPager listingsDetailFullScreenPager;

    @ViewById TextView detailsPhotoFullScreenCount;

    //instance states
    @InstanceState FullScreenGalleryState galleryState;

    @AfterViews
    void init() {
        setupAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created only when no saved state was restored for this activity.
        if(galleryState == null) {
            galleryState = new FullScreenGalleryState();
        }

        if (getIntent().getExtras() != null) {
            galleryState.setCurrentGalleryPosition(getIntent().getIntExtra("photoPosition", 0));
            // The extra is removed once read, so a later resume keeps the page the user swiped to
            // instead of jumping back to the launch position.
            getIntent().removeExtra("photoPosition");
        }

        setupAdapter();
        updatePhotoCount();
        // Set after the adapter is attached, so the pager has pages to move to.
        listingsDetailFullScreenPager.setCurrentItem(galleryState.getCurrentGalleryPosition());
    }

    void setupAdapter() {
        FullScreenDetailSlidePagerAdapter pagerAdapter = new FullScreenDetailSlidePagerAdapter(getFragmentManager());
        listingsDetailFullScreenPager.setAdapter(pagerAdapter);
        listingsDetailFullScreenPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping the state in step with swipes lets the position survive a pause or
                // recreation.
                galleryState.setCurrentGalleryPosition(position);
                updatePhotoCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updatePhotoCount() {
        if (sessionDataStore.getCurrentListing().getUsablePhotos().length > 0) {
            // The stored position is zero-based, so the label shows it plus one; for example,
            // index 2 of 5 photos passes 3 and 5 to the format string.
            detailsPhotoFullScreenCount.setText(this.getString(R.string.details_photo_count, (galleryState.getCurrentGalleryPosition() + 1), sessionDataStore.getCurrentListing().getUsablePhotos().length));
        } else {
            detailsPhotoFullScreenCount.setText("No photos");
        }
    }

    @Override
    protected String getGAViewName() {
        return "/listingDetails";
    }

    private class FullScreenDetailSlidePagerAdapter extends FragmentStatePagerAdapter {
        public FullScreenDetailSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ListingDetailFullScreenPhotoViewPagerFragment fragObj = new ListingDetailFullScreenPhotoViewPagerFragment();
            fragObj.setPosition(position);
            return fragObj;
        }

        @Override
        public int getCount() {
            // With no usable photos the pager still gets one page, matching the "No photos" label.
            return (sessionDataStore.getCurrentListing().getUsablePhotos().length == 0) ? 1 : sessionDataStore.getCurrentListing().getUsablePhotos().length;
        }
    }
}
