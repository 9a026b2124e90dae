/*
 * RecyclerView adapter that lists the marker manager's visible listings, showing a price, a
 * formatted summary and a photo per row. Tapping a row stores that listing as the session's
 * current listing, then either lets a FragmentTransitionAnimatable activity slide its card or
 * starts the details activity. getItemCount treats a null list as empty, and after setListings the
 * caller has to notify the adapter for rows to refresh.
 */
package com.dallaro.android.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.dallaro.android.map.ListingMarkerManager;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.Photo;
import com.dallaro.android.viewHelper.ListingViewTransformer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListingListViewAdapter extends RecyclerView.Adapter<ListingListViewAdapter.ViewHolder>{
    private List<Listing> listings;
    private SessionDataStore sessionDataStore;
    private Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder{
      public TextView listingRowItemPrice;
      public TextView listingRowItemDetails;
      public ImageView listingRowItemPhoto;

      public ViewHolder(View v){
          super(v);
          listingRowItemPrice = (TextView) v.findViewById(R.id.listingRowItemPrice);
          listingRowItemDetails = (TextView) v.findViewById(R.id.listingRowItemDetails);
          listingRowItemPhoto = (ImageView) v.findViewById(R.id.listingRowItemPhoto);
      }
    }

    public ListingListViewAdapter(Activity activity, ListingMarkerManager listingMarkerManager, SessionDataStore sessionDataStore){
        // The visible-listings list is read once here; a different list can be supplied later
        // through setListings.
        setListings(listingMarkerManager.getVisibleListings());
        this.sessionDataStore = sessionDataStore;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_listing_row_item, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not captured at creation, so
                // a recycled view selects whichever listing it currently shows.
                sessionDataStore.setCurrentListing(listings.get(vh.getPosition()));
                // Activities implementing FragmentTransitionAnimatable open the details screen
                // through their card slide; others open it here.
                if(activity instanceof FragmentTransitionAnimatable) {
                    ((FragmentTransitionAnimatable) activity).slideCard();
                } else {
                    Intent intent = new Intent(activity, ListingDetailsActivity_.class);
                    // Started for a result with request code 0, so this activity's
                    // onActivityResult receives the details screen's reply.
                    activity.startActivityForResult(intent, 0);
                }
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
        // A null or empty usable-photo array takes the placeholder branch; for example, zero
        // photos loads graphic_nophoto.
        boolean listingHasPhoto = photos != null && photos.length > 0;
        if(listingHasPhoto){
            Picasso.with(activity).load(listings.get(position).getPrimaryPhoto().getResized(Photo.listingPhotodisplayArea.DETAIL_PHOTO)).into(holder.listingRowItemPhoto);
        } else {
            // Clearing the image first keeps a recycled row from showing the previous listing's
            // photo while the placeholder loads.
            holder.listingRowItemPhoto.setImageDrawable(null);
            Picasso.with(activity).load(R.drawable.graphic_nophoto).into(holder.listingRowItemPhoto);
        }
    }

    public void setListings(List<Listing> listings) {
        this.listings = listings;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so onBindViewHolder is never called against it.
        return listings == null ? 0 : listings.size();
    }
}
