/*
 * Shows the account's saved searches as a vertical RecyclerView tab inside a MyFavoritesActivity.
 * onCreateView inflates the layout, finds the list, the empty-state text and the progress view,
 * and gives those two views to the adapter. Unlike the favorite listings tab, here the adapter's
 * init() runs after the adapter is attached to the list. A ConsumerAccountDataHelper is also built
 * on the host activity each time the view is created.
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
import com.dallaro.android.adapter.SavedSearchesListViewAdapter;
import com.dallaro.android.database.ConsumerAccountDataHelper;

public class MyFavoritesSearchesFragment extends Fragment {

    RecyclerView myFavoritesSearchesListView;
    View myFavoritesSearchesProgressBar;
    TextView accountNoSearches;
    MyFavoritesActivity activity;
    SavedSearchesListViewAdapter searchesAdapter;
    ConsumerAccountDataHelper consumerAccountDataHelper;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be a MyFavoritesActivity; any other host throws
        // ClassCastException here.
        activity = (MyFavoritesActivity) getActivity();
        layoutManager = new LinearLayoutManager(getActivity());
        consumerAccountDataHelper = new ConsumerAccountDataHelper(activity);
        View v = inflater.inflate(R.layout.fragment_my_favorites_searches, container, false);
        myFavoritesSearchesListView = (RecyclerView) v.findViewById(R.id.myFavoritesSearchesListView);
        accountNoSearches = (TextView) v.findViewById(R.id.accountNoSearches);
        myFavoritesSearchesProgressBar = v.findViewById(R.id.myFavoritesSearchesProgressBar);
        myFavoritesSearchesListView.setLayoutManager(layoutManager);
        myFavoritesSearchesListView.setHasFixedSize(true);

        searchesAdapter = new SavedSearchesListViewAdapter(activity, accountNoSearches, myFavoritesSearchesProgressBar);
        myFavoritesSearchesListView.setAdapter(searchesAdapter);
        // Called after setAdapter, so anything init changes already goes to an adapter that the
        // list is using.
        searchesAdapter.init();
        return v;
    }
}
