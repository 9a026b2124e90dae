/*
 * Contract for screens hosting location autocomplete: they expose their popup, toolbar and search
 * parameters and get callbacks once a location is resolved or chosen.
 */
package com.dallaro.android.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListPopupWindow;

import com.dallaro.android.SearchParameters;

public interface LocationAutocompleteEnabled {

    void postLocationResolution();

    void nonDisambiguatedLocationSelected();

    ListPopupWindow getListPopupWindow();

    Toolbar getMapSearchToolbar();

    void setListPopupWindow(ListPopupWindow listPopupWindow);

    SearchParameters getSearchParameters();
}
