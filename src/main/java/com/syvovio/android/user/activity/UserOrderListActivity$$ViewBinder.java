/*
 * Wires the order list activity's view pager into its field by the view_pager id, and sets the
 * field back to null on unbind so the activity drops the reference.
 */
package com.syvovio.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class UserOrderListActivity$$ViewBinder<T extends UserOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mViewPager = ((ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'"));
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
