package com.dallaro.android.task;

import com.dallaro.android.model.Listing;

import java.util.List;

/**
 * The outcome of one listing search: the listings found and the ids the logged-in user has saved.
 * savedListingIds is null when nobody is logged in, so the map falls back to the locally saved
 * ids.
 */
public class ListingServicesSearchResponse {

    private List<Listing> listings;
    private String[] savedListingIds;

    public ListingServicesSearchResponse(List<Listing> listings, String[] savedListingIds) {
        this.listings = listings;
        this.savedListingIds = savedListingIds;
    }

    /**
     * Never null; empty when nothing was found or the search failed.
     */
    public List<Listing> getListings() {
        return listings;
    }

    public String[] getSavedListingIds() {
        return savedListingIds;
    }
}
