/*
 * Binds the single ViewPager of the approval order list activity from a layout source into its
 * field. unbind clears that field again.
 */
package com.quaritia.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class ApprovalOrderListActivity$$ViewBinder<T extends ApprovalOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    // castView fails if the view_pager id is a different widget class.
    target.mViewPager = finder.<ViewPager>castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
