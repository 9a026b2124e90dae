package com.dallaro.android.client.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dallaro.android.R;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.client.response.AccountServicesResult;

import java.net.URI;

import org.springframework.web.util.UriComponentsBuilder;

public class AddSearchTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ConsumerAccountServicesClient consumerAccountServicesClient;
	private String sessionId;
	private String url;
	private String description;
	
	public AddSearchTask(Context context,
			ConsumerAccountServicesClient consumerAccountServicesClient,
			String sessionId, String url, String description) {
		this.context = context;
		this.consumerAccountServicesClient = consumerAccountServicesClient;
		this.sessionId = sessionId;
		this.url = url;
		this.description = description;
	}
	@Override
	protected String doInBackground(String... params) {
		AccountServicesResult result = null;
		try {
			result = postSearchSave();
		} catch (Exception e) {
			// A null result is reported to the user in onPostExecute
			e.printStackTrace();
		}
		// Returns null when the call threw or the reply had no status, and that null leads to the
		// generic error toast.
		return result != null && result.getStatus() != null ? result
				.getStatus().getCode() : null;
	}

	@Override
	protected void onPostExecute(String status) {
		// Calling equals on the constant keeps a null status from throwing.
		if (com.dallaro.android.client.response.Status.SUCCESS.equals(status)) {
			Toast.makeText(context, context.getString(R.string.search_saved), Toast.LENGTH_SHORT).show();
		} else if (com.dallaro.android.client.response.Status.DATA_ALREADY_EXISTS.equals(status)) {
			Toast.makeText(context, context.getString(R.string.search_already_exists_error), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.save_search_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	AccountServicesResult postSearchSave() {
		// Uses the client's RestTemplate but its own host (dallaro.api.root), so setRootUrl on the
		// client has no effect on this path.
		URI uri = buildSearchQueryString("consumerAccountServices/addSavedSearch");

		return consumerAccountServicesClient.getRestTemplate().getForObject(uri,
				AccountServicesResult.class);
	}
	
	public URI buildSearchQueryString(String apiRequestMethod) {
		UriComponentsBuilder uriBuilder = UriComponentsBuilder
				.fromUriString(System.getProperty("dallaro.api.root", "https://api.listings.example/"));
		uriBuilder.path(apiRequestMethod);
		uriBuilder.queryParam("sessionId", sessionId);
		// Every value is encoded once, when the URI is built, so the '&', '=' and '+' of the saved
		// search URL and of the description reach the server as they are.
		uriBuilder.queryParam("savedSearchUrl", url);
		uriBuilder.queryParam("description", description);
		return uriBuilder.build().encode().toUri();
	}

}
