package com.dallaro.android.listener;

import com.dallaro.android.task.ListingServicesSearchResponse;

/**
 * Callback to inform an Activity that a listing search operation has completed.
 *
 */
public interface ListingSearchCompletedListener {

	/**
	 * The target of the callback.
	 * @param results the results of the listings search operation.
	 */
	public void listingSearchCompleted(ListingServicesSearchResponse results);
}
