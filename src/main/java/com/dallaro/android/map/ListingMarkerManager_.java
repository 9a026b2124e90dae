/*
 * Builds one shared ListingMarkerManager the first time getInstance_ is called, then returns that
 * same instance. It is built on the application context, and init_ fills the logging and
 * session-data fields from their own singletons.
 */
package com.dallaro.android.map;

import android.content.Context;

import com.dallaro.android.SessionDataStore_;
import com.dallaro.android.utility.LoggingUtility_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListingMarkerManager_
    extends ListingMarkerManager
{

    private Context context_;
    private static ListingMarkerManager_ instance_;

    private ListingMarkerManager_(Context context) {
        context_ = context;
    }

    public static ListingMarkerManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is swapped out while the instance is built and
            // restored afterwards.
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ListingMarkerManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        }
        return instance_;
    }

    private void init_() {
        loggingUtility = LoggingUtility_.getInstance_(context_);
        sessionDataStore = SessionDataStore_.getInstance_(context_);
    }

}
