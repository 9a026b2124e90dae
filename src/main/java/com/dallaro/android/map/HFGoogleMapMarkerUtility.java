/*
 * Helpers a map screen calls to mark a listing viewed and selected, recolour marker icons, test
 * whether markers are on screen, and fill and show the sliding listing info panel. The bean is a
 * singleton with no fields, so every method works only through the activity passed in, reading its
 * map, marker manager and info view. An icon change removes the map marker and adds a new one, so
 * a ListingMarker's marker reference is replaced each time it is redecorated.
 */
package com.dallaro.android.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dallaro.android.R;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.database.DatabaseManager;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.Photo;
import com.dallaro.android.viewHelper.ListingViewTransformer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class HFGoogleMapMarkerUtility {

	/**
	 * Records the view both on the listing object and in storage. It then shows the info slider
	 * and moves the camera only when center is true.
	 */
	public void selectAndCenterMapOnMarker(HFMapActivity activity, ListingMarker listingMarker, boolean center) {
		listingMarker.getListing().setUserInteractionStatus(DatabaseManager.VIEWED);

		activity.getListingDataHelper().markListing(null, null, listingMarker.getListing(), DatabaseManager.VIEWED);
		// The data helper's manager is closed straight after the single write.
		activity.getListingDataHelper().getManager().close();

		animateAndDisplayListingInfoSlider(activity);
		if (center)
			activity.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLng(listingMarker.getMarker().getPosition()));
	}

	/**
	 * Handles switching icon appearance as the user taps marker to "active" and previously selected and "active" marker reverts to its
	 * default garnish.
	 * 
	 * @param activity
	 *            the activity in question to draw the marker.
	 * @param newListingMarker
	 *            the listing marker to change its appearance.
	 */
	public void decorateMarker(HFMapActivity activity, ListingMarker newListingMarker) {
		// Any marker still blue goes orange if its listing is saved, synced or unsynced, and light
		// green otherwise. It never returns to plain green, since a selected listing has been
		// viewed. For example, a saved listing selected earlier turns orange when another is
		// tapped.
		ListingMarkerManager markerManager = activity.getListingMarkerManager();
		// un-garnish previous
		for (ListingMarker listingMarker : markerManager.getListingMarkers().values()) {
			if (ListingMarker.MARKER_BACKGROUND.BLUE == listingMarker.getType()) {
				if (DatabaseManager.SAVED_SYNCED.equals(listingMarker.getListing().getUserInteractionStatus()) ||
						DatabaseManager.SAVED_UNSYNCED.equals(listingMarker.getListing().getUserInteractionStatus())) {
					listingMarker.setOrange();
				} else {
					listingMarker.setLightGreen();
				}
				addDecoratedMarker(activity, listingMarker);
			}
		}
		newListingMarker.setBlue();
		// Runs after the loop, so a marker that was already selected ends up blue again.
		addDecoratedMarker(activity, newListingMarker);
	}

	/**
	 * Copies position and title, applies the new icon, then removes the old map marker and stores
	 * the new one. Any other holder of the old Marker then points at a removed marker.
	 */
	void addDecoratedMarker(HFMapActivity activity, ListingMarker listingMarker) {
		MarkerOptions markerOptions = new MarkerOptions()
				.position(listingMarker.getMarker().getPosition())
				.title(listingMarker.getMarker().getTitle());
		listingMarker.applyIcon(activity, markerOptions);
		listingMarker.getMarker().remove();
		listingMarker.setMarker(activity.getGoogleMap().addMarker(markerOptions));
	}

	/**
	 * Requires both a spot inside the visible bounds and a screen y above the info view's top. If
	 * infoViewTop is 800 and the marker's y is 850, the result is false even when the bounds
	 * contain it.
	 */
	public boolean checkIfMarkerWithinMapViewport(HFMapActivity activity, ListingMarker listingMarker) {
		Projection projection = activity.getGoogleMap().getProjection();
		LatLngBounds mapBounds = projection.getVisibleRegion().latLngBounds;
		int infoViewTop = activity.getMapSearchListingInfoView().getTop();

		// grab marker position on screen
		Point screenPosition = projection.toScreenLocation(listingMarker.getMarker().getPosition());

		// note origin is top left in Android. So marker visible if position is
		// less than infoViewTop
		return screenPosition.y < infoViewTop && mapBounds.contains(listingMarker.getMarker().getPosition());
	}

	/**
	 * Unlike the single-marker check, this ignores the info view and skips listing markers that
	 * have no map marker. It returns true on the first hit and false when there are no markers.
	 */
	public boolean checkIfAnyMarkersWithinMapViewport(HFMapActivity activity) {
		Projection projection = activity.getGoogleMap().getProjection();
		LatLngBounds mapBounds = projection.getVisibleRegion().latLngBounds;
		for (ListingMarker lm : activity.getListingMarkerManager().getListingMarkers().values()) {
			if (lm.getMarker() != null && mapBounds.contains(lm.getMarker().getPosition())) {
				return true;
			}
		}
		return false;
	}

	void animateAndDisplayListingInfoSlider(HFMapActivity activity) {
		// The flag stops repeated selections from restarting the slide-up animation.
		if (!activity.isListingInfoSliderDisplayed()) {
			activity.getMapSearchListingInfoView().setVisibility(View.VISIBLE);
			Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.map_search_listing_info_slide_up);
			activity.getMapSearchListingInfoView().startAnimation(slideUp);
			activity.setListingInfoSliderDisplayed(true);
		}
	}

	public void populateListingInfoView(HFMapActivity activity, Listing listing, View container) {

		fillInListingInfoData(activity, listing, container);

		Photo[] photos = listing.getUsablePhotos();

		// The target ignores every callback, so this load only warms Picasso's cache with the
		// first usable photo at detail size.
		if(photos.length != 0) {
			// Force pre-loading of associate images into Picasso cache...
			Target infoTarget = new Target() {

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}

				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				}
			};

			Picasso.with(activity).load(photos[0].getResized(Photo.listingPhotodisplayArea.DETAIL_PHOTO)).into(infoTarget);
		}
	}

	void fillInListingInfoData(final HFMapActivity activity, Listing listing, View container) {
		ImageView listingPhoto = (ImageView) container.findViewById(R.id.map_listing_photo);
		Photo[] photos = listing.getUsablePhotos();

		// With no usable photos a bundled placeholder image is shown; otherwise the primary photo
		// loads at detail size.
		if(photos.length > 0) {
			Picasso.with(activity).load(listing.getPrimaryPhoto().getResized(Photo.listingPhotodisplayArea.DETAIL_PHOTO)).into(listingPhoto);
		} else {
			Picasso.with(activity).load(R.drawable.graphic_nophoto).into(listingPhoto);
		}
		ListingViewTransformer transformer = new ListingViewTransformer();
		((TextView) container.findViewById(R.id.mapListingInfoListingDesc)).setText(transformer.formatForMapInfo(listing, true, true));
	}
}
