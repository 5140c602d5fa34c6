/*
 * Shows approval orders in two swipeable tabs, flight approvals first and hotel approvals second,
 * through a ViewPager joined to a TabLayout. When the launching Intent carries an "index" extra,
 * the screen opens on the second tab and Back goes to IndexActivity instead of the previous
 * screen.
 */
package com.veltatro.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.fragment.FlightApprovalOrderListFragment;
import com.veltatro.android.user.fragment.HotelApprovalOrderListFragment;

public class ApprovalOrderListActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Holds the "index" extra, or -1 when none was given; only whether it equals -1 matters, never
     * its actual value.
     */
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        // Must follow setContentView, since binding looks up mViewPager in the inflated layout.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);

        ApprovalPagerAdapter mPagerAdapter = new ApprovalPagerAdapter(getFragmentManager(), this);
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the other tab is
        // shown.
        mViewPager.setOffscreenPageLimit(2);

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        mTabLayout.setupWithViewPager(mViewPager);

        selectedIndex = getIntent().getIntExtra("index", -1);
        // Any value other than -1 selects page 1, the hotel tab; for example, index 0 still opens
        // hotels, not flights.
        if(selectedIndex != -1) {
            mViewPager.setCurrentItem(1);
        }
    }


    @Override
    public void onBackPressed() {
        // When launched with an index, Back starts IndexActivity and finishes this screen instead
        // of the default back handling.
        if(selectedIndex != -1) {
            navigateToIndex();
            return;
        }
        super.onBackPressed();
    }

    private void navigateToIndex() {
        startActivity(new Intent(getApplicationContext(), IndexActivity.class));
        finish();
    }

    private class ApprovalPagerAdapter extends FragmentPagerAdapter {
        ApprovalOrderListActivity activity;
        String[] titles;

        public ApprovalPagerAdapter(FragmentManager fm, ApprovalOrderListActivity activity) {
            super(fm);
            this.activity = activity;
            // getPageTitle indexes this array directly, so R.array.approval_list needs at least
            // getCount() entries.
            titles = getResources().getStringArray(R.array.approval_list);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new FlightApprovalOrderListFragment();
            }
            return new HotelApprovalOrderListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
