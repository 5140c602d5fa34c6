/*
 * Lets the user pick a hotel location from two tabs, a business list and a district list, hosted
 * in a ViewPager linked to a TabLayout. The city id and position id arrive through the intent and
 * are exposed by getters. A pick in either tab bundles the chosen GetBusinessAndDistinctList under
 * "model", sets result code 1 and finishes, so the caller receives the choice as its activity
 * result.
 */
package com.veltatro.android.hotel.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.comm.GetBusinessAndDistinctList;
import com.quaritia.android.hotel.fragment.HotelBusinessListFragment;
import com.veltatro.android.hotel.fragment.HotelCantonListFragment;
import com.veltatro.android.hotel.model.HotelCityModel;

public class HotelLocationListActivity extends BaseActivity {

  @Bind(R.id.view_pager) ViewPager mViewPager;
  @Bind(R.id.sliding_tabs) TabLayout slidingTabs;

  /**
   * The empty default is replaced in onCreate by getStringExtra, which yields null when the extra
   * is absent.
   */
  String hotelPositionId = "";
  /**
   * Stored through setCityModel; nothing in this class reads it.
   */
  HotelCityModel cityModel;
  HotelPagerAdapter pagerAdapter;
  int cityId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hotel_location_fragment);
    ButterKnife.bind(this);
    initToolbar();
    getSupportActionBar().setTitle(R.string.hotel_location_title);
    getSupportActionBar().setBackgroundDrawable(
        new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Defaults to 0 when the intent has no "cityId" extra.
    cityId = getIntent().getIntExtra("cityId", 0);
    hotelPositionId = getIntent().getStringExtra("hotelPositionId");

    pagerAdapter = new HotelPagerAdapter(getFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    // With only two pages, this limit keeps both fragments attached while the user switches tabs.
    mViewPager.setOffscreenPageLimit(2);
    slidingTabs.setTabMode(TabLayout.MODE_FIXED);
    // Unselected tab text is semi-transparent white and the selected tab's text is opaque white.
    slidingTabs.setTabTextColors(0x88ffffff, 0xffffffff);
    // Called after setAdapter so the tabs take their titles from getPageTitle.
    slidingTabs.setupWithViewPager(mViewPager);
    mViewPager.setCurrentItem(0);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void setCityModel(HotelCityModel cityModel) {
    this.cityModel = cityModel;
  }

  public int getCityId() {
    return cityId;
  }

  public String getHotelPositionId() {
    return hotelPositionId;
  }

  private class HotelPagerAdapter extends FragmentPagerAdapter {
    /**
     * Filled when the adapter is built in onCreate; getPageTitle indexes it directly, so the array
     * needs at least getCount entries.
     */
    String[] titles = getResources().getStringArray(R.array.hotel_location_title_array);

    public HotelPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    /**
     * Both listeners do the same thing; result code 1 differs from RESULT_OK, which is -1, so the
     * caller has to test for 1.
     */
    final HotelBusinessListFragment.BusinessSelectListener businessListener = new HotelBusinessListFragment.BusinessSelectListener() {
      @Override public void onBusinessSelected(GetBusinessAndDistinctList model) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
      }
    };

    final HotelCantonListFragment.CantonSelectListener cantonListener = new HotelCantonListFragment.CantonSelectListener() {
      @Override public void onCantonSelected(GetBusinessAndDistinctList model) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
      }
    };

    /**
     * Page 0 is the business list; every other index gets the district list. A fragment restored
     * by the system skips this method; instantiateItem sets its listener.
     */
    @Override public Fragment getItem(int i) {
      if (i == 0) {
        HotelBusinessListFragment fragment = new HotelBusinessListFragment();
        fragment.setListener(businessListener);
        return fragment;
      } else {
        HotelCantonListFragment fragment = new HotelCantonListFragment();
        fragment.setListener(cantonListener);
        return fragment;
      }
    }

    /**
     * Runs for every page, whether getItem created the fragment or the manager reused an existing
     * one, so this adapter's listener replaces any listener left from before a recreation.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
      Object item = super.instantiateItem(container, position);
      if (item instanceof HotelBusinessListFragment) {
        ((HotelBusinessListFragment) item).setListener(businessListener);
      } else if (item instanceof HotelCantonListFragment) {
        ((HotelCantonListFragment) item).setListener(cantonListener);
      }
      return item;
    }

    /**
     * Fixed at two pages, matching the two branches of getItem.
     */
    @Override public int getCount() {
      return 2;
    }
  }
}
