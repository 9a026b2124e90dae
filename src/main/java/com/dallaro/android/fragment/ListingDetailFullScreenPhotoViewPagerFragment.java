/*
 * Shows one listing photo full screen: the one at the index given by setPosition, taken from the
 * current listing in the host activity's session data store. When the listing has no usable
 * photos, a placeholder drawable is loaded instead, and Picasso loads the image into the view
 * asynchronously.
 */
package com.dallaro.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallaro.android.R;
import com.dallaro.android.activity.ListingDetailsFullScreenImageActivity;
import com.dallaro.android.model.Photo;
import com.squareup.picasso.Picasso;

public class ListingDetailFullScreenPhotoViewPagerFragment extends Fragment {
    /**
     * Index into the usable photos; it defaults to 0 and must be below their count, or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    int position;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one is kept.
     */
    public ListingDetailFullScreenPhotoViewPagerFragment() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_listing_detail_photo_view_pager_fragment,
                container, false);

        final ListingDetailsFullScreenImageActivity activity = (ListingDetailsFullScreenImageActivity) getActivity();
        final Photo[] usablePhotos = activity.getSessionDataStore().getCurrentListing().getUsablePhotos();

        ImageView listingDetailsFullScreenImage = (ImageView) rootView.findViewById(R.id.listingDetailsFullScreenImage);
        if (usablePhotos.length > 0) {
            Picasso.with(getActivity()).load(usablePhotos[position].getResized(Photo.listingPhotodisplayArea.DETAIL_PHOTO))
                    .into(listingDetailsFullScreenImage);
        } else {
            Picasso.with(getActivity()).load(R.drawable.graphic_nophoto).into(listingDetailsFullScreenImage);
        }

        return rootView;
    }

}
