/*
 * Background task that saves a listing for a session by calling addSavedListing with the stored
 * session and listing ids. Any exception is only printed, and the task always returns an empty
 * string, so callers get no outcome.
 */
package com.dallaro.android.client.sync;

import android.os.AsyncTask;

import com.dallaro.android.client.ConsumerAccountServicesClient;

public class AddListingTask extends AsyncTask<String, Void, String> {
	
	private ConsumerAccountServicesClient consumerAccountServicesClient;
	private String listingId;
	private String sessionId;

	public AddListingTask(ConsumerAccountServicesClient consumerAccountServicesClient, String listingId, String sessionId) {
        this.consumerAccountServicesClient = consumerAccountServicesClient;
        this.listingId = listingId;
        this.sessionId = sessionId;
    }

    @Override
    protected String doInBackground(String... params) {
		try {
			consumerAccountServicesClient.addSavedListing(sessionId, listingId);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return "";
    }
}
