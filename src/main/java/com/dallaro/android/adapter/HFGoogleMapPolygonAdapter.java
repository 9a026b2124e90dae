package com.dallaro.android.adapter;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.map.ListingMarkerManager;
import com.dallaro.android.utility.LoggingUtility;

import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * This class is responsible for drawing and rendering the polygon on the Google Map
 * on screen
 */
@EBean
public class HFGoogleMapPolygonAdapter {
	/**
	 * Width in screen pixels, shared by the live line segments and the final polygon outline.
	 */
	public static final int USER_DRAWING_STROKE_WIDTH = 7;
	private Projection projection;
	@Bean
	ListingMarkerManager listingMarkerManager;

	@Bean
	LoggingUtility loggingUtility;

	LatLng userLineEnd, userLineStart;
	
	private HFMapActivity activity;
	/**
	 * Points build up across strokes until resetPolygonOptions empties the list, so a second
	 * stroke extends the same polygon.
	 */
	private List<LatLng> polygonPoints = new LinkedList<LatLng>();
	private PolygonOptions polygonOptions;
	private Polygon polygon;

	/*
	 * Attaches the free-draw touch listener to the map's top frame. While free draw
	 * is active, touches are turned into polygon points; otherwise the touch is left
	 * to the map and the camera is marked as user positioned.
	 */
	public void setupUserDrawableTopFrame(final HFMapActivity activity) {
		this.activity = activity;
		activity.getMapDrawFrame().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean is_processed = false;
				// Drawing needs both free-draw mode and scroll gestures. drawUserPolygon turns
				// scrolling off, so once a shape is closed, further touches go to the map.
				if (listingMarkerManager.isMapFreeDraw()
				    && (activity.getGoogleMap().getUiSettings().isScrollGesturesEnabled())) {
					float x = event.getX();
					float y = event.getY();
					// A screen Point takes whole pixels, so coordinates are rounded, e.g. 12.6
					// becomes 13.
					int x_co = Math.round(x);
					int y_co = Math.round(y);

					// Fetched on every event because a projection is only valid for the camera
					// position it was taken at.
					projection = activity.getGoogleMap().getProjection();
					Point x_y_points = new Point(x_co, y_co);

					LatLng latLng = projection.fromScreenLocation(x_y_points);
					int eventaction = event.getAction();
					switch (eventaction) {

						case MotionEvent.ACTION_DOWN:
							// finger touches the screen
							polygonPoints.add(new LatLng(latLng.latitude, latLng.longitude));
							// Start of the first segment. Each MOVE draws from here to the new
							// point and then advances the start.
							userLineStart = new LatLng(latLng.latitude, latLng.longitude);
							break;

						case MotionEvent.ACTION_MOVE:
							// finger moves on the screen
							userLineEnd = new LatLng(latLng.latitude, latLng.longitude);
							// drawLine reads userLineStart, which only ACTION_DOWN or an earlier
							// MOVE sets.
							drawLine();
							userLineStart = userLineEnd;
							polygonPoints.add(new LatLng(latLng.latitude, latLng.longitude));
							break;

						case MotionEvent.ACTION_UP:
							// finger leaves the screen
							drawUserPolygon();
							break;
					}
					// Every event in free draw is consumed, unhandled actions included, so the map
					// does not pan while drawing.
					is_processed = true;
				} else {
					// Returning false lets the touch reach the map underneath.
					activity.getHfGoogleMapDecorator().setUserPositionedCamera(true);
				}
				return is_processed;
			}
		});

	}

	/**
	 * This method is responsible for drawing the polygon on the screen
	 */
	@UiThread
	public void drawUserPolygon() {
		// Clearing the map removes the temporary line segments and all listing markers before the
		// polygon is added.
		activity.getListingMarkerManager().clear();
		activity.getGoogleMap().clear();
		polygonOptions = new PolygonOptions();

		polygonOptions.addAll(polygonPoints);

		polygonOptions.strokeColor(activity.getResources().getColor(
		    R.color.map_free_draw_border));
		polygonOptions.strokeWidth(USER_DRAWING_STROKE_WIDTH);

		polygon = activity.getGoogleMap().addPolygon(polygonOptions);

		// The search centre is the midpoint of the points' bounding box, e.g. latitudes 10, 12 and
		// 20 give 15.
		setPolygonCenterPoint(polygonPoints);
		activity.getGoogleMap().getUiSettings().setScrollGesturesEnabled(false);

		// Search again once the polygon is set
		try {
			// Failures are logged so that a failed search still leaves the drawn polygon and
			// locked scrolling in place.
			activity.getListingServicesSearchHelper().search(
			    activity, activity.getGoogleMap().getCameraPosition().target);
		} catch (Exception e) {
			loggingUtility.logException(e);
		}
	}

	/**
	 * This method sets the polygon center latitude and longitude point
	 * 
	 * @param polygonPointsList
	 *            set of latitude and longitude points
	 */
	private void setPolygonCenterPoint(List<LatLng> polygonPointsList) {
		// build() throws when no point was included, so this needs at least one point.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int i = 0; i < polygonPointsList.size(); i++) {
			builder.include(polygonPointsList.get(i));
		}
		LatLngBounds bounds = builder.build();
		LatLng centerLatLng = bounds.getCenter();
		activity.getSearchParameters().set(SearchParameter.LATITUDE, centerLatLng.latitude);
		activity.getSearchParameters().set(SearchParameter.LONGITUDE, centerLatLng.longitude);
	}

	/**
	 * This method is responsible to draw the line when the map free draw is active
	 */
	void drawLine() {
		activity.getGoogleMap().addPolyline(
		    new PolylineOptions().add(
		        new LatLng(userLineStart.latitude, userLineStart.longitude),
		        new LatLng(userLineEnd.latitude, userLineEnd.longitude))
		            .width(USER_DRAWING_STROKE_WIDTH)
		            .color(
		                activity.getResources().getColor(R.color.map_free_draw_border))
		            .geodesic(true));
	}

	/**
	 * The point list is emptied in place, so any list obtained earlier from getPolygonPoints is
	 * emptied too.
	 */
	public void resetPolygonOptions(){
		polygonOptions = null;
		if(getPolygon() != null){
			getPolygon().remove();
		}
		if(getPolygonPoints() != null){
			getPolygonPoints().clear();
		}
	}

	public PolygonOptions getPolygonOptions() {
    	return polygonOptions;
    }

	public List<LatLng> getPolygonPoints() {
		return polygonPoints;
	}
	
	public Polygon getPolygon() {
    	return polygon;
    }
}
