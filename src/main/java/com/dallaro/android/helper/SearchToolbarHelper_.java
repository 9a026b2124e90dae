/*
 * Subclass that fills the injected fields from a Context and reroutes the annotated methods. The
 * two UI-thread methods are posted to a main-looper handler, and the background search runs on
 * BackgroundExecutor. Each route then calls the parent's body. Instances come only from
 * getInstance_, because the constructor is private.
 */
package com.dallaro.android.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.dallaro.android.SessionDataStore_;
import com.dallaro.android.activity.LocationAutocompleteEnabled;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.map.ListingMarkerManager_;
import com.dallaro.android.model.Address;
import com.dallaro.android.task.ListingServicesSearchHelper_;
import com.dallaro.android.utility.LoggingUtility_;
import com.dallaro.android.utility.ViewUtility_;

import org.androidannotations.api.BackgroundExecutor;

public final class SearchToolbarHelper_
    extends SearchToolbarHelper {

    private Context context_;

    private SearchToolbarHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance with its own injected collaborators; nothing is cached.
     */
    public static SearchToolbarHelper_ getInstance_(Context context) {
        return new SearchToolbarHelper_(context);
    }

    private void init_() {
        inputManager = ((InputMethodManager) context_.getSystemService(Context.INPUT_METHOD_SERVICE));
        listingMarkerManager = ListingMarkerManager_.getInstance_(context_);
        viewUtility = ViewUtility_.getInstance_(context_);
        listingServicesSearchHelper = ListingServicesSearchHelper_.getInstance_(context_);
        sessionDataStore = SessionDataStore_.getInstance_(context_);
        loggingUtility = LoggingUtility_.getInstance_(context_);
    }

    /**
     * Swaps the context and re-runs init_, replacing every injected field with instances obtained
     * from the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Posting to the main looper runs the parent body on the UI thread from any caller; post
     * always queues, so the call returns before the body runs, even when made on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void handleDisambiguateLocation(final LocationAutocompleteEnabled parent, final Address[] addresses) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchToolbarHelper_.super.handleDisambiguateLocation(parent, addresses);
            }
        });
    }

    @Override
    public void handleLocationResult(final LocationAutocompleteEnabled parent, final ListingServicesResult result, final boolean closeParentOnSuccess) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchToolbarHelper_.super.handleLocationResult(parent, result, closeParentOnSuccess);
            }
        });
    }

    @Override
    public void performAutocompleteLocationSearch(final LocationAutocompleteEnabled parent, final String area, final boolean closeParentOnSuccess) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SearchToolbarHelper_.super.performAutocompleteLocationSearch(parent, area, closeParentOnSuccess);
                } catch (Throwable e) {
                    // Only a throwable that escapes the parent body reaches here and is passed to
                    // the thread's default uncaught handler; exceptions the body catches itself,
                    // such as a failed lookup, never do.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
