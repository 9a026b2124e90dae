/*
 * Screen that hosts the contact form for the listing currently held in the session data store.
 * Once views are injected, init builds a ListingContactComponent and gives it the email client
 * from the application's service factory and the current listing. It then adds the component to
 * the container and sets up a toolbar whose close icon finishes the activity with a slide-down
 * transition.
 */
package com.dallaro.android.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.EmailServicesClient;
import com.dallaro.android.component.ListingContactComponent;
import com.dallaro.android.component.ListingContactComponent_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_listing_contact_form)
public class ListingContactFormActivity extends GATrackedActivity {

    ListingContactComponent listingContactComponent;
    @App
    DallaRoApplication dallaRoApplication;
    @ViewById
    Toolbar contactFormToolbar;
    @ViewById
    LinearLayout listingContactComponentContainer;

    @AfterViews
    public void init() {
        listingContactComponent = ListingContactComponent_.build(this);

        listingContactComponent.setup(
                this,
                (EmailServicesClient) dallaRoApplication.getClientServiceFactory().retrieveService(this, ClientServiceFactory.ServiceType.EMAIL_SERVICES),
                sessionDataStore.getCurrentListing()
        );

        listingContactComponentContainer.addView(listingContactComponent);

        configureToolbar();
    }

    void configureToolbar() {
        // The toolbar must be installed as the support action bar first, because the later
        // getSupportActionBar calls rely on it.
        setSupportActionBar(contactFormToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The display options are replaced by the custom view alone, and setCustomView must run
        // before the close icon can be looked up inside it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.details_contact_form_toolbar_view);

        View v = this.getSupportActionBar().getCustomView().findViewById(R.id.contactFormToolbarCloseIcon);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes effect only right after finish, so every way of closing
        // the screen, including the close icon, slides down.
        this.overridePendingTransition(R.animator.slide_down_activity, R.animator.nothing);
    }
    @Override
    protected String getGAViewName() {
        return "/listingContactForm";
    }

}
