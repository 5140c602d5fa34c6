/*
 * Wires the views of ParkingSucessActivity to its fields and click handlers. bind looks up each
 * required view in the source by resource id, casts it to the field's type and assigns it, then
 * attaches debouncing click listeners that forward to the activity's carFrontPhoto,
 * carDashboardPhoto and bookingBtn methods. unbind clears the seven view fields so the activity
 * stops holding the views, but it leaves the click listeners on them. The description strings name
 * the field or method in the error ButterKnife raises when a required view is missing from the
 * layout.
 */
package com.syvovio.android.epark.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class ParkingSucessActivity$$ViewBinder<T extends com.syvovio.android.epark.activity.ParkingSucessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each text field takes two steps, a required lookup and then a cast, and the cast's
        // target type is inferred from the field it is assigned to.
        target.mTvAirportName = finder.castView((View) finder.findRequiredView(source, R.id.airport_name, "field 'mTvAirportName'"), R.id.airport_name, "field 'mTvAirportName'");
        target.mTvParkStartTime = finder.castView((View) finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'"), R.id.parking_start_time, "field 'mTvParkStartTime'");
        target.mTvParkTime = finder.castView((View) finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'"), R.id.parking_time, "field 'mTvParkTime'");
        target.mTvOrderId = finder.castView((View) finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'"), R.id.order_id, "field 'mTvOrderId'");
        target.mTvTakeCarPwd = finder.castView((View) finder.findRequiredView(source, R.id.take_car_pwd, "field 'mTvTakeCarPwd'"), R.id.take_car_pwd, "field 'mTvTakeCarPwd'");
        View view;
        // The found view is kept in the shared local so that the same instance receives both the
        // field assignment and the click listener.
        view = (View) finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
        target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not open the photo twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.carFrontPhoto();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
        target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.carDashboardPhoto();
            }
        });
        // The booking button has no field and is bound only for its click, so unbind has nothing
        // to clear for it.
        view = (View) finder.findRequiredView(source, R.id.booking_btn, "method 'bookingBtn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.bookingBtn();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners still hold target until the views themselves
        // are discarded.
        target.mTvAirportName = null;
        target.mTvParkStartTime = null;
        target.mTvParkTime = null;
        target.mTvOrderId = null;
        target.mTvTakeCarPwd = null;
        target.mTvCarFrontPhoto = null;
        target.mTvCarDashboardPhoto = null;
    }
}
