/*
 * Connects the parking-success activity's inflated views to its fields and click methods. bind
 * looks up each view by id through the Finder and casts it into the matching field. It also
 * attaches click listeners to the two photo views and the booking button. unbind nulls the seven
 * view fields afterwards, so bind has to run before any of these fields are read.
 */
package com.veltatro.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class ParkingSucessActivity$$ViewBinder<T extends ParkingSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.airport_name, "field 'mTvAirportName'");
    target.mTvAirportName = finder.castView(view, R.id.airport_name, "field 'mTvAirportName'");
    view = finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.take_car_pwd, "field 'mTvTakeCarPwd'");
    target.mTvTakeCarPwd = finder.castView(view, R.id.take_car_pwd, "field 'mTvTakeCarPwd'");
    view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
    target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
    // The photo view serves as both a field and a click target, and DebouncingOnClickListener
    // suppresses rapid repeated clicks, so a quick double tap opens the photo page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carFrontPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
    target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carDashboardPhoto();
      }
    });
    // The booking button gets a listener but no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.booking_btn, "method 'bookingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingBtn();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTvAirportName = null;
    target.mTvParkStartTime = null;
    target.mTvParkTime = null;
    target.mTvOrderId = null;
    target.mTvTakeCarPwd = null;
    target.mTvCarFrontPhoto = null;
    target.mTvCarDashboardPhoto = null;
  }
}
