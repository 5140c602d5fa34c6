/*
 * Butter Knife binder for HotelAroundActivity. bind looks up the list view and the swipe-refresh
 * layout in source, casts them and stores them on the target, and unbind clears both fields again.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;

import com.veltatro.android.R;

public class HotelAroundActivity$$ViewBinder<T extends com.veltatro.android.hotel.activity.HotelAroundActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so the layout
    // must contain both views.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.swipeRefreshLayout = null;
  }
}
