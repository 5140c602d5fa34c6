/*
 * Wires the views of a TaxiPickAirportActivity layout into the activity's fields and sends two
 * view clicks to its methods. bind is given a Finder that looks each view up by resource id inside
 * source, requires it to be present, casts it to the field's type and stores it on target. unbind
 * later drops every one of those references. The fields cover a ViewPager with its tabs and two
 * matching panels, one for search and one for the airport list, each with a clickable city view, a
 * marker, a search text view and a list view.
 */
package com.quaritia.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class TaxiPickAirportActivity$$ViewBinder<T extends TaxiPickAirportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is written right after its own lookup.
    // The binder writes target fields directly, so those fields cannot be private.
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from source. A
    // layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    // Stored without castView, so the field receives the plain View.
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    // The DebouncingOnClickListener guards against rapid repeat clicks before forwarding to the
    // target's cityView() method.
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
    // Same debounced pattern as the city view, here calling airportCityView() on the target.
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
    // Clears every reference that bind set, so the target no longer holds the views after
    // unbinding. The click listeners attached in bind stay on the views.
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
