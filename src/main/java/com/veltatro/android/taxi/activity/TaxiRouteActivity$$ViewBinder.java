/*
 * Binds ten views of a layout onto fields of the target activity, among them a map view and
 * several text and image views. Two of the views get debounced click handlers that call the
 * target's driverMessage and driverPhone methods. unbind nulls the same ten fields after bind has
 * set them.
 */
package com.veltatro.android.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.veltatro.android.R;

public class TaxiRouteActivity$$ViewBinder<T extends com.veltatro.android.taxi.activity.TaxiRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required: a missing id throws at bind time with the quoted field description
    // in its message, and castView throws when the view's class does not match the field.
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
    // This field takes the view uncast, as a plain View. The click handler below calls the target
    // method of the same name, which Java allows next to a field.
    target.driverMessage = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          View v
        ) {
          target.driverMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone' and method 'driverPhone'");
    target.driverPhone = view;
    // Debounced like the message view, so a quick double tap calls driverPhone only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          View v
        ) {
          target.driverPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.driver_star, "field 'driverStar'");
    target.driverStar = finder.castView(view, R.id.driver_star, "field 'driverStar'");
    // Bound by the layout id imageView3; the field name appears only in the error description.
    view = finder.findRequiredView(source, R.id.imageView3, "field 'driverImage'");
    target.driverImage = finder.castView(view, R.id.imageView3, "field 'driverImage'");
  }

  /**
   * Nulls all ten fields, matching bind one for one.
   */
  @Override public void unbind(T target) {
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
