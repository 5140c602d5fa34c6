/*
 * Binds the airport-picking screen's views onto the activity's fields in two phases. bind fills
 * twelve fields from the view hierarchy reached through the finder and routes taps on two text
 * views to the activity's cityView and airportCityView methods. unbind clears the same twelve
 * fields. Each lookup uses findRequiredView, so a layout without one of these ids stops binding
 * with an error that quotes the field description. bind needs the activity's layout to be in place
 * before it runs.
 */
package com.syvovio.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class TaxiPickAirportActivity$$ViewBinder<T extends TaxiPickAirportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    // castView converts the found View to the field's declared type. mLayoutSearchList and
    // mLayoutAirportList skip the cast because they are stored as plain View.
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap calls cityView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // This is the same debounced wiring as for the city view, but it calls airportCityView. The
    // description string names both the field and the method, so an error message points at both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the activity drops its view references. The click
    // listeners set in bind stay attached to the views themselves.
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
