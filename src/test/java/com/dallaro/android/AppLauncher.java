/*
 * Drives the whole app once through the harness helpers. It follows the splash screen to the map
 * as the system would and waits on the real search's markers, not a fixed delay. A wait that times
 * out fails with an AssertionError.
 */
package com.dallaro.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dallaro.android.activity.HomeSplashActivity_;
import com.dallaro.android.activity.MapSearchActivity;
import com.dallaro.android.map.ListingMarker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: `mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the backend stand-in, gives the device a location (-Dlauncher.latitude,
 * -Dlauncher.longitude), launches the launcher activity and lets the app go on by itself, expands
 * the map panel as a tap does, then prints the screen and writes target/map-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppLauncher extends AppHarness {

    @Test
    public void start() throws Exception {
        // Unset properties fall back to the harness's town centre. A value that is not a number
        // throws NumberFormatException before anything starts.
        double latitude = Double.parseDouble(System.getProperty("launcher.latitude", String.valueOf(LATITUDE)));
        double longitude = Double.parseDouble(System.getProperty("launcher.longitude", String.valueOf(LONGITUDE)));
        // Overrides the last known fix that startHost set, so the app reads this point instead.
        giveLocation(latitude, longitude);

        HomeSplashActivity_ splash = launch(HomeSplashActivity_.class);
        // peekNextStartedActivity leaves the intent queued, so follow can still take it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        MapSearchActivity map = follow(splash);
        waitFor(() -> !map.getListingMarkerManager().getListingMarkers().isEmpty());
        expandMapPanel(map);
        // Gives the expanded panel time to finish its posted work before it is read.
        settle(500);

        System.out.println("Screen: " + map.getClass().getSimpleName()
                + ", panel " + map.getMapSearchSlidingPanel().getPanelState());
        // A TextSwitcher holds two TextViews, and getCurrentView reads the one on screen.
        TextSwitcher area = (TextSwitcher) map.findViewById(R.id.mapSearchLocationDescription);
        System.out.println("Toolbar area: " + ((TextView) area.getCurrentView()).getText());
        System.out.println("Filter: " + ((TextView) map.findViewById(R.id.mapFilterDescription)).getText());
        System.out.println("Markers: " + map.getListingMarkerManager().getListingMarkers().size());
        for (ListingMarker marker : map.getListingMarkerManager().getListingMarkers().values()) {
            System.out.println("  " + marker.getMarker().getTitle() + " - $" + marker.getListing().getPrice());
        }

        View screen = map.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view gives real pixels because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/map-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
