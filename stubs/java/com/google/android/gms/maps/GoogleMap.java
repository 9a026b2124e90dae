// Stand-in for Google Play services' GoogleMap: keeps the camera, markers, polygons and lines in
// memory, draws them on its MapView over a plain background (no tiles), projects with Web
// Mercator over the view's size (Projection), moves the camera at once, pans on a drag while
// scroll gestures are on, and turns a tap on a marker's image into onMarkerClick. While
// my-location is enabled it draws a my-location button (a plain blue circle saying "Me", at the
// top right below the app's cards); a tap on it asks the listener, and unless that returns true
// the camera moves to the device's last known location, read as the stand-in location API does.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.content.res.Resources;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final int BACKGROUND = Color.rgb(233, 229, 220);
    private static final float PIN_RADIUS_DP = 8;
    /** The my-location button: its size, its top below the map's top, and its margin from the right. */
    private static final float BUTTON_SIZE_DP = 40, BUTTON_TOP_DP = 140, BUTTON_MARGIN_DP = 12;

    private final LinkedHashMap<Marker, BitmapDescriptor> markers = new LinkedHashMap<>();
    private final LinkedHashMap<Polygon, PolygonOptions> polygons = new LinkedHashMap<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw = this::redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private View view;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    GoogleMap() {
    }

    /** Called by the MapView that shows this map. */
    void attach(View view) {
        this.view = view;
        redraw();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers.keySet(), redraw);
        markers.put(marker, options.getIcon());
        redraw();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons.keySet(), redraw);
        polygons.put(polygon, options);
        redraw();
        return polygon;
    }

    /**
     * Unlike Google Maps, which returns a Polyline from addPolyline, this stub returns nothing, so
     * a line can be dropped only by clear().
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        redraw();
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * Moves on the main looper's next turn, as a real animation ends after the caller goes on;
     * then tells the camera-change listener and the callback's onFinish.
     */
    public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
        // onCancel is never called here: a drag or a later move does not interrupt this one, while
        // Google Maps calls onCancel when another camera change or the user stops an animation.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                camera = update.applyTo(camera);
                redraw();
                cameraChanged();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Projection getProjection() {
        DisplayMetrics metrics = (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics();
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new Projection(camera.target, camera.zoom, width, height, metrics.density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Unlike Google Maps, which throws a SecurityException when the app lacks location permission,
     * this stub takes any value without a check.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    private void cameraChanged() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Polygons get only their outline, unlike Google Maps, which also fills each polygon with
        // its fill colour.
        for (PolygonOptions polygon : polygons.values()) {
            paint.setColor(polygon.getStrokeColor());
            paint.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path(projection, polygon.getPoints(), true), paint);
        }
        for (PolylineOptions line : polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path(projection, line.getPoints(), false), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Map.Entry<Marker, BitmapDescriptor> marker : markers.entrySet()) {
            RectF bounds = markerBounds(projection, marker.getKey(), 0);
            Bitmap image = image(marker.getValue());
            if (image != null) {
                canvas.drawBitmap(image, bounds.left, bounds.top, null);
            } else {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
            }
        }
        // Only the button is drawn; Google Maps also draws a dot at the device's location, which
        // this stub never shows.
        if (myLocationEnabled && view != null) {
            RectF button = myLocationButton();
            paint.setColor(Color.rgb(26, 115, 232));
            canvas.drawCircle(button.centerX(), button.centerY(), button.width() / 2, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * density());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            canvas.drawText("Me", button.centerX(), button.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    private RectF myLocationButton() {
        float density = density(), right = view.getWidth() - BUTTON_MARGIN_DP * density, top = BUTTON_TOP_DP * density;
        return new RectF(right - BUTTON_SIZE_DP * density, top, right, top + BUTTON_SIZE_DP * density);
    }

    /** The listener first; unless it returns true, the camera goes to the device's last known location. */
    private void myLocationButtonClicked() {
        if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(
                new GoogleApiClient.Builder(view.getContext()).addApi(LocationServices.API).build());
        if (location != null) {
            animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    private Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    private Bitmap image(BitmapDescriptor descriptor) {
        return descriptor == null || view == null ? null : descriptor.getBitmap(view.getResources());
    }

    /** The marker's image with its bottom centre on the marker's point, grown by slop pixels. */
    private RectF markerBounds(Projection projection, Marker marker, float slop) {
        Point point = projection.toScreenLocation(marker.getPosition());
        Bitmap image = image(markers.get(marker));
        float halfWidth, height;
        if (image != null) {
            halfWidth = image.getWidth() / 2f;
            height = image.getHeight();
        } else {
            halfWidth = PIN_RADIUS_DP * density();
            height = 2 * halfWidth;
        }
        return new RectF(point.x - halfWidth - slop, point.y - height - slop, point.x + halfWidth + slop, point.y + slop);
    }

    private float density() {
        return (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    /** Touches on the MapView: a drag pans the camera, a tap presses the my-location button or selects the topmost marker under it. */
    boolean onTouch(MotionEvent event) {
        float touchSlop = view != null ? ViewConfiguration.get(view.getContext()).getScaledTouchSlop() : 8;
        // Only one-finger pans are handled; Google Maps also zooms on a pinch or a double tap
        // while zoom gestures are enabled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && uiSettings.isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    Projection projection = getProjection();
                    Point centre = projection.toScreenLocation(camera.target);
                    camera = new CameraPosition(projection.fromScreenLocation(new Point(
                            Math.round(centre.x + lastX - event.getX()), Math.round(centre.y + lastY - event.getY()))),
                            camera.zoom);
                    redraw();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    cameraChanged();
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                    tap(event.getX(), event.getY(), touchSlop);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y, float slop) {
        if (myLocationEnabled && view != null && myLocationButton().contains(x, y)) {
            myLocationButtonClicked();
            return;
        }
        Projection projection = getProjection();
        List<Marker> topFirst = new ArrayList<>(markers.keySet());
        for (int i = topFirst.size() - 1; i >= 0; i--) {
            if (markerBounds(projection, topFirst.get(i), slop).contains(x, y)) {
                if (markerClickListener != null) {
                    // The listener's return value is ignored, and nothing happens without a
                    // listener, unlike Google Maps, which centres the camera on the marker and
                    // opens its info window unless the listener returns true.
                    markerClickListener.onMarkerClick(topFirst.get(i));
                }
                return;
            }
        }
    }
}
