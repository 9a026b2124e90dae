package com.dallaro.android.activity;

import android.util.Log;

import org.androidannotations.annotations.EActivity;

/**
 * A screen whose views are tracked: each resume records a screen view under the name the screen
 * gives. No analytics library is used, so the view is written to the log.
 */
@EActivity
public abstract class GATrackedActivity extends HFBaseFragmentActivity {

    private static final String TAG = "GATrackedActivity";

    /**
     * The screen view name, e.g. "/mapView".
     */
    protected abstract String getGAViewName();

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "screen view: " + getGAViewName());
    }
}
