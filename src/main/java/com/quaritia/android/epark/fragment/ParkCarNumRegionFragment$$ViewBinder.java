/*
 * Connects ParkCarNumRegionFragment to its grid. bind looks up the view with id
 * car_region_grid_view in source, requires it to exist, casts it and stores it in regionGridView.
 * unbind clears that field so the fragment no longer holds the view.
 */
package com.quaritia.android.epark.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class ParkCarNumRegionFragment$$ViewBinder<T extends ParkCarNumRegionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_region_grid_view, "field 'regionGridView'");
    target.regionGridView = finder.castView(view, R.id.car_region_grid_view, "field 'regionGridView'");
  }

  @Override public void unbind(T target) {
    target.regionGridView = null;
  }
}
