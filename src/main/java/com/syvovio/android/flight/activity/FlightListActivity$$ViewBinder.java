/*
 * Looks up the required views of a FlightListActivity by id and casts them into its fields. It
 * also routes debounced clicks on the sort and filter buttons to the activity's sortOn and
 * filterBtnOnClick. unbind clears the fields afterwards.
 */
package com.syvovio.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class FlightListActivity$$ViewBinder<T extends FlightListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // each string names the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicy'");
    target.mTvPolicy = finder.castView(view, R.id.policy_text, "field 'mTvPolicy'");
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn' and method 'sortOn'");
    target.sortBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sortOn();
      }
    });
    // The filter button is wired only to its click handler and no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.filter_btn, "method 'filterBtnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filterBtnOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvPolicy = null;
    target.mDateSpace = null;
    target.mScrollView = null;
    target.sortBtn = null;
  }
}
