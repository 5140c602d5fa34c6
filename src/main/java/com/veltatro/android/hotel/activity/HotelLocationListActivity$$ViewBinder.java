/*
 * Finds the tab strip and the view pager that HotelLocationListActivity binds, casts them to the
 * field types and stores them; unbind sets both fields back to null.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class HotelLocationListActivity$$ViewBinder<T extends com.veltatro.android.hotel.activity.HotelLocationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails at bind time with the quoted field name.
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.slidingTabs = finder.castView(view, R.id.sliding_tabs, "field 'slidingTabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.slidingTabs = null;
    target.mViewPager = null;
  }
}
