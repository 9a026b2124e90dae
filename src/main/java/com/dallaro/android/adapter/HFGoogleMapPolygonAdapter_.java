/*
 * Subclass of HFGoogleMapPolygonAdapter that injects its two helper beans from a Context and
 * routes drawUserPolygon onto the main thread. Each getInstance_ call builds a new instance, and
 * rebind swaps the context and resolves both beans again.
 */
package com.dallaro.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dallaro.android.map.ListingMarkerManager_;
import com.dallaro.android.utility.LoggingUtility_;

public final class HFGoogleMapPolygonAdapter_
    extends HFGoogleMapPolygonAdapter
{

    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private HFGoogleMapPolygonAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static HFGoogleMapPolygonAdapter_ getInstance_(Context context) {
        return new HFGoogleMapPolygonAdapter_(context);
    }

    private void init_() {
        loggingUtility = LoggingUtility_.getInstance_(context_);
        listingMarkerManager = ListingMarkerManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void drawUserPolygon() {
        // Posting to the main looper defers the drawing even when the caller is already on the UI
        // thread, so drawUserPolygon returns before the polygon is drawn.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HFGoogleMapPolygonAdapter_.super.drawUserPolygon();
            }

        });
    }

}
