package com.dallaro.android.utility;

import android.util.Log;

import org.androidannotations.annotations.EBean;

/**
 * Writes handled exceptions to the log, so failures the screens swallow stay visible.
 */
@EBean
public class LoggingUtility {

    private static final String TAG = "DallaRo";

    public void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
