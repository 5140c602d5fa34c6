/*
 * Connects a ParkingOrderFinishActivity to its layout. bind finds the four required text views,
 * casts them and stores them on the activity. It then gives the booking button a click listener
 * that calls toParkingDetail(). unbind clears those four fields.
 */
package com.syvovio.android.epark.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class ParkingOrderFinishActivity$$ViewBinder<T extends com.syvovio.android.epark.activity.ParkingOrderFinishActivity> implements ButterKnife.ViewBinder<T> {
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
        // The booking button gets only a listener and is not stored, so unbind has nothing of it
        // to clear.
        view = finder.findRequiredView(source, R.id.booking_btn, "method 'toParkingDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toParkingDetail();
            }
        });
    }

    /**
     * The listener on the booking button stays attached. Only the four field references are
     * cleared.
     */
    @Override public void unbind(T target) {
        target.mTvParkStartTime = null;
        target.mTvParkEndTime = null;
        target.mTvParkTime = null;
        target.mTvParkServicePrice = null;
    }
}
