// Stand-in for Google Play services' StreetViewPanoramaFragment: a platform fragment holding one
// StreetViewPanorama, handed out once it is ready (after the first async callback, as the
// panorama loads); its view shows the panorama's recorded position.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();
    private boolean ready;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        panorama.showIn(view);
        return view;
    }

    /** Null until the panorama is ready. */
    public StreetViewPanorama getStreetViewPanorama() {
        return ready ? panorama : null;
    }

    /** The callback runs later on the main thread. */
    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onStreetViewPanoramaReady(panorama);
            }
        });
    }
}
