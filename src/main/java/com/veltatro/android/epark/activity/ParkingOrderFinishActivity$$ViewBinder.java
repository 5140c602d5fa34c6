/*
 * Binds the four text fields of the order-finish screen and sends a debounced click on booking_btn
 * to toParkingDetail. unbind clears those four fields again.
 */
package com.veltatro.android.epark.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class ParkingOrderFinishActivity$$ViewBinder<T extends ParkingOrderFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = finder.findRequiredView(source, R.id.parking_end_time, "field 'mTvParkEndTime'");
    target.mTvParkEndTime = finder.castView(view, R.id.parking_end_time, "field 'mTvParkEndTime'");
    view = finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.park_service_price, "field 'mTvParkServicePrice'");
    target.mTvParkServicePrice = finder.castView(view, R.id.park_service_price, "field 'mTvParkServicePrice'");
    // The booking button is not kept in a field; only its click listener is attached, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.booking_btn, "method 'toParkingDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toParkingDetail();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvParkStartTime = null;
    target.mTvParkEndTime = null;
    target.mTvParkTime = null;
    target.mTvParkServicePrice = null;
  }
}
