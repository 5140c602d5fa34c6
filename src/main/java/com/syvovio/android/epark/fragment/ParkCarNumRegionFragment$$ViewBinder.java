/*
 * ButterKnife binder for ParkCarNumRegionFragment: bind finds the region grid in the inflated view
 * and stores it on the fragment's regionGridView, and unbind clears that field again.
 */
package com.syvovio.android.epark.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class ParkCarNumRegionFragment$$ViewBinder<T extends ParkCarNumRegionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_region_grid_view, "field 'regionGridView'");
    target.regionGridView = (GridView) finder.castView(view, R.id.car_region_grid_view, "field 'regionGridView'");
  }

  @Override public void unbind(T target) {
    // Nulling the field drops the fragment's reference to the grid once the view is unbound.
    target.regionGridView = null;
  }
}
