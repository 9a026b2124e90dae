/*
 * Drives the splash screen through three location outcomes: a last known fix present at launch, no
 * fix until a network fix is simulated afterwards, and no fix at all. Each case launches the
 * generated HomeSplashActivity_ and reads the shadow's next started activity and the app's search
 * parameters, where an accepted fix shows up as the stored latitude. noLastLocation clears the
 * shadow location manager's network fix, so it has to run before launch to affect the splash.
 */
package com.dallaro.android.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dallaro.android.AppHarness;
import com.dallaro.android.R;
import com.dallaro.android.SearchParameter;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeSplashActivityTest extends AppHarness {

    @Test
    public void startOpensTheMapAtTheDeviceLocation() {
        // The latitude check below expects the fix the splash starts with to be LATITUDE; the map
        // is started asynchronously, so the test waits for the intent rather than reading it at
        // once.
        HomeSplashActivity_ splash = launch(HomeSplashActivity_.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapSearchActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(LATITUDE, (Double) app().getSearchParameters().get(SearchParameter.LATITUDE), 1e-9);
    }

    @Test
    public void aNetworkFixArrivingAfterTheStartOpensTheMap() {
        ShadowLocationManager locations = noLastLocation();
        HomeSplashActivity_ splash = launch(HomeSplashActivity_.class);
        // With no last known fix nothing may be started yet; this null is what shows that the
        // later start comes from the simulated fix.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(44.69);
        fix.setLongitude(-123.01);
        // The fix gets a current timestamp, as a live fix would carry.
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MapSearchActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(44.69, (Double) app().getSearchParameters().get(SearchParameter.LATITUDE), 1e-9);
    }

    @Test
    public void noLocationAtAllWarnsAndClosesTheApp() {
        noLastLocation();
        // The exit task has no id, so cancelAll can't reach it: it runs on an executor of ours.
        ScheduledThreadPoolExecutor background = new ScheduledThreadPoolExecutor(2);
        BackgroundExecutor.setExecutor(background);
        try {
            HomeSplashActivity_ splash = launch(HomeSplashActivity_.class);
            // the 5 s timeout passes with no fix
            waitFor(() -> ShadowToast.showedToast(app().getString(R.string.google_maps_no_location)));
            assertNull(shadowOf(splash).getNextStartedActivity());
            // One task stays queued on the private executor, the delayed exit; shutdownNow in the
            // finally block removes it before it can run.
            assertEquals("the exit, 5 s on", 1, background.getQueue().size());
        } finally {
            background.shutdownNow(); // drops the exit, which would end the test JVM
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
    }

    /**
     * Returns the shadow so the caller can push fixes into the same location manager that the
     * activity reads.
     */
    private static ShadowLocationManager noLastLocation() {
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        return locations;
    }
}
