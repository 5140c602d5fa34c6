/*
 * Looks up the list view and the swipe-refresh layout of a HotelAroundActivity by resource id,
 * casts them into its two fields and nulls both on unbind; if the layout lacks either view,
 * binding fails instead of leaving a field null.
 */
package com.syvovio.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class HotelAroundActivity$$ViewBinder<T extends com.syvovio.android.hotel.activity.HotelAroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
