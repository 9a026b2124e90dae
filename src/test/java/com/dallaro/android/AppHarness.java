package com.dallaro.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import com.dallaro.android.activity.MapSearchActivity;
import com.dallaro.android.map.ListingMarker;
import com.dallaro.backend.BackendServer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as its host: the backend stand-in in-process on 127.0.0.1 with the
 * settings pointed at it, and a device that knows where it is.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** Cedar Hollow, OR: the centre of the stand-in's first town. */
    public static final double LATITUDE = 44.64, LONGITUDE = -123.06;

    static BackendServer backend;

    /** The AndroidAnnotations singletons: one per process on a device, one per test here. */
    static final String[] SINGLETONS = {"com.dallaro.android.SessionDataStore_",
            "com.dallaro.android.task.ListingServicesSearchHelper_", "com.dallaro.android.map.LocationService_",
            "com.dallaro.android.map.HFGoogleMapMarkerUtility_", "com.dallaro.android.map.MapPlacesService_",
            "com.dallaro.android.map.ListingMarkerManager_", "com.dallaro.android.utility.ViewUtility_",
            "com.dallaro.android.client.ClientServiceFactory_"};

    public static synchronized String startBackend() {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        String root = "http://127.0.0.1:" + backend.getPort() + "/";
        System.setProperty("dallaro.api.root", root);
        System.setProperty("dallaro.web.root", root);
        System.setProperty("dallaro.places.url", root + "places");
        System.setProperty("dallaro.photos.root", root);
        return root;
    }

    @Before
    public void startHost() throws Exception {
        startBackend();
        for (String name : SINGLETONS) {
            Field instance = Class.forName(name).getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The application was made before the settings above, with the factory of the old ones.
        app().clientServiceFactory = com.dallaro.android.client.ClientServiceFactory_.getInstance_(app());
        giveLocation(LATITUDE, LONGITUDE);
    }

    @After
    public void stopBackgroundWork() {
        for (String id : new String[]{"listing_search", "location_check", "details_thread", "community_thread", "public_facts_thread"}) {
            BackgroundExecutor.cancelAll(id, true);
        }
    }

    /** The device's network provider knows this place, as a phone's last fix would. */
    public static void giveLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    public static DallaRoApplication app() {
        return (DallaRoApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the background tasks run, the device clock going with the real one, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for a while, the device clock going with the real one, so that posted and background work settles. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started by " + from);
        }
        try {
            return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the map screen and waits until its first search has drawn markers. */
    public static MapSearchActivity openMap() {
        MapSearchActivity map = launch(com.dallaro.android.activity.MapSearchActivity_.class);
        waitFor(() -> !map.getListingMarkerManager().getListingMarkers().isEmpty());
        return map;
    }

    /** A finger tap on the view's centre. */
    public static void tap(View view) {
        tap(view, view.getHeight() / 2f);
    }

    /** A finger tap on the view, this far below its top. */
    public static void tap(View view, float below) {
        tap(view, view.getWidth() / 2f, below);
    }

    /** A finger tap on the view at this point of its own. */
    public static void tap(View view, float right, float below) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + right, y = at[1] + below;
        View root = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the collapsed map panel and lets it slide open, frame by frame. */
    public static void expandMapPanel(MapSearchActivity map) {
        SlidingUpPanelLayout panel = map.getMapSearchSlidingPanel();
        tap(map.getMapSlideContainer(), 10);
        for (int frame = 0; frame < 200 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; frame++) {
            panel.computeScroll();
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    public static ListingMarker firstMarker(MapSearchActivity map) {
        return map.getListingMarkerManager().getListingMarkers().values().iterator().next();
    }

    /** The image view holds the stand-in's photo (160 x 120), not the no-photo art. */
    public static boolean showsBackendPhoto(View view) {
        android.graphics.drawable.Drawable image = ((android.widget.ImageView) view).getDrawable();
        return image instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image).getBitmap().getWidth() == 160;
    }

    /** The app's account client, as the account screen takes it (the password goes in the form body). */
    public static com.dallaro.android.client.AccountServicesClient accountClient() {
        return (com.dallaro.android.client.AccountServicesClient) app().clientServiceFactory.retrieveService(null,
                com.dallaro.android.client.ClientServiceFactory.ServiceType.ACCOUNT);
    }

    /** Asks the backend stand-in directly, e.g. to see what the app has sent it. */
    public static String backendGet(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(startBackend() + pathAndQuery).openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
