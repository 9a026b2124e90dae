/*
 * Background task that removes a listing from a session's saved list by calling removeSavedListing
 * with the stored ids. Exceptions are only printed, and the empty-string result carries no outcome
 * back to the caller.
 */
package com.dallaro.android.client.sync;

import android.os.AsyncTask;

import com.dallaro.android.client.ConsumerAccountServicesClient;

public class RemoveListingTask extends AsyncTask<String, Void, String> {
    private ConsumerAccountServicesClient consumerAccountServicesClient;
    private String listingId;
    private String sessionId;

    public RemoveListingTask(ConsumerAccountServicesClient consumerAccountServicesClient, String listingId, String sessionId) {
        this.consumerAccountServicesClient = consumerAccountServicesClient;
        this.listingId = listingId;
        this.sessionId = sessionId;
    }

    @Override
    protected String doInBackground(String... params) {
		try {
			consumerAccountServicesClient.removeSavedListing(sessionId, listingId);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return "";
    }
}
