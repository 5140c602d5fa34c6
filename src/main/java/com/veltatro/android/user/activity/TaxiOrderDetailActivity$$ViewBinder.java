/*
 * Attaches every widget a TaxiOrderDetailActivity uses to its fields and connects three of them to
 * its click handlers, then releases those field references when asked. bind resolves each view by
 * resource id from whatever source object the ButterKnife finder is given, casts it to the field's
 * type and stores it on the target. Three views also get debounced click listeners that call
 * payTaxi, cancelTaxi or callDriver on the target. bind must run after the layout exists and
 * before any code reads these fields, and unbind sets each field that bind assigned back to null.
 */
package com.veltatro.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.PaperButton;

/**
 * ButterKnife uses this binder for TaxiOrderDetailActivity and any subclass, because T is bounded
 * by that activity. Each field it writes must be visible to this package, so the activity's bound
 * fields and handler methods cannot be private.
 */
public class TaxiOrderDetailActivity$$ViewBinder<T extends TaxiOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder decides how source is searched for ids. Any lookup that comes back empty, or any
     * view whose type does not match its field, stops binding with an exception naming the field
     * in the description string. Fields set before the failure keep their views. target is final
     * so the anonymous click listeners below can capture it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's declared type. If a layout change
        // swaps, say, a TextView for a Button under order_id, binding fails here with the field
        // name rather than later with a ClassCastException elsewhere.
        target.mTvOrderId = finder.castView((View) finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'"), R.id.order_id, "field 'mTvOrderId'");
        target.mTvStatus = finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'mTvStatus'"), R.id.status, "field 'mTvStatus'");
        target.mTvOrderCreateDate = finder.castView((View) finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateDate'"), R.id.order_create_date, "field 'mTvOrderCreateDate'");
        target.mTvStartLoc = finder.castView((View) finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLoc'"), R.id.start_loc, "field 'mTvStartLoc'");
        target.mTvDestLoc = finder.castView((View) finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLoc'"), R.id.dest_loc, "field 'mTvDestLoc'");
        target.mTvDriverName = finder.castView((View) finder.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'"), R.id.driver_name, "field 'mTvDriverName'");
        target.mTvDriverCarPlate = finder.castView((View) finder.findRequiredView(source, R.id.driver_car_plate, "field 'mTvDriverCarPlate'"), R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
        target.mTvDriverStar = finder.castView((View) finder.findRequiredView(source, R.id.driver_star, "field 'mTvDriverStar'"), R.id.driver_star, "field 'mTvDriverStar'");
        target.mTvDriverModel = finder.castView((View) finder.findRequiredView(source, R.id.driver_model, "field 'mTvDriverModel'"), R.id.driver_model, "field 'mTvDriverModel'");
        target.mTvCarLabaring = finder.castView((View) finder.findRequiredView(source, R.id.carLabaring, "field 'mTvCarLabaring'"), R.id.carLabaring, "field 'mTvCarLabaring'");
        target.mTvBookingUsername = finder.castView((View) finder.findRequiredView(source, R.id.booking_username, "field 'mTvBookingUsername'"), R.id.booking_username, "field 'mTvBookingUsername'");
        target.mTvBookingTime = finder.castView((View) finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'"), R.id.booking_time, "field 'mTvBookingTime'");
        target.mTvCostCenter = finder.castView((View) finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'"), R.id.cost_center, "field 'mTvCostCenter'");
        target.mTvDriverCarLabaring = finder.castView((View) finder.findRequiredView(source, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'"), R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
        target.mTvDriverPhone = finder.castView((View) finder.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'"), R.id.driver_phone, "field 'mTvDriverPhone'");
        target.mTvCostCenterTitle = finder.castView((View) finder.findRequiredView(source, R.id.cost_center_title, "field 'mTvCostCenterTitle'"), R.id.cost_center_title, "field 'mTvCostCenterTitle'");
        target.mTvActualStartTime = finder.castView((View) finder.findRequiredView(source, R.id.actual_start_time, "field 'mTvActualStartTime'"), R.id.actual_start_time, "field 'mTvActualStartTime'");
        target.mTvActualEndTime = finder.castView((View) finder.findRequiredView(source, R.id.actual_end_time, "field 'mTvActualEndTime'"), R.id.actual_end_time, "field 'mTvActualEndTime'");
        target.mTvActualDistance = finder.castView((View) finder.findRequiredView(source, R.id.actual_distance, "field 'mTvActualDistance'"), R.id.actual_distance, "field 'mTvActualDistance'");
        target.mTvActualTime = finder.castView((View) finder.findRequiredView(source, R.id.actual_time, "field 'mTvActualTime'"), R.id.actual_time, "field 'mTvActualTime'");
        // These five fields and companyFailView are stored as plain View with no castView check,
        // so any widget type satisfies them. Only their presence in the layout is required.
        target.mVDriverLayout = (View) finder.findRequiredView(source, R.id.driver_layout, "field 'mVDriverLayout'");
        target.mVDissentBtn = (View) finder.findRequiredView(source, R.id.dissent_btn, "field 'mVDissentBtn'");
        target.mVOrderFeeLayout = (View) finder.findRequiredView(source, R.id.order_fee_layout, "field 'mVOrderFeeLayout'");
        target.mVDissentLayout = (View) finder.findRequiredView(source, R.id.dissent_layout, "field 'mVDissentLayout'");
        target.mVBookingTimeLayout = (View) finder.findRequiredView(source, R.id.booking_time_layout, "field 'mVBookingTimeLayout'");
        target.mLayoutDiverInfo = finder.castView((View) finder.findRequiredView(source, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'"), R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
        target.mLayoutBookingUsername = finder.castView((View) finder.findRequiredView(source, R.id.booking_username_layout, "field 'mLayoutBookingUsername'"), R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
        target.mLayoutadjustFee = finder.castView((View) finder.findRequiredView(source, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'"), R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
        target.mLayoutTime = finder.castView((View) finder.findRequiredView(source, R.id.time_layout, "field 'mLayoutTime'"), R.id.time_layout, "field 'mLayoutTime'");
        target.mLayoutDistance = finder.castView((View) finder.findRequiredView(source, R.id.distance_layout, "field 'mLayoutDistance'"), R.id.distance_layout, "field 'mLayoutDistance'");
        // The explicit ImageView cast is redundant with castView's own check, but it fixes the
        // inferred type for the assignment.
        target.mIDriverPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.driver_view, "field 'mIDriverPhoto'"), R.id.driver_view, "field 'mIDriverPhoto'");
        // One lookup serves both the field and the click handler, so the description mentions
        // both. If pay_btn is missing, the message names mPayBtn and payTaxi together.
        View view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'payTaxi'");
        target.mPayBtn = (PaperButton) finder.castView(view, R.id.pay_btn, "field 'mPayBtn'");
        // DebouncingOnClickListener drops a second click that arrives before its re-enable post
        // runs on the main thread. The flag behind this is shared by every debounced listener, so
        // quick taps on pay, cancel and call in the same frame trigger only the first handler. The
        // clicked view argument is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.payTaxi();
            }
        });
        // The local view is reused for the next handler-backed widget, so each listener is
        // attached right after its own lookup and before view is reassigned.
        view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelTaxi'");
        target.mCancelBtn = (PaperButton) finder.castView(view, R.id.cancel_btn, "field 'mCancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.cancelTaxi();
            }
        });
        target.city = finder.castView((View) finder.findRequiredView(source, R.id.city, "field 'city'"), R.id.city, "field 'city'");
        target.remarkOne = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'"), R.id.remarkOne, "field 'remarkOne'");
        target.remarkTwo = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'"), R.id.remarkTwo, "field 'remarkTwo'");
        target.remarkThree = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'"), R.id.remarkThree, "field 'remarkThree'");
        target.remarkView = finder.castView((View) finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'"), R.id.remark_view, "field 'remarkView'");
        target.remarkTitleOne = finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'"), R.id.remarkTitle_one, "field 'remarkTitleOne'");
        target.remarkTitleTwo = finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'"), R.id.remarkTitle_two, "field 'remarkTitleTwo'");
        target.remarkTitleThree = finder.castView((View) finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'"), R.id.remarkTitle_three, "field 'remarkTitleThree'");
        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        // call_mobile is bound as an ImageView that also acts as a button. Tapping it calls
        // callDriver through the same debouncing as the pay and cancel buttons.
        view = (View) finder.findRequiredView(source, R.id.call_mobile, "field 'callMobile' and method 'callDriver'");
        target.callMobile = (ImageView) finder.castView(view, R.id.call_mobile, "field 'callMobile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.callDriver();
            }
        });
        target.phoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
        target.cancelReason = finder.castView((View) finder.findRequiredView(source, R.id.cancel_reason, "field 'cancelReason'"), R.id.cancel_reason, "field 'cancelReason'");
        // This is the last required view. Because lookups happen in order, a layout missing
        // company_fail fails only after every earlier field has already been assigned.
        target.companyFailView = (View) finder.findRequiredView(source, R.id.company_fail, "field 'companyFailView'");
    }

    /**
     * unbind only nulls the target's fields. The click listeners set in bind stay attached to the
     * views and keep their reference to target, and no view is detached or changed.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind assigned them, one line per field, so adding
        // or removing a bound view means editing both methods to keep them in step.
        target.mTvOrderId = null;
        target.mTvStatus = null;
        target.mTvOrderCreateDate = null;
        target.mTvStartLoc = null;
        target.mTvDestLoc = null;
        target.mTvDriverName = null;
        target.mTvDriverCarPlate = null;
        target.mTvDriverStar = null;
        target.mTvDriverModel = null;
        target.mTvCarLabaring = null;
        target.mTvBookingUsername = null;
        target.mTvBookingTime = null;
        target.mTvCostCenter = null;
        target.mTvDriverCarLabaring = null;
        target.mTvDriverPhone = null;
        target.mTvCostCenterTitle = null;
        target.mTvActualStartTime = null;
        target.mTvActualEndTime = null;
        target.mTvActualDistance = null;
        target.mTvActualTime = null;
        target.mVDriverLayout = null;
        target.mVDissentBtn = null;
        target.mVOrderFeeLayout = null;
        target.mVDissentLayout = null;
        target.mVBookingTimeLayout = null;
        target.mLayoutDiverInfo = null;
        target.mLayoutBookingUsername = null;
        target.mLayoutadjustFee = null;
        target.mLayoutTime = null;
        target.mLayoutDistance = null;
        target.mIDriverPhoto = null;
        target.mPayBtn = null;
        target.mCancelBtn = null;
        target.city = null;
        target.remarkOne = null;
        target.remarkTwo = null;
        target.remarkThree = null;
        target.remarkView = null;
        target.remarkTitleOne = null;
        target.remarkTitleTwo = null;
        target.remarkTitleThree = null;
        target.swipeRefreshLayout = null;
        target.callMobile = null;
        target.phoneLayout = null;
        target.cancelReason = null;
        target.companyFailView = null;
    }
}
