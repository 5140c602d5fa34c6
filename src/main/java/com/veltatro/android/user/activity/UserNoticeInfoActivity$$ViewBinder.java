/*
 * Connects UserNoticeInfoActivity's three view fields to layout views by id for ButterKnife; bind
 * fills them from the source and unbind clears them.
 */
package com.veltatro.android.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class UserNoticeInfoActivity$$ViewBinder<T extends UserNoticeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing and names the quoted field in its message;
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mViewInfo'");
    // mViewInfo is a plain View, so no cast is needed.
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
