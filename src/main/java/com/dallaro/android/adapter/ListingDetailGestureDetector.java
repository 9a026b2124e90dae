package com.dallaro.android.adapter;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dallaro.android.R;
import com.dallaro.android.fragment.ListingDetailFragment;

/**
 * Gestures on the listing details: a downward fling while the details are scrolled to the top
 * closes the screen the way back does.
 */
public class ListingDetailGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private ListingDetailFragment fragment;

    public ListingDetailGestureDetector(ListingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Activity activity = fragment.getActivity();
        if (activity == null || velocityY <= 0 || velocityY <= Math.abs(velocityX)) {
            return false;
        }
        View scrollView = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.detailsScrollView);
        if (scrollView != null && scrollView.getScrollY() > 0) {
            return false;
        }
        activity.onBackPressed();
        return true;
    }
}
