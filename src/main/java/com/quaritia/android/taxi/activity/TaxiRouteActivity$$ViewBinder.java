/*
 * Binds the views of a TaxiRouteActivity layout to its fields: a map, text and image views for the
 * driver and car, and two action views whose clicks call the activity's driverMessage() and
 * driverPhone() methods. bind looks each id up in source through the Finder, which throws for any
 * missing id. unbind nulls the same ten fields.
 */
package com.quaritia.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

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
    // driverMessage is both a field and a method on the target. The field gets the raw View, and
    // the debounced listener below calls the method, so renaming either one means changing this
    // binder too.
    target.driverMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.driverMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone' and method 'driverPhone'");
    // driverPhone follows the same pattern: the field holds the view and the click runs the method
    // of the same name.
    target.driverPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.driverPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.driver_star, "field 'driverStar'");
    target.driverStar = finder.castView(view, R.id.driver_star, "field 'driverStar'");
    // The driver picture comes from the id imageView3, not from an id named after the field.
    view = finder.findRequiredView(source, R.id.imageView3, "field 'driverImage'");
    target.driverImage = finder.castView(view, R.id.imageView3, "field 'driverImage'");
  }

  @Override
  public void unbind(T target) {
    // After this, every view field set by bind is null, so activity code that runs after unbinding
    // must not dereference them.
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
