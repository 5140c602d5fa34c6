/*
 * Binds FlightDynamicActivity's view pager and tab layout by id into mViewPager and mTabLayout.
 * findRequiredView fails if either view is missing from the layout. unbind sets both fields to
 * null so the activity no longer holds the views.
 */
package com.veltatro.android.flight.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class FlightDynamicActivity$$ViewBinder<T extends FlightDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.add_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
