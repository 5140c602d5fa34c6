/*
 * Wires a ParkSelectAirportFragment to its inflated layout. bind looks up five views by ID in the
 * source and casts each into the matching fragment field. It also gives the airport and building
 * text views click listeners that call the fragment's showAirportLayout and showBuildingLayout.
 * unbind clears the same five fields, so the fields are usable only between the two calls.
 */
package com.veltatro.android.epark.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.ListIndexView;

public class ParkSelectAirportFragment$$ViewBinder<T extends ParkSelectAirportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from source, and the quoted description names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.airport_recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.airport_recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.airport_index, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.airport_index, "field 'mIndexView'");
    view = finder.findRequiredView(source, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    target.terminalBuildingLayout = finder.castView(view, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    view = finder.findRequiredView(source, R.id.airport_view, "field 'airportText' and method 'showAirportLayout'");
    target.airportText = finder.castView(view, R.id.airport_view, "field 'airportText'");
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // rapid double tap runs showAirportLayout once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showAirportLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.building_view, "field 'buildingText' and method 'showBuildingLayout'");
    target.buildingText = finder.castView(view, R.id.building_view, "field 'buildingText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showBuildingLayout();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
    target.terminalBuildingLayout = null;
    target.airportText = null;
    target.buildingText = null;
  }
}
