/*
 * Binds view_pager to UserModifyPassWordActivity.mViewPager, cast to its field type, and clears
 * that field on unbind.
 */
package com.veltatro.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.widget.MyViewPager;

public class UserModifyPassWordActivity$$ViewBinder<T extends UserModifyPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
