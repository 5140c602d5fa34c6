/*
 * Connects ParkOrderResultActivity's view fields and click handlers to its inflated layout. bind
 * looks up each required view by id and casts it into the matching field. For the two buttons and
 * the time-selection layout, it also attaches a debouncing click listener that calls cancelPark,
 * pickCar or toChangeTime on the activity. ButterKnife's findRequiredView throws when an id is
 * absent from the layout. unbind nulls the six fields but leaves the listeners on the views.
 */
package com.veltatro.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class ParkOrderResultActivity$$ViewBinder<T extends com.veltatro.android.epark.activity.ParkOrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.parkingTimeText = finder.castView((android.view.View) finder.findRequiredView(source, R.id.time_view, "field 'parkingTimeText'"), R.id.time_view, "field 'parkingTimeText'");
    target.allotParkTime = finder.castView((android.view.View) finder.findRequiredView(source, R.id.allot_park_time, "field 'allotParkTime'"), R.id.allot_park_time, "field 'allotParkTime'");
    target.successTitle = finder.castView((android.view.View) finder.findRequiredView(source, R.id.success_title, "field 'successTitle'"), R.id.success_title, "field 'successTitle'");
    View view;
    view = finder.findRequiredView(source, R.id.cancel_order_btn, "field 'cancelBtn' and method 'cancelPark'");
    target.cancelBtn = finder.castView(view, R.id.cancel_order_btn, "field 'cancelBtn'");
    // DebouncingOnClickListener drops a click that comes straight after one it has just handled,
    // so a double tap starts only one cancel flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.cancelPark();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'pickNowBtn' and method 'pickCar'");
    target.pickNowBtn = finder.castView(view, R.id.pick_car_now_btn, "field 'pickNowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.pickCar();
      }
    });
    target.phoneLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    // This id binds only a method and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'toChangeTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.toChangeTime();
      }
    });
  }

  @Override public void unbind(T target) {
    target.parkingTimeText = null;
    target.allotParkTime = null;
    target.successTitle = null;
    target.cancelBtn = null;
    target.pickNowBtn = null;
    target.phoneLayout = null;
  }
}
