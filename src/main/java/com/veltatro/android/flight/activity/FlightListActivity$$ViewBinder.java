/*
 * Wires the flight list screen's views: bind finds each view by ID in source, stores four of them
 * in target fields, and attaches click handlers that forward the sort and filter button taps to
 * target methods. unbind clears those fields so the target no longer references the views.
 */
package com.veltatro.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class FlightListActivity$$ViewBinder<T extends com.veltatro.android.flight.activity.FlightListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is absent, so every listed
    // view must exist in the layout.
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicy'");
    target.mTvPolicy = finder.castView(view, R.id.policy_text, "field 'mTvPolicy'");
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn' and method 'sortOn'");
    target.sortBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sortOn();
      }
    });
    // The filter button only gets a listener and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.filter_btn, "method 'filterBtnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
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
