/*
 * Shows one listing photo as a page, picked by the listing and index given to setup, and opens the
 * full-screen image activity when the page is double-clicked. Both values are written to the saved
 * state so a recreated instance can restore them in onCreateView. An empty photo list shows a
 * placeholder and sends -1 as the photo position.
 */
package com.dallaro.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallaro.android.R;
import com.dallaro.android.activity.ListingDetailsFullScreenImageActivity_;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.Photo;
import com.squareup.picasso.Picasso;

public class ListingDetailPhotoViewFragment extends Fragment {

    private Listing listing;
    private int position;

    /**
     * Must be called before the fragment's view is created; otherwise onCreateView reads the
     * values from saved state.
     */
    public void setup(Listing listing, int position) {
        this.listing = listing;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_listing_detail_photo_view, container, false);

        // After re-creation the fields set by setup are empty, so the listing and position are
        // read back from the state written in onSaveInstanceState.
        if (listing == null) {
            listing = (Listing) savedInstanceState.getSerializable("listing");
            position = savedInstanceState.getInt("position");
        }
        final Photo[] usablePhotos = listing.getUsablePhotos();

        ImageView listingsDetailPhotoViewSlide = (ImageView) rootView.findViewById(R.id.listingsDetailPhotoViewSlide);
        if (usablePhotos.length > 0) {
            // position must be less than the number of usable photos; with photos [a, b], position
            // 1 loads b's detail-size image.
            Picasso.with(getActivity()).load(usablePhotos[position].getResized(Photo.listingPhotodisplayArea.DETAIL_PHOTO))
                    .into(listingsDetailPhotoViewSlide);
        } else {
            Picasso.with(getActivity()).load(R.drawable.graphic_nophoto).into(listingsDetailPhotoViewSlide);
        }

        rootView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                Intent i = new Intent(getActivity(), ListingDetailsFullScreenImageActivity_.class);
                // -1 is sent when there are no photos, so the receiving activity gets no index
                // into an empty list.
                i.putExtra("photoPosition", (usablePhotos.length > 0) ? position : -1);
                startActivity(i);
            }
        });

        return rootView;
    }

    // Calls onDoubleClick when two clicks arrive within DOUBLE_CLICK_TIME_DELTA milliseconds
    public abstract class DoubleClickListener implements View.OnClickListener {

        private static final long DOUBLE_CLICK_TIME_DELTA = 300;

        /**
         * Starts at 0, so the first click's gap is the whole current time and never counts as a
         * double click. Every click, double or not, becomes the new reference: clicks at 1000,
         * 1200 and 1400 ms fire onDoubleClick twice.
         */
        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                onDoubleClick(v);
            }
            lastClickTime = clickTime;
        }

        public abstract void onDoubleClick(View v);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the listing and position so onCreateView can restore them when the fragment is
        // recreated without setup being called.
        outState.putSerializable("listing", listing);
        outState.putInt("position", position);
    }
}
