/*
 * In bind, looks up HotelCityListFragment's recycler view and letter index view by id, casts each
 * to its field type and assigns it. unbind sets both fields back to null so the fragment holds no
 * views after its view is destroyed.
 */
package com.syvovio.android.hotel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;
import com.syvovio.android.widget.ListIndexView;

public class HotelCityListFragment$$ViewBinder<T extends com.syvovio.android.hotel.fragment.HotelCityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
  }
}
