/*
 * Looks up HotelAroundActivity's list view and pull-to-refresh layout by id in the given source,
 * assigns them to the target's fields, and clears those fields again on unbind.
 */
package com.quaritia.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelAroundActivity$$ViewBinder<T extends com.quaritia.android.hotel.activity.HotelAroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout without this id fails here and the error text names the
    // field; the cast below then checks the view against the field's declared type.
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
