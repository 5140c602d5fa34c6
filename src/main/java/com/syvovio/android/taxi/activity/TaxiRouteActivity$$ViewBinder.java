/*
 * Attaches the route screen's views to the activity's fields. bind looks up ten views by id, casts
 * most of them to their field types and hooks taps on two of them to the activity's driverMessage
 * and driverPhone methods. unbind sets the same ten fields back to null. Every lookup is required,
 * so a layout lacking any of these ids fails at bind time, with the quoted field description in
 * the error.
 */
package com.syvovio.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class TaxiRouteActivity$$ViewBinder<T extends TaxiRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_car_phone, "field 'driverCarPhone'");
    target.driverCarPhone = finder.castView(view, R.id.driver_car_phone, "field 'driverCarPhone'");
    view = finder.findRequiredView(source, R.id.driver_car_plate, "field 'driverCarPlate'");
    target.driverCarPlate = finder.castView(view, R.id.driver_car_plate, "field 'driverCarPlate'");
    view = finder.findRequiredView(source, R.id.driver_car_model, "field 'driverCarModel'");
    target.driverCarModel = finder.castView(view, R.id.driver_car_model, "field 'driverCarModel'");
    view = finder.findRequiredView(source, R.id.driver_carId, "field 'driverCarId'");
    target.driverCarId = finder.castView(view, R.id.driver_carId, "field 'driverCarId'");
    view = finder.findRequiredView(source, R.id.driver_message, "field 'driverMessage' and method 'driverMessage'");
    // driverMessage and driverPhone are stored as plain View, so no cast is made. Each field
    // shares its name with the click method it triggers.
    target.driverMessage = view;
    // Debounced, so a repeat tap that lands before the previous one is handled is ignored, and
    // driverMessage runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.driverMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone' and method 'driverPhone'");
    target.driverPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.driverPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.driver_star, "field 'driverStar'");
    target.driverStar = finder.castView(view, R.id.driver_star, "field 'driverStar'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'driverImage'");
    // The driverImage field is looked up under the id imageView3, so renaming that id in the
    // layout breaks this lookup.
    target.driverImage = finder.castView(view, R.id.imageView3, "field 'driverImage'");
  }

  @Override
  public void unbind(T target) {
    // Clears only the references bind set; the listeners stay on the views.
    target.mapView = null;
    target.driverName = null;
    target.driverCarPhone = null;
    target.driverCarPlate = null;
    target.driverCarModel = null;
    target.driverCarId = null;
    target.driverMessage = null;
    target.driverPhone = null;
    target.driverStar = null;
    target.driverImage = null;
  }
}
