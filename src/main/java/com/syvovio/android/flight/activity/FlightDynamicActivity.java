/*
 * Hosts a two-tab flight status search. Page 0 is a SearchFragment and page 1 is a
 * FlightLegSearchFragment, held in a pager with a fixed tab strip. The pager adapter stores
 * references to both fragments whenever it creates or restores them. The activity uses those
 * references to close their date pickers while paging and to tell the search fragment when page 1
 * is selected. A presenter injected through the component is handed to the leg search fragment.
 */
package com.syvovio.android.flight.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.di.flight.DaggerFlightActivityComponent;
import com.syvovio.android.di.flight.FlightActivityModule;
import com.syvovio.android.flight.detail.FlightLegSearchFragment;
import com.syvovio.android.flight.detail.SearchFragment;
import com.syvovio.android.flight.presenter.DateLabelPresenter;
import com.syvovio.android.helper.DialogHelper;

import javax.inject.Inject;

public class FlightDynamicActivity extends BaseActivity{

    private SearchFragment searchFragment;
    private FlightLegSearchFragment legSearchFragment;
    @Bind(R.id.sliding_tabs) TabLayout mTabLayout;
    @Bind(R.id.add_view_pager) ViewPager mViewPager;
    @Inject DateLabelPresenter dynamicPresenter;

    @Override
    public void inject() {
        DaggerFlightActivityComponent.builder()
                .flightActivityModule(new FlightActivityModule())
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_activity_layout);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getResources().getString(R.string.dynamic_search));
        DynamicPagerAdapter pagerAdapter = new DynamicPagerAdapter(getFragmentManager());

        mViewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both pages alive together, so the stored fragment
        // references stay in use.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabTextColors(0x88FFFFFF, Color.WHITE);
        // Tab labels come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll step of a swipe. It closes the date picker of each fragment
                // created so far and hides the keyboard.
                Fragment fragment1 = searchFragment;
                if(fragment1 != null) {
                    SearchFragment searchFragment = (SearchFragment) fragment1;
                    searchFragment.hideDatePicker();
                }
                Fragment fragment2 = legSearchFragment;
                if(fragment2 != null) {
                    FlightLegSearchFragment dynamicFragment = (FlightLegSearchFragment) fragment2;
                    dynamicFragment.hideDatePicker();
                }

                DialogHelper.hideKeyboard(getCurrentActivity());
            }

            @Override
            public void onPageSelected(int position) {
                // Only moving to page 1 notifies the search fragment. Returning to page 0 does
                // nothing.
                if (position == 1 && searchFragment != null){
                    searchFragment.onDeselected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private class DynamicPagerAdapter extends FragmentPagerAdapter {

        /**
         * getPageTitle indexes this array directly, so it needs at least getCount() entries.
         */
        String[] titles = getResources().getStringArray(R.array.selectDynamic_title_array);
        private DynamicPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if(position == 0){
                searchFragment = new SearchFragment();
                fragment = searchFragment;
            }else {
                FlightLegSearchFragment fragment1 = new FlightLegSearchFragment();
                fragment = fragment1;
                fragment1.setSearchModel(dynamicPresenter);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent may return a fragment the manager restored instead of calling getItem, so
            // the references are refreshed here in both cases.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                searchFragment = (SearchFragment) item;
            } else {
                legSearchFragment = (FlightLegSearchFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
