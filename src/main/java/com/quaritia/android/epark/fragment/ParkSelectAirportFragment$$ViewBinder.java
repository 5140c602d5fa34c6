/*
 * Binds a ParkSelectAirportFragment's views to its fields and attaches click handlers, using the
 * ButterKnife Finder to look up each required view by id in the source object. The airport and
 * building views each serve as both a bound field and a click source: a tap calls
 * showAirportLayout or showBuildingLayout on the target. unbind clears the same five fields so the
 * fragment keeps no view references after its view is gone.
 */
package com.quaritia.android.epark.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.ListIndexView;

public class ParkSelectAirportFragment$$ViewBinder<T extends ParkSelectAirportFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call takes the quoted field description, which ButterKnife puts into the
   * error it raises when a required id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.airport_recycle, "field 'mRecyclerView'"), R.id.airport_recycle, "field 'mRecyclerView'");
    target.mIndexView = finder.castView((View) finder.findRequiredView(source, R.id.airport_index, "field 'mIndexView'"), R.id.airport_index, "field 'mIndexView'");
    target.terminalBuildingLayout = finder.castView((View) finder.findRequiredView(source, R.id.terminal_building_layout, "field 'terminalBuildingLayout'"), R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    View view;
    // The view is looked up once and reused, first for the field cast and then as the target of
    // the click listener.
    view = (View) finder.findRequiredView(source, R.id.airport_view, "field 'airportText' and method 'showAirportLayout'");
    target.airportText = finder.castView(view, R.id.airport_view, "field 'airportText'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs
    // showAirportLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showAirportLayout();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.building_view, "field 'buildingText' and method 'showBuildingLayout'");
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
   * Every field set in bind is nulled, but the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
    target.terminalBuildingLayout = null;
    target.airportText = null;
    target.buildingText = null;
  }
}
