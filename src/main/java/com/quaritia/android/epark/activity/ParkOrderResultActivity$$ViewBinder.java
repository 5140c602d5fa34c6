/*
 * Binds the result screen's views into ParkOrderResultActivity fields by resource id and attaches
 * click listeners that forward to its cancelPark, pickCar and toChangeTime methods. bind has to
 * run before any of those fields are read. unbind nulls the fields again so the activity holds no
 * view references afterwards.
 */
package com.quaritia.android.epark.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

public class ParkOrderResultActivity$$ViewBinder<T extends ParkOrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.time_view, "field 'parkingTimeText'");
    target.parkingTimeText = finder.castView(view, R.id.time_view, "field 'parkingTimeText'");
    view = finder.findRequiredView(source, R.id.allot_park_time, "field 'allotParkTime'");
    target.allotParkTime = finder.castView(view, R.id.allot_park_time, "field 'allotParkTime'");
    view = finder.findRequiredView(source, R.id.success_title, "field 'successTitle'");
    target.successTitle = finder.castView(view, R.id.success_title, "field 'successTitle'");
    // One lookup serves both the field and the click handler because they share the same view.
    view = finder.findRequiredView(source, R.id.cancel_order_btn, "field 'cancelBtn' and method 'cancelPark'");
    target.cancelBtn = finder.castView(view, R.id.cancel_order_btn, "field 'cancelBtn'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not start two
    // cancel flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancelPark();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'pickNowBtn' and method 'pickCar'");
    target.pickNowBtn = finder.castView(view, R.id.pick_car_now_btn, "field 'pickNowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.pickCar();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // This view only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'toChangeTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toChangeTime();
      }
    });
  }

  /**
   * Only the six fields are reset. The listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.parkingTimeText = null;
    target.allotParkTime = null;
    target.successTitle = null;
    target.cancelBtn = null;
    target.pickNowBtn = null;
    target.phoneLayout = null;
  }
}
