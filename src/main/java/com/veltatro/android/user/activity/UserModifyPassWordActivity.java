/*
 * Shows a two-tab pager for changing passwords, with the login password at position 0 and the
 * corporate-pay password at position 1. A bus event tagged "CheckCanCorpPay" starts a silent
 * payment-type check. If the check succeeds and pre-deposit or credit consumption is supported,
 * loadAccountSettings fetches the corporate-pay phone state and then attaches the adapter with
 * both tabs. In every other case the pager is locked to page 0 with the tabs hidden. The adapter
 * is created only after the check finishes, so corpPayEnabled and corpPayAccount are already set
 * when page 1 is built.
 */
package com.veltatro.android.user.activity;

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

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpPayInfoRequest;
import com.veltatro.android.business.account.CorpPayInfoResponse;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.user.fragment.UserModifyCorpPayFragment;
import com.veltatro.android.user.fragment.UserModifyLoginFragment;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.widget.MyViewPager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

public class UserModifyPassWordActivity extends BaseActivity {

    /**
     * Looked up in onCreate rather than bound through ButterKnife.
     */
    TabLayout tabLayout;
    ModifyPwdPagerAdapter pagerAdapter;
    /**
     * Both are set from the corporate-pay info response and passed to page 1 when getItem creates
     * it.
     */
    String corpPayAccount;
    boolean corpPayEnabled;

    @Bind(R.id.view_pager)
    MyViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_pwd_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.change_passwd_label));
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB colours: unselected tabs are translucent white and the selected tab is opaque
        // white.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The tag matches the string onCorpPayCheck waits for.
        showLoading(R.id.loading_layout, "CheckCanCorpPay", ContextCompat.getColor(this, R.color.flight));
    }

    /**
     * Other bus strings are ignored; a null value would throw on equals.
     */
    @BusReceiver
    public void onCorpPayCheck(String from) {
        if (from.equals("CheckCanCorpPay")) {
            PaymentHelper helper = new PaymentHelper(this);
            helper.fetchPayTypesSilently(true, 0, new PaymentHelper.PayTypeCallback() {
                @Override
                public void onPayTypes(PaymentMethodResponse methodResponse, String errorMessage) {
                    // Only "T" counts as success; errorMessage is not read, and methodResponse
                    // must be non-null.
                    if (methodResponse.isSuccess.equals("T")) {
                        // With neither corporate option supported, only the login-password page is
                        // offered.
                        if (!methodResponse.isSupportPreDeposit && !methodResponse.isSupportCreditConsume) {
                            mViewPager.setCurrentItem(0);
                            mViewPager.setCanScroll(false);
                            tabLayout.setVisibility(View.GONE);
                            getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                            pagerAdapter = new ModifyPwdPagerAdapter(getFragmentManager());
                            mViewPager.setAdapter(pagerAdapter);
                            // ViewPager treats a limit below 1 as 1, so the neighbouring page is
                            // still kept.
                            mViewPager.setOffscreenPageLimit(0);
                            hideLoading();

                        } else {
                            loadAccountSettings();
                        }
                    } else {
                        // A failed check falls back to the same locked, login-only setup.
                        mViewPager.setCurrentItem(0);
                        mViewPager.setCanScroll(false);
                        tabLayout.setVisibility(View.GONE);
                        getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                        pagerAdapter = new ModifyPwdPagerAdapter(getFragmentManager());
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setOffscreenPageLimit(0);
                        hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Fetches the phone state that page 1 needs before the adapter exists; success attaches both
     * tabs, failure falls back to the locked login-only setup.
     */
    private void loadAccountSettings() {
        CorpPayInfoRequest request = new CorpPayInfoRequest();
        UserApi.getCorpPayInfo(request)
                .subscribe(new Action1<CorpPayInfoResponse>() {
                    @Override
                    public void call(CorpPayInfoResponse corpPayInfoResponse) {
                        onCorpPayInfo(corpPayInfoResponse);
                    }

                    public void onCorpPayInfo(CorpPayInfoResponse response) {
                        // hasMobile and receiveMobile become the phone state given to the
                        // corporate-pay fragment.
                        corpPayEnabled = response.hasMobile;
                        corpPayAccount = response.receiveMobile;
                        pagerAdapter = new ModifyPwdPagerAdapter(getFragmentManager());
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setOffscreenPageLimit(0);
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    // On failure only the login-password page is shown.
                    public void onError(Throwable throwable) {
                        mViewPager.setCurrentItem(0);
                        mViewPager.setCanScroll(false);
                        tabLayout.setVisibility(View.GONE);
                        getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
                        pagerAdapter = new ModifyPwdPagerAdapter(getFragmentManager());
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.setOffscreenPageLimit(0);
                        hideLoading();
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * While the corporate-pay fragment's canGetCode is false, its countDownTimer is cancelled
     * before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (pagerAdapter != null && pagerAdapter.getCorpPayFragment() != null
                && !pagerAdapter.getCorpPayFragment().canGetCode) {
            pagerAdapter.getCorpPayFragment().countDownTimer.cancel();
        }
        super.onBackPressed();
    }

    /**
     * Both pages come from this adapter. FragmentPagerAdapter calls getItem only for a position
     * whose fragment the manager does not yet hold.
     */
    private class ModifyPwdPagerAdapter extends FragmentPagerAdapter {
        String[] pageTitles;
        UserModifyCorpPayFragment corpPayFragment;

        public ModifyPwdPagerAdapter(FragmentManager fm) {
            super(fm);
            // The titles array must have at least two entries, one for each position returned by
            // getCount.
            pageTitles = getResources().getStringArray(R.array.modify_pwd_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the account from the intent's "uid" extra, and position 1 gets the
            // phone state current at creation; any other position yields null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    UserModifyLoginFragment loginFragment = new UserModifyLoginFragment();
                    loginFragment.setAccount(getIntent().getStringExtra("uid"));
                    fragment = loginFragment;
                    break;
                case 1:
                    // Kept so that onBackPressed can reach the countdown; it stays null until
                    // getItem builds page 1.
                    corpPayFragment = new UserModifyCorpPayFragment();
                    corpPayFragment.setPhoneState(corpPayEnabled, corpPayAccount);
                    fragment = corpPayFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        public UserModifyCorpPayFragment getCorpPayFragment() {
            return corpPayFragment;
        }

    }
}
