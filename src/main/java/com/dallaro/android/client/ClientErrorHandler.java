package com.dallaro.android.client;

import android.app.Activity;

import com.dallaro.android.R;
import com.dallaro.android.utility.ViewUtility;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class ClientErrorHandler implements RestErrorHandler {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onRestClientExceptionThrown(NestedRuntimeException e) {
		// Handle all unhandled exceptions here.
		if (activity != null) {
			ViewUtility.showToastMessage(activity,
					activity.getString(R.string.network_error_generic));
		}
		
	}
}
