/*
 * Shows one page of a map listing info pager: a single listing's details plus a "position of
 * total" label. init must be called before the view is created, because the three values are kept
 * only in fields. onCreateView casts its host to HFMapActivity and uses that activity's map
 * helpers to fill the inflated layout. When the listing is null, the helper hides the map's info
 * window and the listing fields stay unfilled.
 */
package com.dallaro.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallaro.android.R;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.activity.ListingStreetViewActivity_;
import com.dallaro.android.model.Listing;

public class MapListingInfoPagerFragment extends Fragment {
    private Listing listing;
    private int position;
    private int total;

    /**
     * Must run before onCreateView; nothing here stores these values in the fragment's arguments.
     */
    public void init(Listing listing, int position, int total){
        this.listing = listing;
        this.position = position;
        this.total = total;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        HFMapActivity activity = (HFMapActivity) getActivity();

        View v = inflater.inflate(R.layout.map_listing_info, container, false);
        v.findViewById(R.id.listingStreetView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are put on the intent, so the listing is not passed along with it.
                Intent intent = new Intent(getActivity(), ListingStreetViewActivity_.class);
                startActivity(intent);
            }
        });
        TextView listingNumber = (TextView) v.findViewById(R.id.listingPaginationPosition);

        // Both ints fill the format string in order, e.g. position 3 and total 10 give the
        // string's "3 of 10" form.
        listingNumber.setText(getString(R.string.listing_pagination_position, position, total));

        if (listing == null) {
            activity.getHfGoogleMapDecorator().hideListingInfoWindow();
        } else {
            activity.getHfGoogleMapMarkerUtility().populateListingInfoView(activity, listing, v);
        }

        return v;
    }
}
