/*
 * Binds the order list's ViewPager into the activity's mViewPager field by id, and nulls that
 * field again on unbind.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class UserOrderListActivity$$ViewBinder<T extends UserOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
