/*
 * Builds the single shared ClientServiceFactory on first request and returns that same instance
 * afterwards. It keeps the application context, not the caller's, so an activity passed in is not
 * retained. init_ creates the four clients, the interceptor and the error handler before calling
 * init, which configures them and needs every field set.
 */
package com.dallaro.android.client;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientServiceFactory_ extends ClientServiceFactory {
	private static ClientServiceFactory_ instance_;

	private Context context_;

	private ClientServiceFactory_(Context context) {
		context_ = context;
	}

	public static ClientServiceFactory_ getInstance_(Context context) {
		if (instance_ == null) {
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new ClientServiceFactory_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		accountServicesClient = new AccountServicesClient_(context_);
		consumerAccountServicesClient = new ConsumerAccountServicesClient_(context_);
		listingServicesClient = new ListingServicesClient_(context_);
		emailServicesClient = new EmailServicesClient_(context_);
		headerInterceptor = HeaderInterceptor_.getInstance_(context_);
		errorHandler = ClientErrorHandler_.getInstance_(context_);
		init();
	}
}
