/*
 * Shared view helpers that show short toasts on the UI thread, hide the soft keyboard, and move a
 * ProgressBar's position to and from the session's search parameters as "N TO *" text. Failures
 * while hiding the keyboard or reading a bar's value are passed to the logging utility instead of
 * being thrown.
 */
package com.dallaro.android.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dallaro.android.SearchParameter;
import com.dallaro.android.SessionDataStore;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.springframework.util.StringUtils;

@EBean(scope = EBean.Scope.Singleton)
public class ViewUtility {

    @Bean
    LoggingUtility loggingUtility;
    @Bean
    SessionDataStore sessionDataStore;

    public static void showToastMessage(final Activity activity, final String message) {
        // Posting through runOnUiThread lets callers on background threads show a toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Display the message
                Toast.makeText(activity, message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void hideSoftKeyboard(final Activity activity, View viewToAssumeFocus) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus moves to the given view before hiding, so its window token is the one passed
            // to hideSoftInputFromWindow.
            viewToAssumeFocus.setFocusableInTouchMode(true);
            viewToAssumeFocus.requestFocus();
            inputManager.hideSoftInputFromWindow(viewToAssumeFocus.getWindowToken(), 0);
        } catch(Exception e) {
            loggingUtility.logException(e);
        }
    }

    public void initProgressBar(final SearchParameter param, final ProgressBar bar) {
        String value = (String) sessionDataStore.getSearchParameters().get(param);
        if (StringUtils.hasText(value)) {
            try {
                // Reads the number before the first space, so "3 TO *" sets progress 3; text with
                // no space makes substring throw, which is logged and leaves the bar as it was.
                int tick = Integer.parseInt(value.substring(0, value.indexOf(" ")));
                bar.setProgress(tick);
            } catch(Exception e) {
                loggingUtility.logException(e);
            }
        }
    }

    public void captureProgressBarToSearchParams(final SearchParameter param, final ProgressBar bar) {
        int value = bar.getProgress();
        // Zero means no lower bound, so the parameter is removed; 3 is stored as "3 TO *", the
        // form initProgressBar reads back.
        if (value > 0) {
            sessionDataStore.getSearchParameters().set(param, value + " TO *");
        } else {
            sessionDataStore.getSearchParameters().remove(param);
        }
    }
}
