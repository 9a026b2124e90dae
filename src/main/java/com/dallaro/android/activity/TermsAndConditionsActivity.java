/*
 * Shows the remote terms-of-service page in a WebView with JavaScript and zoom turned on and a
 * default font size of 14, and supplies its screen name for tracking.
 */
package com.dallaro.android.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallaro.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_terms_and_conditions)
public class TermsAndConditionsActivity extends GATrackedActivity {
    @ViewById
    WebView termsAndConditionsWebView;

    @AfterViews
    void init() {
        // Without a WebViewClient, links tapped in the page would open in an outside browser; this
        // one keeps navigation inside the view.
        termsAndConditionsWebView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = termsAndConditionsWebView.getSettings();
        webSettings.setDefaultFontSize(14);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        termsAndConditionsWebView.loadUrl("http://about.propertyportal.example/termsofservice/");
	}

	@Override
    protected String getGAViewName() {
	    return "/termsofservice";
    }
}
