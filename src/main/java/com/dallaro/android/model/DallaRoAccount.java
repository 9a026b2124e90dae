/*
 * Holds the signed-in user's identity and session id, built either from an account service
 * response or from values stored in SharedPreferences under Preference keys. Both constructors set
 * the same six fields, and no setters exist, so an instance is fixed once built. Reading back from
 * preferences relies on the same keys that a writer elsewhere uses to store these values.
 */
package com.dallaro.android.model;

import android.content.SharedPreferences;

import com.dallaro.android.client.response.AccountServicesResult;
import com.dallaro.android.constant.Preference;

public class DallaRoAccount {
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String accountType;
    /**
     * Taken from the response's meta block, not from the user block, in the response-based
     * constructor.
     */
    private String sessionId;

    /**
     * Walks getData(), then getMeta() or getUser(), on every line, so a null at any link throws
     * NullPointerException before the object is built.
     */
    public DallaRoAccount(AccountServicesResult accountServicesResult) {
        this.sessionId = accountServicesResult.getData().getMeta().getSessionId();
        this.id = accountServicesResult.getData().getId();
        this.firstName = accountServicesResult.getData().getUser().getFirstName();
        this.lastName = accountServicesResult.getData().getUser().getLastName();
        this.email = accountServicesResult.getData().getUser().getEmail();
        this.accountType = accountServicesResult.getData().getUser().getAccountType();
    }

    /**
     * Each field falls back to an empty string when its key is absent, so an account read from
     * empty preferences has "" for every field rather than null.
     */
    public DallaRoAccount(SharedPreferences preferences) {
        this.sessionId = preferences.getString(Preference.sessionId.getKey(), "");
        this.id = preferences.getString(Preference.id.getKey(), "");
        this.firstName = preferences.getString(Preference.firstName.getKey(), "");
        this.lastName = preferences.getString(Preference.lastName.getKey(), "");
        this.email = preferences.getString(Preference.email.getKey(), "");
        this.accountType = preferences.getString(Preference.accountType.getKey(), "");
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getSessionId() {
        return sessionId;
    }
}
