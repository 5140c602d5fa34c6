/*
 * Connects the train order form to its layout through ButterKnife's Finder. bind looks up each
 * required view in source, casts it into the named field of the target, and attaches debouncing
 * click listeners that call pickContact, editFirstPassenger, selectPurpose and
 * checkAndSubmitOrder. A missing view makes findRequiredView throw, with the description string
 * naming the field or method. unbind nulls every field that bind set but leaves the click
 * listeners on the views.
 */
package com.veltatro.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class TrainOrderActivity$$ViewBinder<T extends com.veltatro.android.train.activity.TrainOrderActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups run in a fixed sequence, so the first missing id stops binding and leaves every
    // later field unset.
    view = finder.findRequiredView(source, R.id.contactor_name, "field 'contactName'");
    target.contactName = finder.castView(view, R.id.contactor_name, "field 'contactName'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'contactPhone'");
    target.contactPhone = finder.castView(view, R.id.contactor_phone, "field 'contactPhone'");
    view = finder.findRequiredView(source, R.id.contactor_email, "field 'contactEmail'");
    target.contactEmail = finder.castView(view, R.id.contactor_email, "field 'contactEmail'");
    view = finder.findRequiredView(source, R.id.tripManage_price, "field 'tripManagePrice'");
    target.tripManagePrice = finder.castView(view, R.id.tripManage_price, "field 'tripManagePrice'");
    view = finder.findRequiredView(source, R.id.seat_price, "field 'seatPrice'");
    target.seatPrice = finder.castView(view, R.id.seat_price, "field 'seatPrice'");
    // A tap on the contact field runs pickContact. Like every handler here, it goes through a
    // debouncing listener, so rapid repeat taps run it only once.
    view = finder.findRequiredView(source, R.id.contactor, "field 'contactText' and method 'pickContact'");
    target.contactText = finder.castView(view, R.id.contactor, "field 'contactText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view p0 is dropped; pickContact takes no arguments.
          target.pickContact();
        }
      });
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'seatName'");
    target.seatName = finder.castView(view, R.id.seat_name, "field 'seatName'");
    view = finder.findRequiredView(source, R.id.train_seat_notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.train_seat_notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.reason_card_view, "field 'reasonLayout'");
    // reasonLayout, like mLayoutTravelGoal further down, is kept as a plain View with no castView
    // step.
    target.reasonLayout = view;
    view = finder.findRequiredView(source, R.id.seat_type_text, "field 'ruleText'");
    target.ruleText = finder.castView(view, R.id.seat_type_text, "field 'ruleText'");
    view = finder.findRequiredView(source, R.id.spinner_seat_type_reason, "field 'reasonSpinner'");
    target.reasonSpinner = finder.castView(view, R.id.spinner_seat_type_reason, "field 'reasonSpinner'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    view = finder.findRequiredView(source, R.id.trash, "field 'linkManDrawable'");
    target.linkManDrawable = finder.castView(view, R.id.trash, "field 'linkManDrawable'");
    view = finder.findRequiredView(source, R.id.order_total_price, "field 'mOrderPrice'");
    target.mOrderPrice = finder.castView(view, R.id.order_total_price, "field 'mOrderPrice'");
    view = finder.findRequiredView(source, R.id.service_fee_price, "field 'mServerFeePrice'");
    target.mServerFeePrice = finder.castView(view, R.id.service_fee_price, "field 'mServerFeePrice'");
    view = finder.findRequiredView(source, R.id.service_fee_layout, "field 'mServerFeeLayout'");
    target.mServerFeeLayout = finder.castView(view, R.id.service_fee_layout, "field 'mServerFeeLayout'");
    view = finder.findRequiredView(source, R.id.tripManage_layout, "field 'mTripManageLayout'");
    target.mTripManageLayout = finder.castView(view, R.id.tripManage_layout, "field 'mTripManageLayout'");
    // castView fails if the found view does not match the field's declared type, so changing a
    // view's class in the layout needs the field type changed too.
    view = finder.findRequiredView(source, R.id.train_fill_order_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.train_fill_order_scrollView, "field 'mScrollView'");
    // The edit button both fills a field and runs editFirstPassenger; the handler is attached to the same
    // view that was just cast.
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'addTrainPassengerBtn' and method 'editFirstPassenger'");
    target.addTrainPassengerBtn = finder.castView(view, R.id.edit_btn, "field 'addTrainPassengerBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.editFirstPassenger();
        }
      });
    // The three remark text views and their three input layouts are bound as separate fields, one
    // pair per remark.
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
    target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
    view = finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkOneInput = finder.castView(view, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    view = finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkTwoInput = finder.castView(view, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    view = finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.remarkThreeInput = finder.castView(view, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.train_travel_goal_layout, "field 'mLayoutTravelGoal'");
    target.mLayoutTravelGoal = view;
    view = finder.findRequiredView(source, R.id.train_travel_remark, "field 'mEtTravelRemark'");
    target.mEtTravelRemark = finder.castView(view, R.id.train_travel_remark, "field 'mEtTravelRemark'");
    // The travel-purpose view is both a field and the selectPurpose trigger, like the contact and
    // edit views above.
    view = finder.findRequiredView(source, R.id.train_trip_purpose, "field 'mTvTravelGoalView' and method 'selectPurpose'");
    target.mTvTravelGoalView = finder.castView(view, R.id.train_trip_purpose, "field 'mTvTravelGoalView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectPurpose();
        }
      });
    // The submit button is bound for its click only, so it has no field and no entry in unbind; it
    // is the one handler that receives the clicked view.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'checkAndSubmitOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.checkAndSubmitOrder(p0);
        }
      });
  }

  /**
   * After this the target's view fields are null, so target code that touches them must not run
   * until bind is called again.
   */
  @Override
  public void unbind(T target) {
    target.contactName = null;
    target.contactPhone = null;
    target.contactEmail = null;
    target.tripManagePrice = null;
    target.seatPrice = null;
    target.contactText = null;
    target.departTime = null;
    target.departStation = null;
    target.duration = null;
    target.arriveTime = null;
    target.arriveStation = null;
    target.seatName = null;
    target.notice = null;
    target.reasonLayout = null;
    target.ruleText = null;
    target.reasonSpinner = null;
    target.passengerList = null;
    target.linkManDrawable = null;
    target.mOrderPrice = null;
    target.mServerFeePrice = null;
    target.mServerFeeLayout = null;
    target.mTripManageLayout = null;
    target.mScrollView = null;
    target.addTrainPassengerBtn = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
    target.remarkOneInput = null;
    target.remarkTwoInput = null;
    target.remarkThreeInput = null;
    target.phoneLayout = null;
    target.mLayoutTravelGoal = null;
    target.mEtTravelRemark = null;
    target.mTvTravelGoalView = null;
  }
}
