/*
 * Removes a saved search off the UI thread and reports the result with a toast. doInBackground
 * builds a URI with sessionId and savedSearchUrl as query parameters, sends a GET through the
 * client's RestTemplate and returns the response status code. onPostExecute then compares that
 * code with Status.SUCCESS.
 */
package com.dallaro.android.client.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dallaro.android.R;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.client.response.AccountServicesResult;

import java.net.URI;

import org.springframework.web.util.UriComponentsBuilder;

public class RemoveSearchTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ConsumerAccountServicesClient consumerAccountServicesClient;
	private String sessionId;
	private String url;

	public RemoveSearchTask(Context context,
			ConsumerAccountServicesClient consumerAccountServicesClient,
			String sessionId, String url) {
		this.context = context;
		this.consumerAccountServicesClient = consumerAccountServicesClient;
		this.sessionId = sessionId;
		this.url = url;
	}

	@Override
	protected String doInBackground(String... params) {
		AccountServicesResult result = null;
		try {
			// The host is set in buildSearchQueryString, so the client's root URL is not used.
			URI uri = buildSearchQueryString("consumerAccountServices/removeSavedSearch");
			result = consumerAccountServicesClient.getRestTemplate().getForObject(uri,
					AccountServicesResult.class);
		} catch (Exception e) {
			// A null result is reported to the user in onPostExecute
			e.printStackTrace();
		}
		// Null when the request threw or the reply had no status; onPostExecute then shows the
		// error toast.
		return result != null && result.getStatus() != null ? result
				.getStatus().getCode() : null;
	}

	public URI buildSearchQueryString(String apiRequestMethod) {
		// The host comes from the dallaro.api.root system property, with a fallback, not from the
		// client's root URL.
		UriComponentsBuilder uriBuilder = UriComponentsBuilder
				.fromUriString(System.getProperty("dallaro.api.root", "https://api.listings.example/"));
		uriBuilder.path(apiRequestMethod);
		uriBuilder.queryParam("sessionId", sessionId);
		// Encoded once by encode(), which percent-encodes '&' and '=' inside a query value, so a
		// saved URL such as a?x=1&y=2 stays one parameter.
		uriBuilder.queryParam("savedSearchUrl", url);
		return uriBuilder.build().encode().toUri();
	}

	@Override
	protected void onPostExecute(String status) {
		// A null status falls through to the error toast, because equals(null) is false.
		if (com.dallaro.android.client.response.Status.SUCCESS.equals(status)) {
			Toast.makeText(context, context.getString(R.string.search_removed), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.remove_search_error), Toast.LENGTH_SHORT).show();
		}
	}

}
