package com.dallaro.android.utility;

import android.app.Activity;

import com.dallaro.android.client.response.Status;

import org.androidannotations.annotations.EBean;
import org.springframework.util.StringUtils;

/**
 * Toasts for the account and favourites screens. Both methods may be called from any thread; the
 * toast is posted to the activity's UI thread. A null activity, e.g. from a detached fragment,
 * shows nothing.
 */
@EBean
public class MessageDisplayUtility {

    public void showToast(Activity activity, String message) {
        if (activity != null) {
            ViewUtility.showToastMessage(activity, message);
        }
    }

    /**
     * Shows the service's status message when it has one, else the given text.
     */
    public void showResultErrorToast(Activity activity, Status status, String defaultMessage) {
        String message = status != null && StringUtils.hasText(status.getMessage()) ? status.getMessage() : defaultMessage;
        showToast(activity, message);
    }
}
