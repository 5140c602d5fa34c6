/*
 * Binds HotelListFragment's mListView to the recycler view with id list_view, checking its type.
 * unbind clears the field so no view outlives the fragment's view.
 */
package com.syvovio.android.hotel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class HotelListFragment$$ViewBinder<T extends com.syvovio.android.hotel.fragment.HotelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
