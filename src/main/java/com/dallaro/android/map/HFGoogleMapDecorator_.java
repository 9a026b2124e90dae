/*
 * Subclass of HFGoogleMapDecorator that fills the injected collaborator fields from per-context
 * instances and moves updateMap and hideListingInfoWindow onto the main thread. getInstance_
 * builds a new object on each call, and rebind swaps the context and re-resolves every
 * collaborator.
 */
package com.dallaro.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dallaro.android.DallaRoApplication_;
import com.dallaro.android.SessionDataStore_;
import com.dallaro.android.adapter.HFGoogleMapPolygonAdapter_;
import com.dallaro.android.model.Listing;
import com.dallaro.android.utility.GeocoderUtility_;
import com.dallaro.android.utility.GraphicsUtility_;
import com.dallaro.android.utility.LoggingUtility_;

import java.util.List;

public final class HFGoogleMapDecorator_
    extends HFGoogleMapDecorator
{

    private Context context_;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread the
     * caller is on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private HFGoogleMapDecorator_(Context context) {
        context_ = context;
        init_();
    }

    public static HFGoogleMapDecorator_ getInstance_(Context context) {
        return new HFGoogleMapDecorator_(context);
    }

    /**
     * Reads context_, so context_ must be assigned first; the constructor and rebind both keep
     * that order.
     */
    private void init_() {
        dallaRoApplication = DallaRoApplication_.getInstance();
        sessionDataStore = SessionDataStore_.getInstance_(context_);
        hfGoogleMapPolygonAdapter = HFGoogleMapPolygonAdapter_.getInstance_(context_);
        loggingUtility = LoggingUtility_.getInstance_(context_);
        hfGoogleMapMarkerUtility = HFGoogleMapMarkerUtility_.getInstance_(context_);
        geocoderUtility = GeocoderUtility_.getInstance_(context_);
        mapPlacesService = MapPlacesService_.getInstance_(context_);
        listingMarkerManager = ListingMarkerManager_.getInstance_(context_);
        graphicsUtility = GraphicsUtility_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void updateMap(final List<Listing> listings, final String[] savedListingIds) {
        // Returns at once; the parent update runs later on the main thread. The list is only read
        // at that later time, so the map shows nothing new when this call returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HFGoogleMapDecorator_.super.updateMap(listings, savedListingIds);
            }

        }
        );
    }

    @Override
    public void hideListingInfoWindow() {
        // Posts even when already on the main thread, so the hide runs after the current message
        // finishes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HFGoogleMapDecorator_.super.hideListingInfoWindow();
            }

        }
        );
    }
}
