/*
 * Binds HotelLocationListActivity's tab strip and view pager, failing with the quoted field
 * description when either id is missing, and nulls both fields in unbind.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelLocationListActivity$$ViewBinder<T extends HotelLocationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.slidingTabs = finder.castView(view, R.id.sliding_tabs, "field 'slidingTabs'");
    // The activity wires this pager to the tabs only after both fields are bound.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.slidingTabs = null;
    target.mViewPager = null;
  }
}
