/*
 * Lazily creates one shared ViewUtility held by the application context, then fills in its session
 * store and logging fields. The view-change notifier is set to null while the instance is built
 * and restored afterwards.
 */
package com.dallaro.android.utility;

import android.content.Context;

import com.dallaro.android.SessionDataStore_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewUtility_
        extends ViewUtility {

    private static ViewUtility_ instance_;
    private Context context_;

    private ViewUtility_(Context context) {
        context_ = context;
    }

    public static ViewUtility_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is held because the single instance outlives any one
            // activity passed in.
            instance_ = new ViewUtility_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        sessionDataStore = SessionDataStore_.getInstance_(context_);
        loggingUtility = LoggingUtility_.getInstance_(context_);
    }

}
