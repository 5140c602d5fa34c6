/*
 * Binds the views of TrainOrderDetailActivity's layout to its fields and wires three buttons to
 * its handlers. bind looks up each id in source through the finder, casts the view to the field's
 * declared type where needed, and stores it on target. unbind later sets each of those fields back
 * to null. Every lookup is required, so bind only works once the layout holding all these ids is
 * in place. The pay, cancel and refund views forward their taps to payTrain, cancel and refund.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class TrainOrderDetailActivity$$ViewBinder<T extends com.syvovio.android.user.activity.TrainOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup, so each find line must stay paired with the
   * cast or assignment right after it, on the same id. target receives the fields, and source is
   * what the finder searches. Because every lookup is required, binding stops at the first missing
   * id with an exception, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only feeds the error message: a layout without R.id.order_id is reported
    // against field 'mTvOrderNumber'.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    // castView converts the found view to the field's declared type. A layout view of another
    // class fails here, with the same description, rather than later where the field is used.
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderDate'");
    target.mTvOrderDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderDate'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.number, "field 'mTvTrainNumber'");
    target.mTvTrainNumber = finder.castView(view, R.id.number, "field 'mTvTrainNumber'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'mTvFromStation'");
    target.mTvFromStation = finder.castView(view, R.id.depart_station, "field 'mTvFromStation'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'mTvToStation'");
    target.mTvToStation = finder.castView(view, R.id.arrive_station, "field 'mTvToStation'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'mTvDepartTime'");
    target.mTvDepartTime = finder.castView(view, R.id.depart_time, "field 'mTvDepartTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvDepartDate'");
    target.mTvDepartDate = finder.castView(view, R.id.date, "field 'mTvDepartDate'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.contactor, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'mTvContactorPhone'");
    target.mTvContactorPhone = finder.castView(view, R.id.contactor_phone, "field 'mTvContactorPhone'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.serverfee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    target.mTvServerfeeTitle = finder.castView(view, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'mTvSeatName'");
    target.mTvSeatName = finder.castView(view, R.id.seat_name, "field 'mTvSeatName'");
    view = finder.findRequiredView(source, R.id.price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    target.mTvTripManagePrice = finder.castView(view, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    view = finder.findRequiredView(source, R.id.reason_seat, "field 'mTvReasonSeat'");
    target.mTvReasonSeat = finder.castView(view, R.id.reason_seat, "field 'mTvReasonSeat'");
    // The description names both a field and a handler because this single view serves two
    // bindings: the field assignment and the click listener below.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payTrain'");
    // Stored without castView, so this field holds a plain View and no type check is made.
    target.mVPayBtn = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a quick
    // double tap runs payTrain once. Its enable flag is shared by all such listeners, so a tap
    // here also briefly ignores taps on cancel and refund. doClick passes the tapped view on.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.payTrain(v);
      }
    });
    // The contact layout is kept as a plain View with no listener. Only pay, cancel and refund get
    // click handlers in this binder.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mVContactLayout'");
    target.mVContactLayout = view;
    // Same pattern as the pay button: the raw view is stored and taps go to cancel(v).
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancel'");
    target.mVCancelBtn = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.cancel(v);
      }
    });
    // Refund repeats the pattern, forwarding taps to refund(v).
    view = finder.findRequiredView(source, R.id.refund_btn, "field 'mVRefundBtn' and method 'refund'");
    target.mVRefundBtn = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.refund(v);
      }
    });
    // From here on, container layouts go through castView, so each field's declared type must be a
    // class the XML view actually is.
    view = finder.findRequiredView(source, R.id.train_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.train_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    target.mLayoutOrderAmount = finder.castView(view, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    view = finder.findRequiredView(source, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassenger'");
    target.mLayoutPassenger = finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassenger'");
    view = finder.findRequiredView(source, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    target.mLayoutTicket = finder.castView(view, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    view = finder.findRequiredView(source, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    target.mLayoutTrainReason = finder.castView(view, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.seatType_layout, "field 'mLayoutSeatList'");
    target.mLayoutSeatList = finder.castView(view, R.id.seatType_layout, "field 'mLayoutSeatList'");
    view = finder.findRequiredView(source, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    target.mLayoutZdeReason = finder.castView(view, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    // Remark values and their titles use separate ids (remarkOne versus remarkTitle_one). The
    // enclosing remark_view is bound on its own as remarkView.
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
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // From here, field names differ from ids, for example R.id.zde_travel_layout goes to
    // travelLayout and R.id.reason_text to travelReasonText. Search by id, not by field name, when
    // changing the layout.
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.zde_travel_layout, "field 'travelLayout'");
    target.travelLayout = finder.castView(view, R.id.zde_travel_layout, "field 'travelLayout'");
    view = finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    target.travelReasonLayout = finder.castView(view, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    view = finder.findRequiredView(source, R.id.reason_text, "field 'travelReasonText'");
    target.travelReasonText = finder.castView(view, R.id.reason_text, "field 'travelReasonText'");
    view = finder.findRequiredView(source, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    target.travelRemarkLayout = finder.castView(view, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.remark_text, "field 'travelRemarkText'");
    target.travelRemarkText = finder.castView(view, R.id.remark_text, "field 'travelRemarkText'");
    // Last required lookup: a layout lacking train_hint fails only after every earlier field has
    // been assigned.
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
  }

  /**
   * Sets each field that bind assigned back to null, in the same order, so the activity no longer
   * holds references to these views. The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderDate = null;
    target.mTvOrderAmount = null;
    target.mTvTrainNumber = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mTvDepartTime = null;
    target.mTvDepartDate = null;
    target.mTvArriveTime = null;
    target.mTvContact = null;
    target.mTvContactorPhone = null;
    target.mTvServiceFee = null;
    target.mTvServerfeeTitle = null;
    target.mTvSeatName = null;
    target.mTvPrice = null;
    target.mTvTripManagePrice = null;
    target.mTvReasonSeat = null;
    target.mVPayBtn = null;
    target.mVContactLayout = null;
    target.mVCancelBtn = null;
    target.mVRefundBtn = null;
    target.mLayoutCost = null;
    target.mLayoutServiceFee = null;
    target.mLayoutPassengerList = null;
    target.mLayoutOrderAmount = null;
    target.mLayoutUserInfo = null;
    target.mLayoutPassenger = null;
    target.mLayoutTicket = null;
    target.mLayoutTrainReason = null;
    target.mLayoutReason = null;
    target.mLayoutSeatList = null;
    target.mLayoutZdeReason = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.phoneLayout = null;
    target.travelLayout = null;
    target.travelReasonLayout = null;
    target.travelReasonText = null;
    target.travelRemarkLayout = null;
    target.travelRemarkText = null;
    target.mTvTrainHint = null;
  }
}
