package com.dallaro.android.activity;

import android.support.v7.app.AppCompatActivity;

import com.dallaro.android.SessionDataStore;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Base of every screen: an AppCompat activity holding the shared session data store.
 */
@EActivity
public abstract class HFBaseFragmentActivity extends AppCompatActivity {

    @Bean
    protected SessionDataStore sessionDataStore;

    public SessionDataStore getSessionDataStore() {
        return sessionDataStore;
    }
}
