/*
 * Connects the detail screen's fields to views in an inflated layout and wires three of its
 * buttons to screen methods. bind looks up each view by resource id in the given source, casts it
 * to the field's declared type, stores it on the target, and for the pay, cancel and call buttons
 * attaches a debounced click listener that calls back into the target. unbind later sets every
 * field that bind filled back to null. bind must run after the layout exists in the source, and
 * the fields are only valid between bind and unbind.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

/**
 * The type parameter lets the same binder serve any subclass of the detail screen, because every
 * field and method it touches is reached through the target.
 */
public class TaxiOrderDetailActivity$$ViewBinder<T extends TaxiOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how ids are looked up in source, so the same steps work whether the source
   * is an activity, a view or a dialog; target receives the results.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is missing from source; the quoted text
    // only names the field in that error, so a layout without order_id stops binding here rather
    // than leaving a null field.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    // castView converts the found view to the type of the receiving field, inferred from the
    // assignment, and reports the same field description if the view has another type.
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateDate'");
    target.mTvOrderCreateDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderCreateDate'");
    view = finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLoc'");
    target.mTvStartLoc = finder.castView(view, R.id.start_loc, "field 'mTvStartLoc'");
    view = finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLoc'");
    target.mTvDestLoc = finder.castView(view, R.id.dest_loc, "field 'mTvDestLoc'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.driver_name, "field 'mTvDriverName'");
    view = finder.findRequiredView(source, R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
    target.mTvDriverCarPlate = finder.castView(view, R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
    view = finder.findRequiredView(source, R.id.driver_star, "field 'mTvDriverStar'");
    target.mTvDriverStar = finder.castView(view, R.id.driver_star, "field 'mTvDriverStar'");
    view = finder.findRequiredView(source, R.id.driver_model, "field 'mTvDriverModel'");
    target.mTvDriverModel = finder.castView(view, R.id.driver_model, "field 'mTvDriverModel'");
    view = finder.findRequiredView(source, R.id.carLabaring, "field 'mTvCarLabaring'");
    target.mTvCarLabaring = finder.castView(view, R.id.carLabaring, "field 'mTvCarLabaring'");
    view = finder.findRequiredView(source, R.id.booking_username, "field 'mTvBookingUsername'");
    target.mTvBookingUsername = finder.castView(view, R.id.booking_username, "field 'mTvBookingUsername'");
    view = finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvBookingTime = finder.castView(view, R.id.booking_time, "field 'mTvBookingTime'");
    view = finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'");
    target.mTvCostCenter = finder.castView(view, R.id.cost_center, "field 'mTvCostCenter'");
    view = finder.findRequiredView(source, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
    target.mTvDriverCarLabaring = finder.castView(view, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'");
    target.mTvDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTvDriverPhone'");
    view = finder.findRequiredView(source, R.id.cost_center_title, "field 'mTvCostCenterTitle'");
    target.mTvCostCenterTitle = finder.castView(view, R.id.cost_center_title, "field 'mTvCostCenterTitle'");
    view = finder.findRequiredView(source, R.id.actual_start_time, "field 'mTvActualStartTime'");
    target.mTvActualStartTime = finder.castView(view, R.id.actual_start_time, "field 'mTvActualStartTime'");
    view = finder.findRequiredView(source, R.id.actual_end_time, "field 'mTvActualEndTime'");
    target.mTvActualEndTime = finder.castView(view, R.id.actual_end_time, "field 'mTvActualEndTime'");
    view = finder.findRequiredView(source, R.id.actual_distance, "field 'mTvActualDistance'");
    target.mTvActualDistance = finder.castView(view, R.id.actual_distance, "field 'mTvActualDistance'");
    view = finder.findRequiredView(source, R.id.actual_time, "field 'mTvActualTime'");
    target.mTvActualTime = finder.castView(view, R.id.actual_time, "field 'mTvActualTime'");
    // These fields are plain View references, so the view is stored without a cast and any view
    // type in the layout is accepted.
    view = finder.findRequiredView(source, R.id.driver_layout, "field 'mVDriverLayout'");
    target.mVDriverLayout = view;
    view = finder.findRequiredView(source, R.id.dissent_btn, "field 'mVDissentBtn'");
    target.mVDissentBtn = view;
    view = finder.findRequiredView(source, R.id.order_fee_layout, "field 'mVOrderFeeLayout'");
    target.mVOrderFeeLayout = view;
    view = finder.findRequiredView(source, R.id.dissent_layout, "field 'mVDissentLayout'");
    target.mVDissentLayout = view;
    view = finder.findRequiredView(source, R.id.booking_time_layout, "field 'mVBookingTimeLayout'");
    target.mVBookingTimeLayout = view;
    // From here casts resume; the layout fields must be declared with a type the found view can
    // actually be cast to.
    view = finder.findRequiredView(source, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
    target.mLayoutDiverInfo = finder.castView(view, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
    view = finder.findRequiredView(source, R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
    target.mLayoutBookingUsername = finder.castView(view, R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
    view = finder.findRequiredView(source, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
    target.mLayoutadjustFee = finder.castView(view, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mLayoutTime'");
    target.mLayoutTime = finder.castView(view, R.id.time_layout, "field 'mLayoutTime'");
    view = finder.findRequiredView(source, R.id.distance_layout, "field 'mLayoutDistance'");
    target.mLayoutDistance = finder.castView(view, R.id.distance_layout, "field 'mLayoutDistance'");
    view = finder.findRequiredView(source, R.id.driver_view, "field 'mIDriverPhoto'");
    target.mIDriverPhoto = finder.castView(view, R.id.driver_view, "field 'mIDriverPhoto'");
    // The description names both the field and the click method, so a missing pay_btn produces an
    // error that also mentions payTaxi.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'payTaxi'");
    target.mPayBtn = finder.castView(view, R.id.pay_btn, "field 'mPayBtn'");
    // The listener must be attached before view is reassigned on the next lookup, since view is
    // the only handle to this button at this point.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final so the anonymous listener can capture it; each click therefore calls
        // payTaxi on the same screen instance that was bound.
        target.payTaxi();
      }
    });
    // Same pattern as the pay button: look up, cast into mCancelBtn, then attach a listener to the
    // same view object.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelTaxi'");
    target.mCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Clicks reaching doClick have already passed the debouncing check, so a rapid double tap
        // reaches cancelTaxi only once before that check resets.
        target.cancelTaxi();
      }
    });
    // The remaining fields, including city, the three remarks and their titles, follow the same
    // required lookup and cast rule as the fields above.
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    view = finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // Only the id is checked here; whatever the field expects of this view is enforced by the cast
    // and not by the lookup.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // Third and last button with a handler; the phone call is started by target.callDriver, not by
    // this binder.
    view = finder.findRequiredView(source, R.id.call_mobile, "field 'callMobile' and method 'callDriver'");
    target.callMobile = finder.castView(view, R.id.call_mobile, "field 'callMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callDriver();
      }
    });
    // phoneLayout and cancelReason are looked up after the call button, so a failure on either
    // happens after all three listeners are attached.
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.cancel_reason, "field 'cancelReason'");
    target.cancelReason = finder.castView(view, R.id.cancel_reason, "field 'cancelReason'");
    // companyFailView is kept as an uncast View, like the layout fields near the start of bind.
    view = finder.findRequiredView(source, R.id.company_fail, "field 'companyFailView'");
    target.companyFailView = view;
  }

  /**
   * Clears each field that bind assigned, in the same order, so the screen no longer holds
   * references to views it got from the layout.
   */
  @Override public void unbind(T target) {
    // Setting a field to null here does not change the view itself; listeners attached in bind
    // stay on the views and still refer to target.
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
    // After this last assignment, using any of these fields on the target gives a null reference
    // until bind runs again.
    target.companyFailView = null;
  }
}
