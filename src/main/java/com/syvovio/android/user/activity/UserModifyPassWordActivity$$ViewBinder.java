/*
 * Binds the view with id view_pager to UserModifyPassWordActivity.mViewPager, casting it to the
 * field's type, and clears the field on unbind; bind fails if that view is absent.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.syvovio.android.R;

public class UserModifyPassWordActivity$$ViewBinder<T extends UserModifyPassWordActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
