/*
 * Shows the account's favorite listings as a vertical RecyclerView tab. The host must be a
 * MyFavoritesActivity; its session data store goes to the adapter. The adapter also receives the
 * empty-state text and the progress view found in the inflated layout. Here the adapter's init()
 * runs before the adapter is attached to the list.
 */
package com.dallaro.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallaro.android.R;
import com.dallaro.android.activity.MyFavoritesActivity;
import com.dallaro.android.adapter.MyFavoritesListingsAdapter;

public class MyFavoritesListingsFragment extends Fragment {

    RecyclerView myFavoritesListingsListView;
    View myFavoritesListingProgressBar;
    MyFavoritesActivity activity;
    MyFavoritesListingsAdapter listingsAdapter;
    RecyclerView.LayoutManager layoutManager;
    TextView accountNoListings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MyFavoritesActivity) getActivity();
        // getActivity() supplies the context; a vertical linear layout is LinearLayoutManager's
        // default.
        layoutManager = new LinearLayoutManager(getActivity());
        View v = inflater.inflate(R.layout.fragment_my_favorites_listings, container, false);
        myFavoritesListingsListView = (RecyclerView) v.findViewById(R.id.myFavoritesListingsListView);
        accountNoListings = (TextView) v.findViewById(R.id.accountNoListings);
        myFavoritesListingProgressBar = v.findViewById(R.id.myFavoritesListingProgressBar);

        myFavoritesListingsListView.setLayoutManager(layoutManager);
        myFavoritesListingsListView.setHasFixedSize(true);

        // The adapter gets the view references themselves, so those views exist only as long as
        // this inflated layout does.
        listingsAdapter = new MyFavoritesListingsAdapter(activity, activity.getSessionDataStore(), accountNoListings, myFavoritesListingProgressBar);
        listingsAdapter.init();
        myFavoritesListingsListView.setAdapter(listingsAdapter);

        return v;
    }
}
