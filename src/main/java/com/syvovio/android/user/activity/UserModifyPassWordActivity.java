/*
 * Lets the user change the login password and, where corporate payment applies, the corporate pay
 * password, as two tabbed pages of a pager. onCreate shows a loading view tagged
 * "CheckCanCorpPay", and the bus event carrying that string calls PayManager.fetchPaymentMethods.
 * A successful response that supports pre-deposit or credit consume leads to loadCorpPayInfo. That
 * method stores hasMobile and receiveMobile and only then attaches PasswordPagerAdapter, so the
 * corp pay page is configured with them. Every other outcome attaches the adapter with paging
 * locked to the first page, the tabs hidden and a different title.
 */
package com.syvovio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetCorpPayInfoRequest;
import com.syvovio.android.business.account.GetCorpPayInfoResponse;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.fragment.UserModifyCorpPayFragment;
import com.syvovio.android.user.fragment.UserModifyLoginFragment;
import com.syvovio.android.widget.MyViewPager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

public class UserModifyPassWordActivity extends BaseActivity
{

    /**
     * Filled by ButterKnife.bind in onCreate; it is null before that call.
     */
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    TabLayout tabLayout;
    PasswordPagerAdapter pagerAdapter;
    /**
     * Read by getItem(1) to configure the corp pay page, so they must be set before the adapter is
     * attached, as onCorpPayInfoLoaded does.
     */
    String receiveMobile;
    boolean hasMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_pwd_layout);
        // Must run after setContentView so the bound view exists.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.change_passwd_label));
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB colors: translucent white for unselected tabs, opaque white for the selected one.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);
        // Keeps the tab indicator following swipes.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tag is the event string that onCheckCanCorpPay waits for.
        showLoadingFragment(R.id.loading_layout,"CheckCanCorpPay", ContextCompat.getColor(this, R.color.flight));
    }

    @BusReceiver
    public void onCheckCanCorpPay(String event){
        // Other strings on the bus are ignored; event must not be null.
        if (event.equals("CheckCanCorpPay")){
            PayManager payManager = new PayManager(this);
            payManager.fetchPaymentMethods(true,0, new PayManager.PaymentMethodCallback()
            {
                @Override
                public void onPaymentMethods(GetPaymentMethodResponse paymentMethodResponse, String errorMessage)
                {
                    // Only an isSuccess of "T" counts as success; paymentMethodResponse must not
                    // be null.
                    if (paymentMethodResponse.isSuccess.equals("T")){
                        // When neither pre-deposit nor credit consume is supported, the screen is
                        // locked to the login page.
                        if (!paymentMethodResponse.isSupportPreDeposit
                                && !paymentMethodResponse.isSupportCreditConsume){
                            mViewPager.setCurrentItem(0);
                            mViewPager.setCanScroll(false);
                            tabLayout.setVisibility(View.GONE);
                            getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                            pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                            mViewPager.setAdapter(pagerAdapter);
                            mViewPager.setOffscreenPageLimit(0);
                            dismissLoadingFragment();

                        }else{
                            // At least one of them is supported, so the adapter waits for the corp
                            // pay info.
                            loadCorpPayInfo();
                        }
                    }else{
                        // A failed payment-method check falls back to the same login-only layout.
                        mViewPager.setCurrentItem(0);
                        mViewPager.setCanScroll(false);
                        tabLayout.setVisibility(View.GONE);
                        getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                        pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setOffscreenPageLimit(0);
                        dismissLoadingFragment();
                    }
                }
            });
        }
    }

    private void loadCorpPayInfo(){
        AccountApi.getCorpPayInfo(new GetCorpPayInfoRequest())
                .subscribe(new Action1<GetCorpPayInfoResponse>()
                        {
                            @Override
                            public void call(GetCorpPayInfoResponse response)
                            {
                                onCorpPayInfoLoaded(response);
                            }

                            public void onCorpPayInfoLoaded(GetCorpPayInfoResponse corpPayInfoResponse)
                            {
                                // Stored before the adapter is created because getItem(1) reads
                                // them when the pager builds that page.
                                hasMobile = corpPayInfoResponse.hasMobile;
                                receiveMobile = corpPayInfoResponse.receiveMobile;

                                pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                                mViewPager.setAdapter(pagerAdapter);
                                mViewPager.setOffscreenPageLimit(0);
                                dismissLoadingFragment();
                            }
                        }
                        , new Action1<Throwable>()
                        {
                            @Override
                            public void call(Throwable throwable)
                            {
                                onCorpPayInfoError(throwable);
                            }

                            // On failure the screen falls back to the login-only single page.
                            public void onCorpPayInfoError(Throwable e)
                            {
                                mViewPager.setCurrentItem(0);
                                mViewPager.setCanScroll(false);
                                tabLayout.setVisibility(View.GONE);
                                getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                                pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                                mViewPager.setAdapter(pagerAdapter);
                                mViewPager.setOffscreenPageLimit(0);
                                dismissLoadingFragment();
                            }
                        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // The corp pay page's timer is cancelled only when that page exists and its
        // codeSendEnabled flag is false. getCorpPayFragment returns null until the pager has built
        // page 1.
        if (pagerAdapter != null && pagerAdapter.getCorpPayFragment() != null
                && !pagerAdapter.getCorpPayFragment().codeSendEnabled){
            pagerAdapter.getCorpPayFragment().countDownTimer.cancel();
        }

        super.onBackPressed();
    }

    private class PasswordPagerAdapter extends FragmentPagerAdapter
    {

        String[] titles;
        UserModifyCorpPayFragment corpPayFragment;

        public PasswordPagerAdapter(FragmentManager fm)
        {
            super(fm);
            // getPageTitle indexes this array by position, so it needs an entry for each of the
            // getCount pages.
            titles = getResources().getStringArray(R.array.modify_pwd_array);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    UserModifyLoginFragment fragment = new UserModifyLoginFragment();
                    // The "uid" extra of the launching intent is passed as the login token; it is
                    // null if the extra is absent.
                    fragment.setLoginToken(getIntent().getStringExtra("uid"));
                    return fragment;

                case 1:
                    // Kept so onBackPressed can reach its timer; each call for page 1 replaces it.
                    corpPayFragment = new UserModifyCorpPayFragment();
                    corpPayFragment.configure(hasMobile,receiveMobile);
                    return corpPayFragment;
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount()
        {
            // Always two pages, even when the tabs are hidden and scrolling is locked.
            return 2;
        }

        public UserModifyCorpPayFragment getCorpPayFragment(){
            return corpPayFragment;
        }
    }
}
