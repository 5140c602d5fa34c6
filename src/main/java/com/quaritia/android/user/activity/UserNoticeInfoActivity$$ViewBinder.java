/*
 * Binds the notice screen's three views by id into the activity's fields and clears them again on
 * unbind.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class UserNoticeInfoActivity$$ViewBinder<T extends UserNoticeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id.
    // mViewInfo is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mViewInfo'");
    target.mViewInfo = view;
    view = finder.findRequiredView(source, R.id.no_info, "field 'noInfo'");
    target.noInfo = finder.castView(view, R.id.no_info, "field 'noInfo'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mViewInfo = null;
    target.noInfo = null;
  }
}
