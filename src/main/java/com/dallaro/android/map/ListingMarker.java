/*
 * Holds one listing together with its map Marker, its background colour and a saved flag, and
 * renders the marker's icon. The four background bitmaps are decoded once, in the static block,
 * from the running application's resources. applyIcon calls addPriceOverlay, which copies the
 * bitmap for the current colour and draws a shortened price string in its centre. setOrange marks
 * the marker as saved, and from then on setLightGreen keeps it orange. The Marker is attached
 * afterwards through setMarker.
 */
package com.dallaro.android.map;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dallaro.android.R;
import com.dallaro.android.model.Listing;
import com.dallaro.android.viewHelper.ListingViewTransformer;

import java.util.LinkedHashMap;

import org.springframework.util.StringUtils;

public class ListingMarker {

    /**
     * Each constant carries the drawable resource id that the static block decodes into
     * cachedMapIcons.
     */
    public static enum MARKER_BACKGROUND {
        GREEN (R.drawable.icon_mappnt_green),
        BLUE (R.drawable.icon_mappnt_blue),
        LIGHT_GREEN (R.drawable.icon_mappnt_ltgreen),
        ORANGE (R.drawable.icon_mappnt_orange);

        private int icon;

        MARKER_BACKGROUND (int icon) {
            this.icon = icon;
        }
        public int getIcon() { return icon; }
    }

    /**
     * The static block fills this map with all four constants, so get(type) finds a bitmap for
     * every MARKER_BACKGROUND value.
     */
    private static LinkedHashMap<MARKER_BACKGROUND, Bitmap> cachedMapIcons = new LinkedHashMap<MARKER_BACKGROUND, Bitmap>();
    static {
        try {
            // The Application is looked up reflectively because a static initializer is given no
            // Context; any failure is rethrown and makes loading of the class itself fail.
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
            cachedMapIcons.put(MARKER_BACKGROUND.GREEN, BitmapFactory.decodeResource(app.getResources(), MARKER_BACKGROUND.GREEN.getIcon()));
            cachedMapIcons.put(MARKER_BACKGROUND.BLUE, BitmapFactory.decodeResource(app.getResources(), MARKER_BACKGROUND.BLUE.getIcon()));
            cachedMapIcons.put(MARKER_BACKGROUND.LIGHT_GREEN, BitmapFactory.decodeResource(app.getResources(), MARKER_BACKGROUND.LIGHT_GREEN.getIcon()));
            cachedMapIcons.put(MARKER_BACKGROUND.ORANGE, BitmapFactory.decodeResource(app.getResources(), MARKER_BACKGROUND.ORANGE.getIcon()));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Listing listing;
    private Marker marker;
    private MARKER_BACKGROUND type;
    /**
     * Only setOrange sets this flag, and no method in this class clears it; setLightGreen reads
     * it.
     */
    boolean isSaved;

    public ListingMarker(MARKER_BACKGROUND type, Listing listing) {
        this.type = type;
        this.listing = listing;
    }

    /**
     * If rendering throws, the exception is dropped and markerOptions is left without the price
     * icon.
     */
    public void applyIcon(Activity activity, MarkerOptions markerOptions) {
        try {
            markerOptions.icon(addPriceOverlay(activity));
        } catch (Exception e) {
        }
    }

    /**
     * When the price is null or blank, the cached background is returned as it is, without copying
     * or drawing.
     */
    BitmapDescriptor addPriceOverlay(Activity activity) {
        Bitmap background = cachedMapIcons.get(type);
        if (!StringUtils.hasText(listing.getPrice())) {
            return BitmapDescriptorFactory.fromBitmap(background);
        }
        String price = formatPriceKey();
        Resources resources = activity.getResources();
        // Text size is 10 dp converted to pixels, e.g. density 2.0 gives 20 px; 10 is used only
        // when the truncated product is 0, which happens for densities below 0.1.
        float scale = resources.getDisplayMetrics().density;
        Bitmap.Config bitmapConfig = background.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable, so we need to convert it to mutable one
        background = background.copy(bitmapConfig, true);

        // The text is drawn into the copy, so the cached bitmap shared by all markers stays
        // unmarked.
        Canvas canvas = new Canvas(background);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // text color
        paint.setColor(Color.WHITE);
        // text size in pixels
        paint.setTextSize((int) (10 * scale) == 0 ? 10 : (int) (10 * scale));
        // text shadow
        paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

        // draw text to the Canvas center
        Rect bounds = new Rect();
        paint.getTextBounds(price, 0, price.length(), bounds);
        // This centres the text horizontally, e.g. a 60 px wide icon with 20 px wide text gives x
        // = 20.
        int x = (background.getWidth() / 2) - (bounds.width() / 2);
        int divider = (int) (2 * scale) == 0 ? 2 : (int) (2 * scale);
        // The baseline sits below the vertical middle by the text height divided by twice the
        // density, e.g. height 80, text height 14 and density 2.0 give divider 4 and y = 40 + 3 =
        // 43.
        int y = (background.getHeight() / 2) + (bounds.height() / divider);

        canvas.drawText(price, x, y, paint);
        return BitmapDescriptorFactory.fromBitmap(background);
    }

    /**
     * Shortens the formatted price by its comma groups: "1,250,000" has three groups and becomes
     * "1m", "450,000" becomes "450k", and any other count of groups is returned unchanged.
     */
    String formatPriceKey() {
        String price = new ListingViewTransformer().formatPrice(listing.getPrice());
        String[] increments = price.split(",");
        switch(increments.length) {
            case 3: price = increments[0] + "m";
            break;
            case 2: price = increments[0] + "k";
            break;
        }
        return price;
    }

    /**
     * Once a marker is saved it stays orange, even when light green is asked for.
     */
    public void setLightGreen() {
        if (isSaved)
            type = MARKER_BACKGROUND.ORANGE;
        else
            type = MARKER_BACKGROUND.LIGHT_GREEN;
    }

    public void setOrange() {
        type = MARKER_BACKGROUND.ORANGE;
        isSaved = true;
    }

    public void setGreen() {
        type = MARKER_BACKGROUND.GREEN;
    }

    public void setBlue() {
        type = MARKER_BACKGROUND.BLUE;
    }

    public MARKER_BACKGROUND getType() {
        return type;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public Listing getListing() {
        return listing;
    }


}
