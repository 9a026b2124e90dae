package com.dallaro.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.response.AccountServicesResult;
import com.dallaro.android.constant.Preference;
import com.dallaro.android.model.DallaRoAccount;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.springframework.util.StringUtils;

/**
 * Holds the session's search parameters and the login state. The login is kept in the
 * preferences file Preference.preferenceFileName under the account keys of Preference, so it
 * survives restarts; a session id with text means logged in.
 */
@EApplication
public class DallaRoApplication extends Application {

    @Bean
    ClientServiceFactory clientServiceFactory;

    private final SearchParameters searchParameters = new SearchParameters();

    SharedPreferences getPreferences() {
        return getSharedPreferences(Preference.preferenceFileName.getKey(), Context.MODE_PRIVATE);
    }

    /**
     * Stores the account of a successful login or sign-up.
     */
    public void retainLoginInfo(AccountServicesResult accountServicesResult) {
        DallaRoAccount account = new DallaRoAccount(accountServicesResult);
        getPreferences().edit()
                .putString(Preference.sessionId.getKey(), account.getSessionId())
                .putString(Preference.id.getKey(), account.getId())
                .putString(Preference.firstName.getKey(), account.getFirstName())
                .putString(Preference.lastName.getKey(), account.getLastName())
                .putString(Preference.email.getKey(), account.getEmail())
                .putString(Preference.accountType.getKey(), account.getAccountType())
                .commit();
    }

    public boolean isLoggedIn() {
        return StringUtils.hasText(getPreferences().getString(Preference.sessionId.getKey(), null));
    }

    /**
     * Read from the preferences; every field is "" when logged out.
     */
    public DallaRoAccount getDallaroAccount() {
        return new DallaRoAccount(getPreferences());
    }

    /**
     * The session id of the logged-in account, or null when logged out.
     */
    public String getHFSessionId() {
        return isLoggedIn() ? getPreferences().getString(Preference.sessionId.getKey(), null) : null;
    }

    /**
     * Forgets the stored account; other preferences stay.
     */
    public void logout() {
        getPreferences().edit()
                .remove(Preference.sessionId.getKey())
                .remove(Preference.id.getKey())
                .remove(Preference.firstName.getKey())
                .remove(Preference.lastName.getKey())
                .remove(Preference.email.getKey())
                .remove(Preference.accountType.getKey())
                .commit();
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public ClientServiceFactory getClientServiceFactory() {
        return clientServiceFactory;
    }
}
