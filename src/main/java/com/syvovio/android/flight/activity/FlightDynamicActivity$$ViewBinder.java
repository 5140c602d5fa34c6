/*
 * Connects the dynamic search screen's pager and tab strip to the activity's fields by id, and
 * clears both fields on unbind.
 */
package com.syvovio.android.flight.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class FlightDynamicActivity$$ViewBinder<T extends FlightDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
