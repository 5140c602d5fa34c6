/*
 * Binds ParkingOrderFinishActivity's four text views from the inflated layout and routes clicks on
 * the booking button to toParkingDetail through a debounced listener. The button itself is not
 * stored on the target, so unbind clears only the four text fields.
 */
package com.quaritia.android.epark.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class ParkingOrderFinishActivity$$ViewBinder<T extends ParkingOrderFinishActivity> implements ButterKnife.ViewBinder<T>{

  /**
   * findRequiredView fails when any of the five ids, booking_btn included, is missing from source,
   * naming the field or method in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = (TextView) finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = (View) finder.findRequiredView(source, R.id.parking_end_time, "field 'mTvParkEndTime'");
    target.mTvParkEndTime = (TextView) finder.castView(view, R.id.parking_end_time, "field 'mTvParkEndTime'");
    view = (View) finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = (TextView) finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = (View) finder.findRequiredView(source, R.id.park_service_price, "field 'mTvParkServicePrice'");
    target.mTvParkServicePrice = (TextView) finder.castView(view, R.id.park_service_price, "field 'mTvParkServicePrice'");
    // The listener captures target, and unbind leaves it on the button.
    view = (View) finder.findRequiredView(source, R.id.booking_btn, "method 'toParkingDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
