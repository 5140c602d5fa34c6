/*
 * Binds twelve views found in a layout source onto fields of the target activity, and attaches
 * debounced click handlers to two of them that call the target's cityView and airportCityView
 * methods. bind must run before the activity reads these fields, and unbind nulls every one of
 * them so the activity stops referencing the views. Each lookup reuses one local view variable, so
 * every cast and listener has to follow its own lookup before the next lookup overwrites it.
 */
package com.veltatro.android.taxi.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.MyViewPager;

/**
 * T is bounded by the activity type so its fields and handler methods can be reached directly.
 * They cannot be private, because this class assigns them from the same package.
 */
public class TaxiPickAirportActivity$$ViewBinder<T extends com.veltatro.android.taxi.activity.TaxiPickAirportActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in the message, so a layout missing any of these ids fails at bind time rather
    // than later. castView likewise throws if the found view is not of the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    // Assigned without castView, so this field holds the view as a plain View.
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not run cityView
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          View v
        ) {
          target.cityView();
        }
      });
    view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
    target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
    view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'");
    target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
    view = finder.findRequiredView(source, R.id.airport_list_layout, "field 'mLayoutAirportList'");
    target.mLayoutAirportList = view;
    view = finder.findRequiredView(source, R.id.airport_city_view, "field 'mTvAirportCity' and method 'airportCityView'");
    target.mTvAirportCity = finder.castView(view, R.id.airport_city_view, "field 'mTvAirportCity'");
    // Debounced the same way as the city view above; a tap calls airportCityView on the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          View v
        ) {
          target.airportCityView();
        }
      });
    view = finder.findRequiredView(source, R.id.airport_search_marker, "field 'mIvAirportSearchMarker'");
    target.mIvAirportSearchMarker = finder.castView(view, R.id.airport_search_marker, "field 'mIvAirportSearchMarker'");
    view = finder.findRequiredView(source, R.id.airport_recyclerView, "field 'mRecViewAirportList'");
    target.mRecViewAirportList = finder.castView(view, R.id.airport_recyclerView, "field 'mRecViewAirportList'");
    view = finder.findRequiredView(source, R.id.airport_search_text, "field 'mTvAirportSearch'");
    target.mTvAirportSearch = finder.castView(view, R.id.airport_search_text, "field 'mTvAirportSearch'");
  }

  /**
   * Clears the same twelve fields that bind set, one for one.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.tabLayout = null;
    target.mLayoutSearchList = null;
    target.mTvCityView = null;
    target.mIvSearchMarker = null;
    target.searchRecyclerView = null;
    target.mEditSearchView = null;
    target.mLayoutAirportList = null;
    target.mTvAirportCity = null;
    target.mIvAirportSearchMarker = null;
    target.mRecViewAirportList = null;
    target.mTvAirportSearch = null;
  }
}
