/*
 * Generated ButterKnife binder that looks up the region grid in the given source, stores it in the
 * fragment's regionGridView, and nulls that field on unbind.
 */
package com.veltatro.android.epark.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.veltatro.android.R;

public class ParkCarNumRegionFragment$$ViewBinder<T extends ParkCarNumRegionFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // This lookup is required, so binding fails if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.car_region_grid_view, "field 'regionGridView'");
    target.regionGridView = finder.castView(view, R.id.car_region_grid_view, "field 'regionGridView'");
  }

  @Override public void unbind(T target) {
    target.regionGridView = null;
  }
}
