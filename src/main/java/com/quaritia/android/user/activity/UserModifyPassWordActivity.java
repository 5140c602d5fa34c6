/*
 * Shows a password-change screen whose pager holds a login-password page and a second page built
 * from the corporate-pay phone state. onCreate sets up the tabs and shows the loading view under
 * the tag "CheckCanCorpPay". When that string arrives on the bus, pay types are queried. Only a
 * "T" result with pre-deposit or credit-consume support leads to loadPayAccount, which stores the
 * phone state before building the adapter. Every other outcome, including a failed account
 * request, hides the tabs, calls setCanScroll(false), pins page 0 and changes the title.
 */
package com.quaritia.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPayInfoRequest;
import com.quaritia.android.business.account.CorpPayInfoResponse;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.user.fragment.UserModifyCorpPayFragment;
import com.quaritia.android.user.fragment.UserModifyLoginFragment;
import com.quaritia.android.widget.MyViewPager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.b.c;

public class UserModifyPassWordActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    TabLayout tabLayout;
    PasswordPagerAdapter pagerAdapter;
    /**
     * corpPayEnabled and corpPayAccount are read by getItem(1), so they must be set before an
     * adapter is installed.
     */
    boolean corpPayEnabled;
    String corpPayAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_pwd_layout);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.change_passwd_label));
        tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        int normalColor = 0x88ffffff;
        int selectedColor = Color.WHITE;
        tabLayout.setTabTextColors(normalColor, selectedColor);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tag string must match the one onCorpPayCheckRequested checks for.
        showLoading(R.id.loading_layout,"CheckCanCorpPay", ContextCompat.getColor(this,R.color.flight));
    }

    @BusReceiver
    public void onCorpPayCheckRequested(String retry){
        // Any other string posted on the bus is ignored.
        if(retry.equals("CheckCanCorpPay")){
            PayManager payManager = new PayManager(this);
            payManager.queryPayTypes(true, 0, new PayManager.PayTypeCallback() {
                @Override
                public void onPayTypes(PaymentSupportResult payTypeResult, String message) {
                    // A success value other than "T" takes the same single-page path as an account
                    // without either pay type.
                    if (payTypeResult.success.equals("T")) {
                        if(payTypeResult.supportPreDeposit || payTypeResult.supportCreditConsume){
                            loadPayAccount();
                        } else {
                            // Single-page layout: these steps repeat in the else branch below and
                            // in the failure callback of loadPayAccount.
                            mViewPager.setCurrentItem(0);
                            mViewPager.setCanScroll(false);
                            tabLayout.setVisibility(View.GONE);
                            getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                            pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                            mViewPager.setAdapter(pagerAdapter);
                            mViewPager.setOffscreenPageLimit(0);
                            hideLoading();
                        }
                    } else {
                        mViewPager.setCurrentItem(0);
                        mViewPager.setCanScroll(false);
                        tabLayout.setVisibility(View.GONE);
                        getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                        pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setOffscreenPageLimit(0);
                        hideLoading();
                    }
                }
            });
        }
    }

    private void loadPayAccount(){
        CorpPayInfoRequest request = new CorpPayInfoRequest();
        AccountApi.requestCorpPayInfo(request).b(new c<CorpPayInfoResponse>() {
            @Override
            public void call(CorpPayInfoResponse response) {
                // Stored before the adapter is created so that page 1 receives the values when it
                // is built.
                corpPayEnabled = response.hasMobile;
                corpPayAccount = response.receiveMobile;
                pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.setOffscreenPageLimit(0);
                hideLoading();
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mViewPager.setCurrentItem(0);
                mViewPager.setCanScroll(false);
                // This failure branch shows the login page only.
                tabLayout.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                pagerAdapter = new PasswordPagerAdapter(getFragmentManager());
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.setOffscreenPageLimit(0);
                hideLoading();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // The countdown is cancelled only when the pay-code page has been built and its
        // payCodeEnabled is false; corpPayFragment stays null until the pager asks for page 1.
        if(pagerAdapter != null && pagerAdapter.getCorpPayFragment() != null
                && !pagerAdapter.getCorpPayFragment().payCodeEnabled){
            pagerAdapter.getCorpPayFragment().countDownTimer.cancel();
        }
        super.onBackPressed();
    }

    private class PasswordPagerAdapter extends FragmentPagerAdapter {
        public PasswordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        UserModifyCorpPayFragment corpPayFragment;
        /**
         * getPageTitle indexes this array by position, so it needs at least as many entries as
         * getCount returns.
         */
        String titles[] = getResources().getStringArray(R.array.modify_pwd_array);

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    UserModifyLoginFragment loginFragment = new UserModifyLoginFragment();
                    // The login page takes the user name from the "uid" intent extra.
                    loginFragment.setUserName(getIntent().getStringExtra("uid"));
                    return loginFragment;
                case 1:
                    // Keeps the latest page-1 instance so onBackPressed can reach its timer.
                    corpPayFragment = new UserModifyCorpPayFragment();
                    corpPayFragment.setPhoneState(corpPayEnabled,corpPayAccount);
                    return corpPayFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Stays at 2 in the single-page branches as well; those branches hide the tabs rather
            // than remove the second page.
            return 2;
        }

        public UserModifyCorpPayFragment getCorpPayFragment(){
            return corpPayFragment;
        }

    }
}
