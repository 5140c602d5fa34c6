/*
 * Attaches TrainCityListFragment's RecyclerView and index view fields to the views with matching
 * ids in the inflated layout, and sets them back to null on unbind.
 */
package com.veltatro.android.train.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.widget.ListIndexView;

public class TrainCityListFragment$$ViewBinder<T extends TrainCityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the text names the field in that error.
    view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in the fragment's onDestroyView.
    target.mRecyclerView = null;
    target.mIndexView = null;
  }
}
