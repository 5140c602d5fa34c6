/*
 * Wires the notice screen's list, info container and empty-message views into the activity by
 * resource id, and sets those fields back to null on unbind so the activity no longer holds the
 * views.
 */
package com.syvovio.android.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class UserNoticeInfoActivity$$ViewBinder<T extends UserNoticeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name is what ButterKnife reports if the id is missing or the view has the
    // wrong type.
    target.mRecyclerView = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'mRecyclerView'"), R.id.list_view, "field 'mRecyclerView'"));
    target.mViewInfo = (View) finder.findRequiredView(source, R.id.info_view, "field 'mViewInfo'");
    target.noInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.no_info, "field 'noInfo'"), R.id.no_info, "field 'noInfo'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mViewInfo = null;
    target.noInfo = null;
  }
}
