/*
 * Looks up the RecyclerView and ListIndexView of a HotelCityListFragment by id, casts them to
 * their field types and assigns them; unbind clears both fields.
 */
package com.quaritia.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class HotelCityListFragment$$ViewBinder<T extends HotelCityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
  }

  /**
   * Clears both bound views so the fragment holds none after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
  }
}
