/*
 * Binds the parking-success screen's views and click handlers onto a ParkingSucessActivity
 * instance, and later releases them. bind looks up each layout id in source, stores the view in
 * the matching target field, and wires debounced click listeners that call back into the target.
 * unbind clears those fields again, so it should only run after bind.
 */
package com.quaritia.android.epark.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

/**
 * T is bounded to ParkingSucessActivity so the generated code can write its package-private fields
 * and call its click methods directly.
 */
public class ParkingSucessActivity$$ViewBinder<T extends ParkingSucessActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with a message naming the field or method when an id is absent from
     * source, so every id used here must exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        // The front-photo view serves as both a bound field and a click target, so its lookup
        // message names both.
        view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
        target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.carFrontPhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
        target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.carDashboardPhoto();
            }
        });
        // The booking button has no field on the target, only a click handler, so it is not
        // cleared in unbind.
        view = finder.findRequiredView(source, R.id.booking_btn, "method 'bookingBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.bookingBtn();
            }
        });
    }

    /**
     * Only the field references are nulled; the click listeners stay attached to the views
     * themselves.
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
