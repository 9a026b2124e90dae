package com.dallaro.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallaro.android.fragment.AccountSignUpFragment;
import com.dallaro.android.fragment.MyAccountLoginFragment;

/**
 * The two My Account tabs: Login (the profile when logged in) and Sign up. The titles label the
 * tab strip.
 */
public class MyAccountPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Login", "Sign up"};

    public MyAccountPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MyAccountLoginFragment() : new AccountSignUpFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
