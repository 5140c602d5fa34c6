/*
 * Hosts a two-tab search screen: page 0 is a FlightSearchFragment and page 1 is a
 * FlightDynamicLegSearchFragment that is given the injected FlightDatePresenter. The presenter
 * must be injected before the pager adapter first creates page 1. The tabs are wired to the pager.
 * When page 1 is selected, the first page is told it was left. Any scroll closes input in both
 * fragments, looked up by tag, and hides the keyboard.
 */
package com.quaritia.android.flight.activity;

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

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.di.flight.ActivityModule;
import com.quaritia.android.di.flight.AppComponent;
import com.quaritia.android.flight.detail.FlightDynamicLegSearchFragment;
import com.quaritia.android.flight.detail.FlightSearchFragment;
import com.quaritia.android.flight.presenter.FlightDatePresenter;
import com.quaritia.android.helper.DialogHelper;

import javax.inject.Inject;

public class FlightDynamicActivity extends BaseActivity {

    /**
     * Filled by injectDependencies and handed to the second page both when it is created and when
     * it is restored.
     */
    @Inject
    FlightDatePresenter presenter;
    @Bind(R.id.sliding_tabs)
    TabLayout mTabLayout;

    @Bind(R.id.add_view_pager)
    ViewPager mViewPager;


    private FlightSearchFragment searchFragment;

    @Override
    public void injectDependencies() {
        AppComponent.builder().activityModule(new ActivityModule()).build().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_activity_layout);
        ButterKnife.bind(this);

        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.dynamic_search));
        }

        FlightDynamicPagerAdapter pagerAdapter = new FlightDynamicPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 2 is more than the page count, so both pages stay alive while the user
        // switches between them.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is semi-transparent white (alpha 0x88); the selected tab is fully
        // white.
        mTabLayout.setTabTextColors(0x88ffffff, Color.WHITE);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a move to page 1 notifies the first page; returning to page 0 sends
                // nothing.
                if (position == 1) {
                    if (searchFragment != null)
                        searchFragment.onPageLeft();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // This runs on every scroll frame; each lookup can return null when no fragment
                // was added under that tag, so both results are checked before use.
                FlightSearchFragment frag = (FlightSearchFragment) getFragmentManager().findFragmentByTag("FlightDynamicSearchFragment");
                if (frag != null)
                    frag.dismissInput();

                FlightDynamicLegSearchFragment dynamicFrag = (FlightDynamicLegSearchFragment) getFragmentManager().findFragmentByTag("FlightDynamicLegSearchFragment");
                if (dynamicFrag != null)
                    dynamicFrag.dismissInput();

                DialogHelper.hideKeyboard(getHostActivity());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private class FlightDynamicPagerAdapter extends FragmentPagerAdapter {


        /**
         * Indexed directly by page position, so the array needs at least two entries.
         */
        String[] titles = getResources().getStringArray(R.array.selectDynamic_title_array);

        private FlightDynamicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Any position other than 0 gets a leg-search fragment.
            if (position == 0) {
                // Kept so the page listener can reach the first page; instantiateItem also sets it
                // for pages restored by the fragment manager.
                searchFragment = new FlightSearchFragment();
                fragment = searchFragment;
            } else {
                FlightDynamicLegSearchFragment legSearchFragment = new FlightDynamicLegSearchFragment();
                legSearchFragment.setSearchParams(presenter);
                fragment = legSearchFragment;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the fragment manager already holds a fragment for this position, the super call
            // returns it without calling getItem, so the presenter is passed again here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FlightSearchFragment) {
                searchFragment = (FlightSearchFragment) item;
            } else if (item instanceof FlightDynamicLegSearchFragment) {
                ((FlightDynamicLegSearchFragment) item).setSearchParams(presenter);
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two branches in getItem and the titles it reads.
            return 2;
        }
    }

}
