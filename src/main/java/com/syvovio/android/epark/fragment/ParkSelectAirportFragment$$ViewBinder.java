/*
 * Connects the fragment's annotated fields to views in the inflated layout and sends taps on two
 * text views to the fragment's layout-switching methods. bind finds each required view by id,
 * casts it to the field's type and stores it on the target. unbind clears the same five fields.
 */
package com.syvovio.android.epark.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.syvovio.android.widget.ListIndexView;

public class ParkSelectAirportFragment$$ViewBinder<T extends ParkSelectAirportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView raises when the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.airport_recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.airport_recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.airport_index, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.airport_index, "field 'mIndexView'");
    view = finder.findRequiredView(source, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    target.terminalBuildingLayout = finder.castView(view, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    view = finder.findRequiredView(source, R.id.airport_view, "field 'airportText' and method 'showAirportLayout'");
    target.airportText = finder.castView(view, R.id.airport_view, "field 'airportText'");
    // A debouncing listener drops a tap that arrives before the previous click has been handled,
    // so showAirportLayout is not run twice from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showAirportLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.building_view, "field 'buildingText' and method 'showBuildingLayout'");
    target.buildingText = finder.castView(view, R.id.building_view, "field 'buildingText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showBuildingLayout();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
    target.terminalBuildingLayout = null;
    target.airportText = null;
    target.buildingText = null;
  }
}
