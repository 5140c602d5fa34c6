/*
 * Shows flight and hotel approval orders as two tabs in a ViewPager with a fixed-mode TabLayout.
 * onCreate binds views, installs the pager adapter and links the tabs to the pager. It then reads
 * an optional "index" extra. When that extra is given, the screen opens on the second tab, and
 * Back returns to IndexActivity instead of the previous screen.
 */
package com.quaritia.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.user.fragment.FlightApprovalOrderListFragment;
import com.quaritia.android.user.fragment.HotelApprovalOrderListFragment;

public class ApprovalOrderListActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Holds -1 when the launching intent carried no "index" extra. That value decides both the
     * starting tab and how Back behaves.
     */
    int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ButterKnife.bind(this);
        initViews();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);
        ApprovalPagerAdapter adapter = new ApprovalPagerAdapter(this.getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // A limit of 2 covers every page of this two-page adapter, so neither fragment is
        // destroyed while the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 0x88ffffff is white with partial alpha for unselected tabs; selected tabs are solid
        // white.
        tabLayout.setTabTextColors(0x88ffffff, Color.WHITE);
        tabLayout.setupWithViewPager(mViewPager);

        startIndex = getIntent().getIntExtra("index", -1);
        // The extra's value is only tested against -1, not used as a page number. Even index=0
        // opens page 1, the hotel list.
        if (startIndex != -1) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with an index, Back starts IndexActivity and finishes this
        // activity; otherwise default back handling applies.
        if (startIndex != -1) returnToIndex();
        else super.onBackPressed();
    }

    private void returnToIndex() {
        Intent intent = new Intent(getApplicationContext(),IndexActivity.class);
        startActivity(intent);
        finish();
    }

    private class ApprovalPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        ApprovalOrderListActivity activity;

        public ApprovalPagerAdapter(FragmentManager fm, ApprovalOrderListActivity activity) {
            super(fm);
            this.activity = activity;
            // getResources() runs on the enclosing activity. The approval_list array must hold at
            // least two titles, because getPageTitle indexes it for positions 0 and 1.
            titles = getResources().getStringArray(R.array.approval_list);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the flight list; every other position gives the hotel list.
            // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
            if (position == 0) {
                return new FlightApprovalOrderListFragment();
            } else {
                return new HotelApprovalOrderListFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
