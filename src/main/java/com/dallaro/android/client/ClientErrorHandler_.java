/*
 * Each getInstance_ call builds a new ClientErrorHandler holding the given context, and rebind
 * swaps that context.
 */
package com.dallaro.android.client;

import android.content.Context;

public final class ClientErrorHandler_ extends ClientErrorHandler {

	private Context context_;

	private ClientErrorHandler_(Context context) {
		context_ = context;
		init_();
	}

	public static ClientErrorHandler_ getInstance_(Context context) {
		return new ClientErrorHandler_(context);
	}

	private void init_() {
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
