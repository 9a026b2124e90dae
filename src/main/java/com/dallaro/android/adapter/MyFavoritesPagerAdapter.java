/*
 * Supplies the two tabs of the My Favorites pager. Position 0 builds the saved-listings fragment
 * and every other position builds the saved-searches fragment, while both the tab count and the
 * tab labels come from TITLES.
 */
package com.dallaro.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallaro.android.fragment.MyFavoritesListingsFragment;
import com.dallaro.android.fragment.MyFavoritesSearchesFragment;

/**
 * The two My Favorites tabs: saved Listings and saved Searches. The titles label the tab strip.
 */
public class MyFavoritesPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Listings", "Searches"};

    public MyFavoritesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter asks for one only when its
        // manager holds none for that position yet.
        return position == 0 ? new MyFavoritesListingsFragment() : new MyFavoritesSearchesFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be 0 or 1, within getCount; any other index throws
        // ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
