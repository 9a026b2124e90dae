package com.dallaro.android.map;

import android.graphics.Point;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.SessionDataStore;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.activity.MapSearchActivity;
import com.dallaro.android.adapter.HFGoogleMapMarkerClickAdapter;
import com.dallaro.android.adapter.HFGoogleMapPolygonAdapter;
import com.dallaro.android.adapter.MapListingInfoPagerAdapter;
import com.dallaro.android.adapter.MapSearchActivityGestureDetector;
import com.dallaro.android.database.DatabaseManager;
import com.dallaro.android.model.Address;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.GeocoderUtility;
import com.dallaro.android.utility.GraphicsUtility;
import com.dallaro.android.utility.LoggingUtility;
import com.dallaro.android.utility.ViewUtility;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Keeps the map markers, the listing info pager and the sliding map panel in step with each search
 * result. Listens to the panel so the map toolbar shows or hides as it is dragged, collapsed or
 * expanded.
 */
@EBean
public class HFGoogleMapDecorator implements SlidingUpPanelLayout.PanelSlideListener {
	/**
	 * Zoom applied by setupGoogleMap when the map is first set up.
	 */
	public static float DEFAULT_MAP_ZOOM = 16;
	public static float FARTHEST_ALLOWED_ZOOM_LEVEL = 7;

	@App
	protected DallaRoApplication dallaRoApplication;

	@Bean
	protected SessionDataStore sessionDataStore;

	@Bean
	protected HFGoogleMapPolygonAdapter hfGoogleMapPolygonAdapter;

	@Bean
	protected LoggingUtility loggingUtility;

	@Bean
	protected HFGoogleMapMarkerUtility hfGoogleMapMarkerUtility;

	@Bean
	protected GeocoderUtility geocoderUtility;

	@Bean
	protected MapPlacesService mapPlacesService;

	@Bean
	protected ListingMarkerManager listingMarkerManager;

	@Bean
	protected GraphicsUtility graphicsUtility;

	private HashSet<String> placesFilters = new HashSet<>();

	private PopupMenu placesFilterPopup;

	private HFMapActivity activity;

	private boolean userSlidingTheMapPanel = false;
	private boolean userPositionedCamera = false;
	private GestureDetector gestureDetector;

	/**
	 * Must run before any other method, since it stores the activity they all use. Returns false
	 * when no map could be obtained, and then sets up nothing else.
	 */
	public boolean initializeMap(HFMapActivity activity){
		this.activity = activity;

		// The map must exist first, because the my-location listener below is set on it.
		if (!setupGoogleMap()) {
			return false;
		}

		hideListingInfoWindow();

		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// The real size includes system decorations. With a 1920 px display and a 72 px status
		// bar, the slide container is 1848 px tall.
		display.getRealSize(size);

		gestureDetector = new GestureDetector(activity, new MapSearchActivityGestureDetector(activity));

		// Only MapSearchActivity has the sliding panel, so only it gets the listener and the
		// resized container.
		if(activity instanceof MapSearchActivity) {
			((MapSearchActivity) activity).getMapSearchSlidingPanel().setPanelSlideListener(this);
			((MapSearchActivity)activity).getMapSlideContainer().setLayoutParams(new SlidingUpPanelLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.y - graphicsUtility.getStatusBarHeight(activity)));
		}

		activity.getMapSearchListingInfoView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector only observes touches. Returning false leaves the event to the info
				// view's own handling.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		activity.getGoogleMap().setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			@Override
			public boolean onMyLocationButtonClick() {
				// Switches to a nearby search. Dropping AREA keeps the next search from being
				// limited to the typed area.
				activity.getSearchToolbarHelper().setMapSearchLocationDescription(activity.getString(R.string.map_filter_nearby));
				sessionDataStore.getSearchParameters().remove(SearchParameter.AREA);
				activity.toggleFreeDrawUI(true);
				hideListingInfoWindow();
				// Returning false keeps the map's default move to the user's location.
				return false;
			}
		});
		return true;
	}

	private boolean setupGoogleMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
		// A null map is treated as Maps being unavailable on the device.
		activity.setGoogleMap(mapFragment.getMap());
		if (activity.getGoogleMap() == null) {
			Toast.makeText(activity, R.string.google_maps_not_installed_text, Toast.LENGTH_LONG).show();
			return false;
		}
		activity.getGoogleMap().setMyLocationEnabled(true);
		activity.getGoogleMap().setOnCameraChangeListener(activity);
		activity.setZoomLevel(DEFAULT_MAP_ZOOM);
		activity.getGoogleMap().setOnMarkerClickListener(new HFGoogleMapMarkerClickAdapter(activity));

		return true;
	}

	/**
	 * Must run on the UI thread. The generated subclass posts it to the main looper.
	 */
	@UiThread
	public void updateMap(List<Listing> listings, String[] savedListingIds) {
		// Remove spinner from view after search is performed.
		cleanupSearchDisplay();

		// Runs before the empty check, so stale markers are removed even when the result is empty.
		// It also empties the manager, and only the listings drawn below are added back.
		LinkedHashMap<String, ListingMarker> existingMarkers = adjustListingMarkersByResults(listings);

		if (listings == null || listings.isEmpty()) {
			hideListingInfoWindow();
			ViewUtility.showToastMessage(activity, activity.getString(R.string.no_listings_in_view));
		} else {
			// The first listing with coordinates is the point the markers are sorted around.
			LatLng newLocation = null;
			for (Listing first : listings) {
				if (first.getAddress() != null && first.getAddress().getLatitude() != null && first.getAddress().getLongitude() != null) {
					newLocation = new LatLng(Double.parseDouble(first.getAddress().getLatitude()), Double.parseDouble(first.getAddress().getLongitude()));
					break;
				}
			}

			ArrayList<Double> polyLatitudes = new ArrayList<>();
			ArrayList<Double> polyLongitudes = new ArrayList<>();
			Address address;

			//get the polygon points to check the listings against
			if(activity.getPolygonOptions() != null) {
				for (LatLng point : activity.getPolygonOptions().getPoints()) {
					polyLatitudes.add(point.latitude);
					polyLongitudes.add(point.longitude);
				}
			}

			// Listings without coordinates, or outside the drawn area, get no marker and are not
			// added back to the manager.
			for (Listing listing : listings) {
				address = listing.getAddress();
				//make sure the listing has the required address data
				if(address != null && address.getLatitude() != null && address.getLongitude() != null
						&& geocoderUtility.isListingInShowablePolygon(activity, polyLatitudes, polyLongitudes, address))
				{

					ListingMarker listingMarker = createListingMarker(listings, listing, savedListingIds, existingMarkers);

					MarkerOptions markerOptions = new MarkerOptions()
							.position(new LatLng(Double.valueOf(address.getLatitude()), Double.valueOf(address.getLongitude())))
							.title(listing.getAddress().getLine1());

					generateMapMarker(listingMarker, markerOptions);
				}
			}

			// Sorts only after every shown listing has been added.
			listingMarkerManager.sortByLocation(newLocation);
			notifyAdapterDataChange();

			activity.checkVisibleMarkers();
		}
	}

	/**
	 * Keeps the pager on the listing last viewed by looking up its place in the new sort order.
	 * Does nothing while the info view or its adapter is absent.
	 */
	void notifyAdapterDataChange() {
		if (activity.getMapSearchListingInfoView() != null && activity.getMapSearchListingInfoView().getAdapter() != null) {
			MapListingInfoPagerAdapter adapter = (MapListingInfoPagerAdapter) activity.getMapSearchListingInfoView().getAdapter();
			MapListingInfoPagerAdapter.ListingPosition lastViewListing = adapter.getLastGalleryViewedListing();
			if (lastViewListing == null) {
				adapter.resetListingMarkerSet(listingMarkerManager);
			} else {
				lastViewListing.position = listingMarkerManager.getPositionOfListing(lastViewListing.listingMarker.getListing());
				adapter.resetListingMarkerSet(listingMarkerManager);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Creates a new or reuses an existing listing marker object.
	 * @param listings	the listings requested by a search activity or from a hand drawn area on a map search.
	 * @param listing	the individual listing for which a marker will be created.
	 * @param savedListingIds	the known saved listing ids.
	 * @param existingListingMarkers	the listing markers from a previous map search if they existed.
	 * @return the newly generated or recycled listing marker object.
	 */
	ListingMarker createListingMarker(List<Listing> listings, Listing listing, String[] savedListingIds,
			LinkedHashMap<String, ListingMarker> existingListingMarkers) {
		// Listing colour priority is selected (blue), then saved (orange), then viewed (light
		// green), then green.
		String[] viewedListingIds = activity.getListingDataHelper().getListingsIdsInArray(listings, DatabaseManager.VIEWED);

		// When no saved ids are passed in, saved ids still stored locally are used.
		if (savedListingIds == null)
			savedListingIds = activity.getListingDataHelper().getListingsIdsInArray(listings, DatabaseManager.SAVED_UNSYNCED);

		// Reuses the marker object of a listing that was in the previous result.
		ListingMarker listingMarker = existingListingMarkers.get(listing.getId());
		if (listingMarker == null)	// Newly seen, so add to the set
			listingMarker = new ListingMarker(ListingMarker.MARKER_BACKGROUND.GREEN, listing);

		listingMarkerManager.add(listing.getId(), listingMarker);
		if (listingMarkerManager.getSelectedListingMarker() != null && listingMarkerManager.getSelectedListingMarker().getListing().getId().equals(listing.getId())) {
			listingMarker.setBlue();
		} else if (Arrays.asList(savedListingIds).contains(listing.getId())) {
			listingMarker.setOrange();
			listingMarker.getListing().setUserInteractionStatus(DatabaseManager.SAVED_SYNCED);
		} else if (Arrays.asList(viewedListingIds).contains(listing.getId())) {
			listingMarker.setLightGreen();
			listingMarker.getListing().setUserInteractionStatus(DatabaseManager.VIEWED);
		} else {
			listingMarker.setGreen();
		}

		return listingMarker;
	}

	/**
	 * Generates the actual marker on the map and links it to the listing marker model.
	 * @param listingMarker	the listing marker draw style model.
	 * @param markerOptions	the map marker options to apply.
	 */
	void generateMapMarker(ListingMarker listingMarker, MarkerOptions markerOptions) {
		// The icon must be set on the options before addMarker, since the map marker is built from
		// them.
		listingMarker.applyIcon(activity, markerOptions);
		Marker marker = activity.getGoogleMap().addMarker(markerOptions);
		listingMarker.setMarker(marker);
	}

	/**
	 * Handles the case where a search has been re-run and there are additional listings to draw on the map.
	 * Either markers are going to be reused from a previous set of listings that intersect the search criteria
	 * or new markers are going to be brand new.
	 *
	 * @param listings	the listings returned from a search request to the server.
	 * @return	the map of listings still retrievable from a previous map search, or nothing if running a new search.
	 */
	LinkedHashMap<String, ListingMarker> adjustListingMarkersByResults(List<Listing> listings) {
		// Removes map markers of listings missing from the new result and returns the markers of
		// listings still present. It then empties the manager, so the returned map is the only
		// hold on the reusable markers.
		LinkedHashMap<String, Listing> listingMap = new LinkedHashMap<String, Listing>();
		LinkedHashMap<String, ListingMarker> existingListingMarkers = new LinkedHashMap<String, ListingMarker>();
		if (listings != null) {
			for (Listing listing : listings) {
				listingMap.put(listing.getId(), listing);
			}
		}
		// Holds the marker map's monitor while iterating, and removes through the iterator so
		// iteration continues.
		synchronized (listingMarkerManager.getListingMarkers()) {
			for (Iterator<String> lmIt = listingMarkerManager.getListingMarkers().keySet().iterator(); lmIt.hasNext();) {
				String lmListingId = lmIt.next();
				if (!listingMap.containsKey(lmListingId)) {
					// The drawn marker is removed before its entry is dropped. Otherwise it would
					// stay on the map with nothing referring to it.
					listingMarkerManager.getListingMarkers().get(lmListingId).getMarker().remove();
					lmIt.remove();
				}
			}

			for (Iterator<String> lhmIt = listingMap.keySet().iterator(); lhmIt.hasNext();) {
				String serverListingID = lhmIt.next();
				ListingMarker lm = listingMarkerManager.getListingMarkers().get(serverListingID);
				if (lm != null) {
					existingListingMarkers.put(serverListingID, lm);
				}
			}
		}
		// if ListingMarkers is empty then clear googleMap
		if (listingMarkerManager.getListingMarkers().isEmpty() && !listingMarkerManager.isMapFreeDraw()) {
			activity.getGoogleMap().clear();
		}
		listingMarkerManager.clear();
		return existingListingMarkers;
	}

	/**
	 * Does nothing when the slider is not shown.
	 */
	@UiThread
	public void hideListingInfoWindow() {
		// Slide the listing info window out of view.
		Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.map_search_listing_info_slide_down);
		if (activity.isListingInfoSliderDisplayed()) {
			// Fill-after holds the slid-out position until the view is set to GONE at the end.
			slideDown.setFillEnabled(true);
			slideDown.setFillAfter(true);
			slideDown.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					activity.getMapSearchListingInfoView().setVisibility(View.GONE);
					activity.getMapSearchListingInfoView().clearAnimation();
				}
			});
			activity.getMapSearchListingInfoView().startAnimation(slideDown);
			// Cleared at once, not at the end of the animation, so a repeated call does not start
			// a second slide.
			activity.setListingInfoSliderDisplayed(false);
		}
	}

	/**
	 * Toggles a places keyword. Unchecking also removes its places from the map; checking only
	 * records the keyword.
	 */
	public void applyFilterSelection(MenuItem item, String keyword) {
		if (item.isChecked()) {
			item.setChecked(false);
			getPlacesFilters().remove(keyword);
			mapPlacesService.removePlaceFromMap(keyword);
		} else {
			item.setChecked(true);
			getPlacesFilters().add(keyword);
		}
	}

	/**
	 * Shows the places filter popup at the anchor, school checked while its filter is on. The map
	 * screen hears the item clicks and the dismiss.
	 */
	public void showPlacesFilterPopup(View anchor) {
		placesFilterPopup = new PopupMenu(activity, anchor);
		placesFilterPopup.inflate(R.menu.map_places_filter);
		placesFilterPopup.getMenu().findItem(R.id.mapPlaceFilterSchool).setChecked(placesFilters.contains(MapPlacesService.SCHOOL));
		placesFilterPopup.setOnMenuItemClickListener((MapSearchActivity) activity);
		placesFilterPopup.setOnDismissListener((MapSearchActivity) activity);
		placesFilterPopup.show();
	}

	void cleanupSearchDisplay() {
		if (activity.findViewById(R.id.progressBar) != null) {
			activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
		}
	}

	@Override
	public void onPanelCollapsed(View view) {
		if(activity instanceof MapSearchActivity) {
			activity.findViewById(R.id.mapToolbarContainer).setVisibility(View.GONE);
			((MapSearchActivity) activity).mapCollapse();
			// Reset so the next drag shows the toolbar again.
			userSlidingTheMapPanel = false;
		}
	}

	@Override
	public void onPanelExpanded(View view) {
		activity.findViewById(R.id.mapToolbarContainer).setVisibility(View.VISIBLE);
		activity.expandMap();
	}

	@Override
	public void onPanelAnchored(View view) {
	}

	/**
	 * Called many times during one drag; the flag makes the toolbar visible only on the first. The
	 * cast holds because the listener is set only for MapSearchActivity.
	 */
	@Override
	public void onPanelSlide(View view, float v) {
		if(!userSlidingTheMapPanel) {
			((MapSearchActivity)activity).getMapSearchToolbar().setVisibility(View.VISIBLE);
		}
		userSlidingTheMapPanel = true;
	}

	@Override
	public void onPanelHidden(View view) {
	}


	public HashSet<String> getPlacesFilters() {
		return placesFilters;
	}

	public HFGoogleMapPolygonAdapter getHfGoogleMapPolygonAdapter() {
		return hfGoogleMapPolygonAdapter;
	}

	public boolean isUserPositionedCamera() {
		return userPositionedCamera;
	}

	public void setUserPositionedCamera(boolean userPositionedCamera) {
		this.userPositionedCamera = userPositionedCamera;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
}
