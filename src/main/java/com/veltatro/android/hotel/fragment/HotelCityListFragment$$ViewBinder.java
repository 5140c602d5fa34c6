/*
 * Binds the city list fragment's two views. bind finds the RecyclerView and the index view by id,
 * casts each to its field's type and stores it on the target. unbind sets both fields back to null
 * once the view is gone.
 */
package com.veltatro.android.hotel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.widget.ListIndexView;

public class HotelCityListFragment$$ViewBinder<T extends HotelCityListFragment> implements ButterKnife.ViewBinder<T> {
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
