/*
 * Shows the user's saved listings in a RecyclerView and lets each row open the listing's details
 * or drop it from the saved set. init clears the activity's map markers and starts
 * SavedListingsTask. For a logged-in user that task first refreshes the local store from the
 * server's saved listing ids. It then reads the locally saved ids, fetches each listing's details
 * and hands the list to finishListSetup on the UI thread. finishListSetup swaps in the list,
 * toggles the empty-state label and progress bar, and redraws. Removing a row marks it in the
 * local store and calls init again, so the whole list is reloaded rather than edited in place.
 */
package com.dallaro.android.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallaro.android.R;
import com.dallaro.android.SessionDataStore;
import com.dallaro.android.activity.FragmentTransitionAnimatable;
import com.dallaro.android.activity.ListingDetailsActivity_;
import com.dallaro.android.activity.MyFavoritesActivity;
import com.dallaro.android.client.response.ConsumerAccountServicesResult;
import com.dallaro.android.client.response.ListingServicesResult;
import com.dallaro.android.database.DatabaseManager;
import com.dallaro.android.database.ListingDataHelper;
import com.dallaro.android.map.ListingMarkerManager;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.Photo;
import com.dallaro.android.viewHelper.ListingViewTransformer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class MyFavoritesListingsAdapter extends RecyclerView.Adapter<MyFavoritesListingsAdapter.ViewHolder> {

    /**
     * Null until the first load finishes; getItemCount reports 0 meanwhile, and the click handlers
     * index into it by adapter position.
     */
    private List<Listing> listings;
    private SessionDataStore sessionDataStore;
    private MyFavoritesActivity activity;
    /**
     * Empty-state label, shown when a load ends with a null or empty list.
     */
    private TextView accountNoListings;
    /**
     * Hidden once finishListSetup runs, including on the server-failure path, which calls it with
     * null.
     */
    private View myFavoritesListingProgressBar;
    /**
     * Local store used both to record removals and to read back the saved listing ids shown here.
     */
    private ListingDataHelper listingDataHelper;

    /**
     * Looks up the price, details and photo views once, when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView listingRowItemPrice;
        public TextView listingRowItemDetails;
        public ImageView listingRowItemPhoto;

        public ViewHolder(View v) {
            super(v);
            listingRowItemPrice = (TextView) v.findViewById(R.id.listingRowItemPrice);
            listingRowItemDetails = (TextView) v.findViewById(R.id.listingRowItemDetails);
            listingRowItemPhoto = (ImageView) v.findViewById(R.id.listingRowItemPhoto);
        }
    }

    public MyFavoritesListingsAdapter(MyFavoritesActivity activity, SessionDataStore sessionDataStore, TextView accountNoListings, View myFavoritesListingProgressBar) {
        this.sessionDataStore = sessionDataStore;
        this.activity = activity;
        this.accountNoListings = accountNoListings;
        this.myFavoritesListingProgressBar = myFavoritesListingProgressBar;
        this.listingDataHelper = new ListingDataHelper(activity);
    }

    /**
     * Clears the activity's map markers before starting the reload task; also called after each
     * removal.
     */
    public void init(){
        ListingMarkerManager markerManager = activity.getListingMarkerManager();
        markerManager.clear();
        new SavedListingsTask().execute();
    }

    @Override
    public MyFavoritesListingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_favorites_saved_listings_row_item, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        // Read once, when the row is created, so a remove click uses the session of that moment;
        // null when there is no account.
        final String sessionId = sessionDataStore.getDallaRoAccount()!=null? sessionDataStore.getDallaRoAccount().getSessionId(): null;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped listing becomes the session's current listing before the details
                // screen is started for a result with request code 0.
                sessionDataStore.setCurrentListing(listings.get(vh.getPosition()));
                if (activity instanceof FragmentTransitionAnimatable) {
                    ((FragmentTransitionAnimatable)activity).slideCard();
                }
                Intent intent = new Intent(activity, ListingDetailsActivity_.class);
                activity.startActivityForResult(intent, 0);
            }
        });

        v.findViewById(R.id.savedListingRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal is stored locally (and pushed when logged in). The reload below reads
                // back SAVED_* states only, so this listing drops out of the list.
                listingDataHelper.markListing(activity.getConsumerAccountServicesClient(), sessionId, listings.get(vh.getPosition()), DatabaseManager.REMOVED_UNSYNCED);
                init();
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Listing listing = listings.get(position);
        holder.listingRowItemDetails.setText(new ListingViewTransformer().formatForMapInfo(listing, false, true));
        holder.listingRowItemPrice.setText(listing.getFormattedPrice());

        Photo[] photos = listings.get(position).getUsablePhotos();
        // Rows with usable photos load the primary photo at detail-photo size; otherwise the row
        // gets the bundled no-photo drawable.
        if(photos != null && photos.length > 0 ) {

            Picasso.with(activity).load(listings.get(position).getPrimaryPhoto().getResized(Photo.listingPhotodisplayArea.DETAIL_PHOTO)).into(holder.listingRowItemPhoto);
        } else {

            // Cleared first so a recycled row does not keep the previous listing's photo while the
            // placeholder loads.
            holder.listingRowItemPhoto.setImageDrawable(null);
            Picasso.with(activity).load(R.drawable.graphic_nophoto).into(holder.listingRowItemPhoto);
        }
    }

    @Override
    public int getItemCount() {
        return listings == null ? 0 : listings.size();
    }

    void finishListSetup(List<Listing> listings) {
        // Cancels background work queued under the id listing_search, with interruption allowed,
        // before the new list is shown.
        BackgroundExecutor.cancelAll("listing_search", true);
        this.listings = listings;
        if (listings == null || listings.isEmpty()) {
            this.accountNoListings.setVisibility(View.VISIBLE);
        } else {
            this.accountNoListings.setVisibility(View.GONE);
        }
        myFavoritesListingProgressBar.setVisibility(View.GONE);
        // A full refresh, since the whole list has been replaced.
        notifyDataSetChanged();
    }

    /**
     * Runs the server refresh and the local read off the UI thread; its String result is always
     * empty and unused.
     */
    private class SavedListingsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try
            {
                if(activity.getDallaRoApplication().isLoggedIn())
                {
                    // Ids are fetched with the logged-in account's session id. A null or
                    // unsuccessful result shows an error, shows the empty state and returns
                    // without reading the local store.
                    final ConsumerAccountServicesResult result = activity.getConsumerAccountServicesClient().getSavedListingIds(activity.getDallaRoApplication().getDallaroAccount().getSessionId());
                    if (result == null || !result.wasSuccessful()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getMessageDisplayUtility().showResultErrorToast(activity, result == null ? null : result.getStatus(), activity.getString(R.string.error_my_listings_generic));

                            }
                        });

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishListSetup(null);
                            }
                        });
                        return "";
                    } else if (com.dallaro.android.client.response.Status.NO_RESULTS_FOUND.equals(result.getStatus().getCode())) {
                        // Nothing is saved on the server: the synced copies go, and the local
                        // store is read below.
                        listingDataHelper.saveServerFavListings(new ArrayList<Listing>());
                    }
                    else{
                        List<Listing> serverListings = new ArrayList<Listing>();

                        // Each id's details are fetched one by one; an id whose lookup throws is
                        // skipped, so the server copy holds only listings that resolved.
                        for(String id:result.getData().getSavedListingIds())
                        {
                            try
                            {
                                ListingServicesResult lResult = activity.getListingServicesClient().details(id);
                                Listing l = lResult.getData().getListing();
                                serverListings.add(l);
                            }
                            catch(Exception ex){
                                continue;
                            }
                        }


                        // The resolved listings go to the local store, which the read below then
                        // uses.
                        listingDataHelper.saveServerFavListings(serverListings);
                    }
                }

            }
            catch(Exception e)
            {
                // Any exception in the server step shows a generic toast, and the method still
                // goes on to list what the local store holds.
                activity.getMessageDisplayUtility().showToast(activity, activity.getString(R.string.error_my_listings_generic));
            }


            // Both saved states are read, so saves not yet pushed still appear, while entries
            // marked REMOVED_UNSYNCED drop out.
            List<String> savedListingIds = listingDataHelper.getSavedListingIdsByState(new String[]{DatabaseManager.SAVED_SYNCED, DatabaseManager.SAVED_UNSYNCED});

            final List<Listing> listings = new ArrayList<Listing>();
            for(String id: savedListingIds)
            {
                ListingServicesResult r = activity.getListingServicesClient().details(id);
                // Ids whose details lookup yields no listing are left out of the list.
                if(r!=null  && r.getData()!=null  && r.getData().getListing()!=null)
                {
                    Listing l = activity.getListingServicesClient().details(id).getData().getListing();
                    // Every listing shown is tagged SAVED_SYNCED, whatever state its id had in the
                    // local store.
                    l.setUserInteractionStatus(DatabaseManager.SAVED_SYNCED);
                    listings.add(l);

                }

            }
            // The adapter's list and views are only touched on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishListSetup(listings);
                }
            });


            return "";
        }
    }

}
