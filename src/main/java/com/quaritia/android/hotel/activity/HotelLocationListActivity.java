/*
 * Lets the user pick a business entry or a canton entry for a city and returns the choice to the
 * caller. Two tabs share one pager: position 0 holds a HotelBusinessListFragment and position 1 a
 * HotelCantonListFragment. Each fragment gets a listener that puts the picked model into the
 * result intent under "model", sets result code 1 and finishes. The city id and position id come
 * from the launching intent and are exposed through getters, while setCityModel only stores its
 * argument.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.comm.GetBusinessAndDistinctList;
import com.quaritia.android.hotel.fragment.HotelBusinessListFragment;
import com.quaritia.android.hotel.fragment.HotelCantonListFragment;
import com.quaritia.android.hotel.model.HotelCityModel;

public class HotelLocationListActivity extends BaseActivity {


    @Bind(R.id.sliding_tabs)
    TabLayout slidingTabs;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    TabPagerAdapter pagerAdapter;

    /**
     * Set only through setCityModel and not read in this class.
     */
    HotelCityModel cityModel;

    int cityId;
    /**
     * The empty default is replaced in onCreate: getStringExtra returns null when the extra is
     * absent, so the getter can return null.
     */
    String hotelPositionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_fragment);
        ButterKnife.bind(this);

        setupToolbar();
        getSupportActionBar().setTitle(R.string.hotel_location_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cityId = getIntent().getIntExtra("cityId", 0);
        hotelPositionId = getIntent().getStringExtra("hotelPositionId");

        // The adapter takes the framework FragmentManager, matching the android.app.Fragment pages
        // it creates.
        pagerAdapter = new TabPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either list.
        mViewPager.setOffscreenPageLimit(2);
        slidingTabs.setTabMode(TabLayout.MODE_FIXED);

        // Unselected tabs show white at 0x88 alpha, about half opacity, and the selected tab is
        // opaque white.
        slidingTabs.setTabTextColors(0x88ffffff, Color.WHITE);
        // Must come after setAdapter, because the tabs take their count and titles from the
        // pager's adapter through getPageTitle.
        slidingTabs.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(0);

    }
    public void setCityModel(HotelCityModel cityModel){
        this.cityModel = cityModel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    public int getCityId() {
        return cityId;
    }

    public String getHotelPositionId() {
        return hotelPositionId;
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        String[] titles;

        /**
         * Created once per adapter and reused for every fragment at position 0, including
         * fragments restored by the system.
         */
        final HotelBusinessListFragment.BusinessSelectListener businessListener = new HotelBusinessListFragment.BusinessSelectListener() {
            @Override
            public void onBusinessSelected(GetBusinessAndDistinctList model) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                data.putExtras(bundle);
                // Result code 1 equals Activity.RESULT_FIRST_USER, and the caller reads the chosen
                // model from the "model" extra.
                setResult(1, data);
                finish();
            }
        };

        /**
         * Produces the same result as businessListener, so the caller cannot tell from the intent
         * which tab the model came from.
         */
        final HotelCantonListFragment.OnCantonSelectedListener cantonListener = new HotelCantonListFragment.OnCantonSelectedListener() {
            @Override
            public void onCantonSelected(GetBusinessAndDistinctList model) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("model",model);
                data.putExtras(bundle);
                setResult(1, data);
                finish();
            }
        };

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // The titles array must hold at least two entries, one per page, or getPageTitle
            // throws ArrayIndexOutOfBoundsException.
            titles = getResources().getStringArray(R.array.hotel_location_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists for the position. A
         * fragment restored by the system skips this method; instantiateItem sets its listener.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Any position other than 0 yields a canton list; getCount limits positions to 0 and
            // 1.
            if (position == 0) {
                HotelBusinessListFragment businessListFragment = new HotelBusinessListFragment();
                fragment = businessListFragment;
                businessListFragment.setListener(businessListener);

            } else {
                fragment = new HotelCantonListFragment();
                HotelCantonListFragment listFragment = (HotelCantonListFragment) fragment;
                listFragment.setCantonListener(cantonListener);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Runs for new and restored fragments alike, so a fragment recreated by the system
            // still reports its selection to this activity instance. New fragments simply get the
            // same listener a second time.
            if (item instanceof HotelBusinessListFragment) {
                ((HotelBusinessListFragment) item).setListener(businessListener);
            } else if (item instanceof HotelCantonListFragment) {
                ((HotelCantonListFragment) item).setCantonListener(cantonListener);
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
