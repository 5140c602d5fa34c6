/*
 * Shows approval orders in two swipeable tabs, flight orders first and hotel orders second, with
 * tab titles taken from a string array. onCreate sets the layout, binds the pager, then attaches
 * the adapter and the tabs. An "index" extra in the launch intent opens the second tab and sends
 * back navigation to the home activity.
 */
package com.syvovio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.user.fragment.FlightApprovalOrderListFragment;
import com.syvovio.android.user.fragment.HotelApprovalOrderListFragment;

public class ApprovalOrderListActivity extends BaseActivity
{
    int initialIndex;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        // Must follow setContentView, because the view binder looks up view_pager in the inflated
        // layout and throws if it is not there; mViewPager is used right after.
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);
        ApprovalOrderListActivity.OrderListPagerAdapter adapter = new ApprovalOrderListActivity.OrderListPagerAdapter(getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both order-list fragments alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        tabLayout.setTabMode(1);
        tabLayout.setTabTextColors(-1996488705, -1);
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(mViewPager);
        initialIndex = getIntent().getIntExtra("index", -1);
        // Only the presence of the extra matters: any value other than -1, such as 0 or 5, selects
        // position 1, the hotel list.
        if (initialIndex != -1)
            mViewPager.setCurrentItem(1);
    }

    // When opened with an "index" extra, going back leads to the home screen.
    @Override
    public void onBackPressed()
    {
        if (initialIndex != -1)
            returnToIndex();
        else
            super.onBackPressed();
    }

    /**
     * Starts the home activity from the application context, then finishes this one so it is not
     * left on the back stack.
     */
    private void returnToIndex()
    {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    private class OrderListPagerAdapter extends FragmentPagerAdapter
    {
        ApprovalOrderListActivity activity;
        String[] titles;

        public OrderListPagerAdapter(FragmentManager fm, ApprovalOrderListActivity context)
        {
            super(fm);
            this.activity = context;
            // getResources() here is the outer activity's, and the array needs at least two
            // entries because getPageTitle indexes it with positions 0 and 1.
            this.titles = getResources().getStringArray(R.array.approval_list);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return this.titles[position];
        }

        @Override
        public Fragment getItem(int position)
        {
            // Every position except 0 gets the hotel list; getCount keeps positions at 0 and 1.
            return position == 0 ? new FlightApprovalOrderListFragment() : new HotelApprovalOrderListFragment();
        }

        @Override
        public int getCount()
        {
            return 2;
        }
    }
}
