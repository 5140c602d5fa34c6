/*
 * Finds the view with id list_view, casts it and assigns it to HotelListFragment.mListView; unbind
 * sets that field back to null.
 */
package com.quaritia.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelListFragment$$ViewBinder<T extends HotelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
