/*
 * Binds the fragment's RecyclerView and ListIndexView fields from the views with ids
 * recyclerView_view and index_view. If either view is missing, ButterKnife's required lookup
 * fails. unbind clears both fields again.
 */
package com.syvovio.android.train.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class TrainCityListFragment$$ViewBinder<T extends com.syvovio.android.train.fragment.TrainCityListFragment> implements ButterKnife.ViewBinder<T> {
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
