/*
 * Wires ParkingActivity's booking form: bind looks up nine views by id, casts each to its field's
 * type in the target and stores it, then puts a debouncing click listener on four views that calls
 * the matching target method. The airport and park time texts are both fields and click targets.
 * unbind clears the nine fields only; the click listeners stay on the views.
 */
package com.veltatro.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * Binds the booking form's views and its four click handlers by id; every id is required.
 */
public class ParkingActivity$$ViewBinder<T extends ParkingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source; the quoted text names the
    // field in that error, and castView uses it too if the view's class does not fit the field.
    view = finder.findRequiredView(source, R.id.park_booking_layout, "field 'bookingLayout'");
    target.bookingLayout = finder.castView(view, R.id.park_booking_layout, "field 'bookingLayout'");
    view = finder.findRequiredView(source, R.id.park_process_layout, "field 'processLayout'");
    target.processLayout = finder.castView(view, R.id.park_process_layout, "field 'processLayout'");
    view = finder.findRequiredView(source, R.id.park_status_tip, "field 'statusTipText'");
    target.statusTipText = finder.castView(view, R.id.park_status_tip, "field 'statusTipText'");
    view = finder.findRequiredView(source, R.id.park_airport_text, "field 'airportText'");
    target.airportText = finder.castView(view, R.id.park_airport_text, "field 'airportText'");
    view = finder.findRequiredView(source, R.id.park_time_text, "field 'parkTimeText'");
    target.parkTimeText = finder.castView(view, R.id.park_time_text, "field 'parkTimeText'");
    view = finder.findRequiredView(source, R.id.car_region_text, "field 'carRegionText'");
    target.carRegionText = finder.castView(view, R.id.car_region_text, "field 'carRegionText'");
    view = finder.findRequiredView(source, R.id.car_num_edit, "field 'carNumEdit'");
    target.carNumEdit = finder.castView(view, R.id.car_num_edit, "field 'carNumEdit'");
    view = finder.findRequiredView(source, R.id.flight_num_edit, "field 'flightNumEdit'");
    target.flightNumEdit = finder.castView(view, R.id.flight_num_edit, "field 'flightNumEdit'");
    view = finder.findRequiredView(source, R.id.park_remark_edit, "field 'remarkEdit'");
    target.remarkEdit = finder.castView(view, R.id.park_remark_edit, "field 'remarkEdit'");
    // The airport view is looked up again for its click binding; it is the same view already
    // stored in airportText.
    view = finder.findRequiredView(source, R.id.park_airport_text, "method 'selectAirport'");
    // DebouncingOnClickListener drops further taps until its reset runs on the main thread, so a
    // quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectAirport();
      }
    });
    view = finder.findRequiredView(source, R.id.park_time_text, "method 'selectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.car_region_text, "method 'selectRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectRegion();
      }
    });
    // The submit button gets only a click handler; no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.park_submit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bookingLayout = null;
    target.processLayout = null;
    target.statusTipText = null;
    target.airportText = null;
    target.parkTimeText = null;
    target.carRegionText = null;
    target.carNumEdit = null;
    target.flightNumEdit = null;
    target.remarkEdit = null;
  }
}
