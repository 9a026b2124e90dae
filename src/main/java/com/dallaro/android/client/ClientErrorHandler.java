/*
 * Reports a REST failure as a generic network-error toast on whichever activity was last bound.
 * ClientServiceFactory rebinds that activity on every client lookup.
 */
package com.dallaro.android.client;

import android.app.Activity;

import com.dallaro.android.R;
import com.dallaro.android.utility.ViewUtility;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class ClientErrorHandler implements RestErrorHandler {

	// Weak, so the shared handler does not keep a closed screen alive.
	private WeakReference<Activity> activity = new WeakReference<Activity>(null);

	/**
	 * A later call replaces the earlier screen, so toasts go to the most recent caller of
	 * retrieveService.
	 */
	public void setActivity(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}

	@Override
	public void onRestClientExceptionThrown(NestedRuntimeException e) {
		// Handle all unhandled exceptions here.
		Activity activity = this.activity.get();
		// Once the screen is gone the error is dropped with no message, and the failing client
		// method still returns null.
		if (activity != null) {
			ViewUtility.showToastMessage(activity,
					activity.getString(R.string.network_error_generic));
		}
		
	}
}
