// Stand-in for Google Play services' SupportMapFragment: a support-library fragment whose view is
// a MapView showing the fragment's one GoogleMap; getMap() gives that map from construction on.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), null, map);
    }

    public GoogleMap getMap() {
        return map;
    }
}
