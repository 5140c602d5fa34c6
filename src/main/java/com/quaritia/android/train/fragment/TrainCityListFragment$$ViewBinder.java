/*
 * Binds TrainCityListFragment's mRecyclerView and mIndexView to R.id.recyclerView_view and
 * R.id.index_view, failing through findRequiredView when either view is absent. unbind sets both
 * fields back to null.
 */
package com.quaritia.android.train.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.widget.ListIndexView;

public class TrainCityListFragment$$ViewBinder<T extends TrainCityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
  }

  /**
   * Nulling the fields lets the destroyed view hierarchy be garbage collected while the fragment
   * lives on.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
  }
}
