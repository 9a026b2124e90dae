package com.dallaro.android;

import com.dallaro.android.model.CommunityData;
import com.dallaro.android.model.DallaRoAccount;
import com.dallaro.android.model.Listing;
import com.dallaro.android.model.PropertyCharacteristics;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * One shared instance holding what the screens pass to each other: the listing being looked at
 * with its community info and public facts, and whether a filter was just applied. The search
 * parameters are the application's own object.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SessionDataStore {

    @App
    DallaRoApplication dallaRoApplication;

    private volatile boolean filterApplied;
    private volatile Listing currentListing;
    private volatile CommunityData currentLocalInfo;
    private volatile PropertyCharacteristics currentPropertyCharacteristic;

    public SearchParameters getSearchParameters() {
        return dallaRoApplication.getSearchParameters();
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    public Listing getCurrentListing() {
        return currentListing;
    }

    /**
     * The community info and public facts belong to the previous listing, so they are dropped
     * when another listing becomes current.
     */
    public void setCurrentListing(Listing currentListing) {
        if (currentListing != this.currentListing) {
            currentLocalInfo = null;
            currentPropertyCharacteristic = null;
        }
        this.currentListing = currentListing;
    }

    public CommunityData getCurrentLocalInfo() {
        return currentLocalInfo;
    }

    public void setCurrentLocalInfo(CommunityData currentLocalInfo) {
        this.currentLocalInfo = currentLocalInfo;
    }

    public PropertyCharacteristics getCurrentPropertyCharacteristic() {
        return currentPropertyCharacteristic;
    }

    public void setCurrentPropertyCharacteristic(PropertyCharacteristics currentPropertyCharacteristic) {
        this.currentPropertyCharacteristic = currentPropertyCharacteristic;
    }

    /**
     * The logged-in account, or null when logged out.
     */
    public DallaRoAccount getDallaRoAccount() {
        return dallaRoApplication.isLoggedIn() ? dallaRoApplication.getDallaroAccount() : null;
    }
}
