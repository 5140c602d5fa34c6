/*
 * Wires the train order form: each required view id is found in the layout, cast to its field's
 * type and stored on the activity. Four views also get debounced click listeners, which call
 * submit1, submit2, selectPurpose and submit3 on the activity. bind must run after the layout is
 * inflated, since findRequiredView throws when an id is missing. unbind then clears each stored
 * field but leaves the listeners on the views.
 */
package com.quaritia.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class TrainOrderActivity$$ViewBinder<T extends TrainOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners below capture it and call its methods on
   * later taps.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each castView call repeats the id and description so that a type mismatch is reported
    // against the right field.
    target.contactName = finder.castView((View) finder.findRequiredView(source, R.id.contactor_name, "field 'contactName'"), R.id.contactor_name, "field 'contactName'");
    target.contactPhone = finder.castView((View) finder.findRequiredView(source, R.id.contactor_phone, "field 'contactPhone'"), R.id.contactor_phone, "field 'contactPhone'");
    target.contactEmail = finder.castView((View) finder.findRequiredView(source, R.id.contactor_email, "field 'contactEmail'"), R.id.contactor_email, "field 'contactEmail'");
    target.tripManagePrice = finder.castView((View) finder.findRequiredView(source, R.id.tripManage_price, "field 'tripManagePrice'"), R.id.tripManage_price, "field 'tripManagePrice'");
    target.seatPrice = finder.castView((View) finder.findRequiredView(source, R.id.seat_price, "field 'seatPrice'"), R.id.seat_price, "field 'seatPrice'");
    View view;
    // The contactor view is both a field and a click target, so one lookup feeds both, and its
    // description names the field and submit1 together.
    view = (View) finder.findRequiredView(source, R.id.contactor, "field 'contactText' and method 'submit1'");
    target.contactText = finder.castView(view, R.id.contactor, "field 'contactText'");
    // The debouncing listener drops a tap that arrives right after the previous one, so a quick
    // double tap calls submit1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit1();
      }
    });
    target.departTime = finder.castView((View) finder.findRequiredView(source, R.id.depart_time, "field 'departTime'"), R.id.depart_time, "field 'departTime'");
    target.departStation = finder.castView((View) finder.findRequiredView(source, R.id.depart_station, "field 'departStation'"), R.id.depart_station, "field 'departStation'");
    target.duration = finder.castView((View) finder.findRequiredView(source, R.id.duration, "field 'duration'"), R.id.duration, "field 'duration'");
    target.arriveTime = finder.castView((View) finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'"), R.id.arrive_time, "field 'arriveTime'");
    target.arriveStation = finder.castView((View) finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'"), R.id.arrive_station, "field 'arriveStation'");
    target.seatName = finder.castView((View) finder.findRequiredView(source, R.id.seat_name, "field 'seatName'"), R.id.seat_name, "field 'seatName'");
    target.notice = finder.castView((View) finder.findRequiredView(source, R.id.train_seat_notice, "field 'notice'"), R.id.train_seat_notice, "field 'notice'");
    // reasonLayout is stored as a plain View with no castView step, so no type check is made for
    // it.
    target.reasonLayout = (View) finder.findRequiredView(source, R.id.reason_card_view, "field 'reasonLayout'");
    target.ruleText = finder.castView((View) finder.findRequiredView(source, R.id.seat_type_text, "field 'ruleText'"), R.id.seat_type_text, "field 'ruleText'");
    target.reasonSpinner = finder.castView((View) finder.findRequiredView(source, R.id.spinner_seat_type_reason, "field 'reasonSpinner'"), R.id.spinner_seat_type_reason, "field 'reasonSpinner'");
    target.passengerList = finder.castView((View) finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'"), R.id.passenger_list, "field 'passengerList'");
    target.linkManDrawable = finder.castView((View) finder.findRequiredView(source, R.id.trash, "field 'linkManDrawable'"), R.id.trash, "field 'linkManDrawable'");
    target.mOrderPrice = finder.castView((View) finder.findRequiredView(source, R.id.order_total_price, "field 'mOrderPrice'"), R.id.order_total_price, "field 'mOrderPrice'");
    target.mServerFeePrice = finder.castView((View) finder.findRequiredView(source, R.id.service_fee_price, "field 'mServerFeePrice'"), R.id.service_fee_price, "field 'mServerFeePrice'");
    target.mServerFeeLayout = finder.castView((View) finder.findRequiredView(source, R.id.service_fee_layout, "field 'mServerFeeLayout'"), R.id.service_fee_layout, "field 'mServerFeeLayout'");
    target.mTripManageLayout = finder.castView((View) finder.findRequiredView(source, R.id.tripManage_layout, "field 'mTripManageLayout'"), R.id.tripManage_layout, "field 'mTripManageLayout'");
    target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.train_fill_order_scrollView, "field 'mScrollView'"), R.id.train_fill_order_scrollView, "field 'mScrollView'");
    // edit_btn feeds both the addTrainPassengerBtn field and the submit2 handler from a single
    // lookup.
    view = (View) finder.findRequiredView(source, R.id.edit_btn, "field 'addTrainPassengerBtn' and method 'submit2'");
    target.addTrainPassengerBtn = finder.castView(view, R.id.edit_btn, "field 'addTrainPassengerBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // submit2 takes no argument, so the tapped view p0 is dropped.
        target.submit2();
      }
    });
    // The three remark labels and their three input layouts are bound as separate fields, so each
    // remark row's label and input can be reached on its own.
    target.remarkOneText = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'"), R.id.remarkOne, "field 'remarkOneText'");
    target.remarkTwoText = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'"), R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkThreeText = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'"), R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkOneInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'"), R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkTwoInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'"), R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkThreeInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'"), R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.phoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    // Like reasonLayout, the travel goal container is stored uncast as a plain View.
    target.mLayoutTravelGoal = (View) finder.findRequiredView(source, R.id.train_travel_goal_layout, "field 'mLayoutTravelGoal'");
    target.mEtTravelRemark = finder.castView((View) finder.findRequiredView(source, R.id.train_travel_remark, "field 'mEtTravelRemark'"), R.id.train_travel_remark, "field 'mEtTravelRemark'");
    // The trip purpose view is both stored and made clickable, sending debounced taps to
    // selectPurpose.
    view = (View) finder.findRequiredView(source, R.id.train_trip_purpose, "field 'mTvTravelGoalView' and method 'selectPurpose'");
    target.mTvTravelGoalView = finder.castView(view, R.id.train_trip_purpose, "field 'mTvTravelGoalView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectPurpose();
      }
    });
    // The submit button has no field: it is looked up only to attach a listener, and it is the one
    // handler here that passes the tapped view on.
    view = (View) finder.findRequiredView(source, R.id.submit_btn, "method 'submit3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the submit button itself, since this listener is set only on that view.
        target.submit3(p0);
      }
    });
  }

  /**
   * Nulls each field that bind assigned, in the same order. submit_btn has no field, so nothing is
   * cleared for it, and the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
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
