/*
 * Hosts the account screen as a tab strip over a ViewPager, which a MyAccountPagerAdapter fills on
 * the support fragment manager. init first gets the account and consumer account clients from
 * ClientServiceFactory, then binds the pager and the tab strip. Public getters hand out these
 * clients, the application and the message utility. finish adds a slide-right exit animation.
 */
package com.dallaro.android.activity;

import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dallaro.android.DallaRoApplication;
import com.dallaro.android.R;
import com.dallaro.android.adapter.MyAccountPagerAdapter;
import com.dallaro.android.client.AccountServicesClient;
import com.dallaro.android.client.ClientServiceFactory;
import com.dallaro.android.client.ConsumerAccountServicesClient;
import com.dallaro.android.utility.MessageDisplayUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_account)
public class MyAccountActivity extends GATrackedActivity {

    @Bean
    ClientServiceFactory clientServiceFactory;

    @ViewById
    PagerSlidingTabStrip myAccountTabStrip;

    @ViewById
    ViewPager myAccountTabPager;

    @App
    DallaRoApplication dallaRoApplication;

    @Bean
    MessageDisplayUtility messageDisplayUtility;

    AccountServicesClient accountServicesClient;

    ConsumerAccountServicesClient consumerAccountServicesClient;

    /**
     * The factory returns a general service for each ServiceType, so each result is cast to the
     * client type its getter exposes.
     */
    @AfterViews
    void init() {

        this.accountServicesClient = (AccountServicesClient) clientServiceFactory.retrieveService(this, ClientServiceFactory.ServiceType.ACCOUNT);
        this.consumerAccountServicesClient = (ConsumerAccountServicesClient) clientServiceFactory.retrieveService(this, ClientServiceFactory.ServiceType.CONSUMER_ACCOUNT);

        MyAccountPagerAdapter pagerAdapter = new MyAccountPagerAdapter(getSupportFragmentManager());
        myAccountTabPager.setAdapter(pagerAdapter);

        // the tab strip is bound only after the pager has its adapter
        myAccountTabStrip.setViewPager(myAccountTabPager);
        // The screen always opens on the first tab.
        myAccountTabPager.setCurrentItem(0);
    }

    /**
     * The exit animation is set right after super.finish, so every way of closing this screen
     * slides it out to the right.
     */
    @Override
    public void finish() {

        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public DallaRoApplication getDallaRoApplication() {
        return dallaRoApplication;
    }

    public MessageDisplayUtility getMessageDisplayUtility() {
        return messageDisplayUtility;
    }

    public AccountServicesClient getAccountServicesClient() {
        return accountServicesClient;
    }

    public ConsumerAccountServicesClient getConsumerAccountServicesClient() {
        return consumerAccountServicesClient;
    }

    @Override
    protected String getGAViewName() {
        return "/myAccount";
    }
}
