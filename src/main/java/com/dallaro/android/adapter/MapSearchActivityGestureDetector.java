package com.dallaro.android.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dallaro.android.activity.HFMapActivity;

/**
 * Gestures on the listing info pager at the bottom of the map. While the pager shows, a tap on it
 * or an upward fling from it opens the listing details (as a click on the pager does), and a
 * downward fling hides it. Sideways flings are left to the pager's paging.
 */
public class MapSearchActivityGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private HFMapActivity activity;

    public MapSearchActivityGestureDetector(HFMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isInfoViewShown()) {
            activity.mapSearchListingInfoView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only mostly vertical flings count; sideways ones page the pager.
        if (Math.abs(velocityY) <= Math.abs(velocityX) || !isInfoViewShown()) {
            return false;
        }
        if (velocityY < 0) {
            activity.mapSearchListingInfoView();
        } else {
            activity.getHfGoogleMapDecorator().hideListingInfoWindow();
        }
        return true;
    }

    /**
     * The pager feeds every touch on it to the detector; the activity feeds only touches no view
     * took, and the map and the panel take theirs, so the pager being shown is what counts.
     */
    boolean isInfoViewShown() {
        View infoView = activity.getMapSearchListingInfoView();
        return infoView != null && activity.isListingInfoSliderDisplayed() && infoView.getVisibility() == View.VISIBLE;
    }
}
