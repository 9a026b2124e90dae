/*
 * Singleton subclass that supplies the threading behind MapPlacesService's annotations. getPlaces
 * runs the parent method on a BackgroundExecutor task. addPlaceToMap and removePlaceFromMap post
 * the parent methods to the main thread. Because the instance is this subclass, the parent
 * getPlaces calling addPlaceToMap lands in the override here, so map changes are made on the main
 * thread.
 */
package com.dallaro.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.dallaro.android.activity.HFMapActivity;
import com.dallaro.android.activity.MapSearchActivity;
import com.dallaro.android.utility.LoggingUtility_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.gmarz.googleplaces.models.Place;

public final class MapPlacesService_
extends MapPlacesService
{

    private Context context_;
    private static MapPlacesService_ instance_;
    /**
     * The Handler is bound to the main looper, so posted work runs on the UI thread in the order
     * it was posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private MapPlacesService_(Context context) {
        context_ = context;
    }

    public static MapPlacesService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MapPlacesService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        }
        return instance_;
    }

    private void init_() {
        loggingUtility = LoggingUtility_.getInstance_(context_);
    }

    /**
     * Returns before the removal happens; the markers go only when the main thread runs the posted
     * task.
     */
    public void removePlaceFromMap(final String keyword) {
        handler_.post(new Runnable() {


            public void run() {
                MapPlacesService_.super.removePlaceFromMap(keyword);
            }

        });
    }

    /**
     * Calls from the background getPlaces arrive here and are queued, so getPlaces may finish
     * before any marker is on the map.
     */
    public void addPlaceToMap(final HFMapActivity hfMapActv, final Place place) {
        handler_.post(new Runnable() {


            public void run() {
                MapPlacesService_.super.addPlaceToMap(hfMapActv, place);
            }

        });
    }

    public void getPlaces(final MapSearchActivity hfMapActv, final LatLng location) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    MapPlacesService_.super.getPlaces(hfMapActv, location);
                } catch (Throwable e) {
                    // The parent getPlaces catches Exception only inside its try block, so this
                    // hands errors and anything thrown before that block to the default uncaught
                    // handler instead of losing them in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),  e);
                }
            }

        });
    }

}
