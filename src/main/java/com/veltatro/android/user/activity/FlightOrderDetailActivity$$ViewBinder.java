/*
 * Connects the view fields and click handlers of FlightOrderDetailActivity to the views of its
 * inflated layout, and clears those fields again. bind looks up each view by resource id in source
 * through the Finder. Where the target field is narrower than View, it casts the view to the
 * field's type, then stores it. Four buttons and one extra view also get debounced click listeners
 * that call cancelFlight, returnTicket, changeTicket, payFlight or intentApprovalOrder on the
 * target. unbind sets the same fields back to null. bind must run only after a layout containing
 * every listed id is in place, because each lookup is required.
 */
package com.veltatro.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * Typed on T so the binder serves FlightOrderDetailActivity and any subclass of it. The fields it
 * writes must not be private, because this class assigns them directly from the same package.
 */
public class FlightOrderDetailActivity$$ViewBinder<T extends FlightOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched, so source may be the activity itself or a view
   * containing the layout. Each field follows the same find-then-store steps, one after another.
   * The quoted string passed with each call names the field, and any bound method, and only
   * appears in the exception message. If an id is absent or has the wrong view type, binding stops
   * at that line, keeping the fields set before it and leaving all later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and holds the untyped view between finding and storing.
    // The click listeners don't read it: each doClick receives its own view parameter and only
    // calls into target.
    View view;
    // findRequiredView throws instead of returning null. A layout without flight_order_scrollView
    // therefore fails here, naming orderScrollView, rather than later with a null field in the
    // activity.
    view = (View) finder.findRequiredView(source, R.id.flight_order_scrollView, "field 'orderScrollView'");
    // castView casts to the declared type of orderScrollView, inferred from this assignment. If
    // the layout's view class doesn't match the field type, the error carries the same description
    // instead of being a bare ClassCastException.
    target.orderScrollView = finder.castView(view, R.id.flight_order_scrollView, "field 'orderScrollView'");
    view = (View) finder.findRequiredView(source, R.id.travel_reason_view, "field 'travelReasonView'");
    target.travelReasonView = finder.castView(view, R.id.travel_reason_view, "field 'travelReasonView'");
    view = (View) finder.findRequiredView(source, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    target.travelReasonRemarkView = finder.castView(view, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    // Field names and ids often differ, for example orderNumber from order_id here. When renaming
    // a view in the layout, search by id rather than by field name.
    view = (View) finder.findRequiredView(source, R.id.order_id, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_id, "field 'orderNumber'");
    view = (View) finder.findRequiredView(source, R.id.serverfee_title, "field 'serviceFeeTitle'");
    target.serviceFeeTitle = finder.castView(view, R.id.serverfee_title, "field 'serviceFeeTitle'");
    view = (View) finder.findRequiredView(source, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    target.sendTicketFeeTitle = finder.castView(view, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    view = (View) finder.findRequiredView(source, R.id.insurance_label, "field 'insuranceFeeLabel'");
    target.insuranceFeeLabel = finder.castView(view, R.id.insurance_label, "field 'insuranceFeeLabel'");
    // The generic id status feeds myStatusTv. A second view with the same id elsewhere in source
    // could be matched instead, depending on how the finder searches.
    view = (View) finder.findRequiredView(source, R.id.status, "field 'myStatusTv'");
    target.myStatusTv = finder.castView(view, R.id.status, "field 'myStatusTv'");
    view = (View) finder.findRequiredView(source, R.id.order_create_date, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.order_create_date, "field 'orderDate'");
    view = (View) finder.findRequiredView(source, R.id.air_line, "field 'airLine'");
    target.airLine = finder.castView(view, R.id.air_line, "field 'airLine'");
    view = (View) finder.findRequiredView(source, R.id.air_linenumber, "field 'airLinenumber'");
    target.airLinenumber = finder.castView(view, R.id.air_linenumber, "field 'airLinenumber'");
    view = (View) finder.findRequiredView(source, R.id.take_off_date, "field 'takeOffDate'");
    target.takeOffDate = finder.castView(view, R.id.take_off_date, "field 'takeOffDate'");
    view = (View) finder.findRequiredView(source, R.id.take_off_time, "field 'takeoffTime'");
    target.takeoffTime = finder.castView(view, R.id.take_off_time, "field 'takeoffTime'");
    // departAirport is read from take_off_city, not an airport id, so a change to either name must
    // keep this pairing.
    view = (View) finder.findRequiredView(source, R.id.take_off_city, "field 'departAirport'");
    target.departAirport = finder.castView(view, R.id.take_off_city, "field 'departAirport'");
    view = (View) finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = (View) finder.findRequiredView(source, R.id.arrive_airport, "field 'arriveAirPort'");
    target.arriveAirPort = finder.castView(view, R.id.arrive_airport, "field 'arriveAirPort'");
    view = (View) finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.order_amount_title, "field 'orderAmountTitle'");
    target.orderAmountTitle = finder.castView(view, R.id.order_amount_title, "field 'orderAmountTitle'");
    view = (View) finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = (View) finder.findRequiredView(source, R.id.contactor_list, "field 'contactorList'");
    target.contactorList = finder.castView(view, R.id.contactor_list, "field 'contactorList'");
    view = (View) finder.findRequiredView(source, R.id.boarding_price, "field 'boardingPrice'");
    target.boardingPrice = finder.castView(view, R.id.boarding_price, "field 'boardingPrice'");
    view = (View) finder.findRequiredView(source, R.id.boarding_title, "field 'boardingTitle'");
    target.boardingTitle = finder.castView(view, R.id.boarding_title, "field 'boardingTitle'");
    view = (View) finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    view = (View) finder.findRequiredView(source, R.id.contactor_layout, "field 'contorLayout'");
    // contorLayout is stored exactly as found, with no cast. This compiles only because the field
    // accepts a plain View. The same direct assignment recurs for reasonDaysView, otherLayout,
    // layout2, approvalLayout and a few other container fields.
    target.contorLayout = view;
    view = (View) finder.findRequiredView(source, R.id.tax_price, "field 'taxPrice'");
    target.taxPrice = finder.castView(view, R.id.tax_price, "field 'taxPrice'");
    // The description names both a field and a method because this one lookup both stores
    // cancelBtn and attaches its click handler. A missing id therefore breaks both.
    view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelFlight'");
    target.cancelBtn = view;
    // The listener is attached right after the field is stored, and the final parameter target is
    // what the listener reaches on click. DebouncingOnClickListener ignores a click that arrives
    // while an earlier debounced click is pending, until it re-enables itself by posting to the
    // view. A quick double tap thus calls cancelFlight once. The flag is shared by all such
    // listeners, so a second tap on another of these buttons in that window is dropped too.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          // cancelFlight takes no arguments, so the clicked view is not passed on. Renaming or
          // changing its parameters in the activity breaks this call.
          target.cancelFlight();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tgq_text, "field 'changeText'");
    target.changeText = finder.castView(view, R.id.tgq_text, "field 'changeText'");
    view = (View) finder.findRequiredView(source, R.id.serverfee_price, "field 'serverfeePrice'");
    target.serverfeePrice = finder.castView(view, R.id.serverfee_price, "field 'serverfeePrice'");
    view = (View) finder.findRequiredView(source, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    target.sendTicketPrice = finder.castView(view, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    view = (View) finder.findRequiredView(source, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    target.extraMessageLayout = finder.castView(view, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    view = (View) finder.findRequiredView(source, R.id.extraMessage, "field 'extraMessage'");
    target.extraMessage = finder.castView(view, R.id.extraMessage, "field 'extraMessage'");
    view = (View) finder.findRequiredView(source, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    target.insuranceFeePrice = finder.castView(view, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    view = (View) finder.findRequiredView(source, R.id.deliveryAddress, "field 'deliveryAddress'");
    target.deliveryAddress = finder.castView(view, R.id.deliveryAddress, "field 'deliveryAddress'");
    view = (View) finder.findRequiredView(source, R.id.reason_days, "field 'reasonDays'");
    target.reasonDays = finder.castView(view, R.id.reason_days, "field 'reasonDays'");
    view = (View) finder.findRequiredView(source, R.id.reason_price, "field 'reasonPrice'");
    target.reasonPrice = finder.castView(view, R.id.reason_price, "field 'reasonPrice'");
    view = (View) finder.findRequiredView(source, R.id.reason_rate, "field 'reasonRate'");
    target.reasonRate = finder.castView(view, R.id.reason_rate, "field 'reasonRate'");
    view = (View) finder.findRequiredView(source, R.id.reason_title, "field 'reasonTitle'");
    target.reasonTitle = finder.castView(view, R.id.reason_title, "field 'reasonTitle'");
    view = (View) finder.findRequiredView(source, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    target.reasonZDepthShadowLayout = finder.castView(view, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    view = (View) finder.findRequiredView(source, R.id.reason_layout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.reason_layout, "field 'reasonLayout'");
    view = (View) finder.findRequiredView(source, R.id.reason_days_view, "field 'reasonDaysView'");
    // reasonDaysView and reasonPriceView are kept as plain View while the nearby reasonDays and
    // reasonPrice are cast. Only the latter two can be used with a narrower type without a cast in
    // the activity.
    target.reasonDaysView = view;
    view = (View) finder.findRequiredView(source, R.id.reason_price_view, "field 'reasonPriceView'");
    target.reasonPriceView = view;
    view = (View) finder.findRequiredView(source, R.id.endorseList_layout, "field 'endorseListLayout'");
    target.endorseListLayout = finder.castView(view, R.id.endorseList_layout, "field 'endorseListLayout'");
    view = (View) finder.findRequiredView(source, R.id.other_layout, "field 'otherLayout'");
    target.otherLayout = view;
    view = (View) finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = view;
    view = (View) finder.findRequiredView(source, R.id.order_amount_layout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.order_amount_layout, "field 'amountLayout'");
    // Same store-then-listen pattern as cancelBtn. A click on return_btn calls returnTicket, and
    // the view is not passed.
    view = (View) finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'returnTicket'");
    target.returnBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.returnTicket();
        }
      });
    // change_btn follows the same pattern and leads to changeTicket, again without the view.
    view = (View) finder.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'changeTicket'");
    target.changeBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.changeTicket();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.return_change_layout, "field 'returnChangeLayout'");
    target.returnChangeLayout = finder.castView(view, R.id.return_change_layout, "field 'returnChangeLayout'");
    view = (View) finder.findRequiredView(source, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    target.changeMessageLayout = finder.castView(view, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    view = (View) finder.findRequiredView(source, R.id.flight_null_view, "field 'flightNullView'");
    target.flightNullView = finder.castView(view, R.id.flight_null_view, "field 'flightNullView'");
    // pay_btn is the fourth button stored as a field with a handler attached.
    view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payFlight'");
    target.payBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          // payFlight is the only handler given the clicked view, so it must keep a single View
          // parameter for this call to compile.
          target.payFlight(
            view);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus'");
    target.approvalStatus = finder.castView(view, R.id.approval_status, "field 'approvalStatus'");
    view = (View) finder.findRequiredView(source, R.id.approval_name, "field 'approvalName'");
    target.approvalName = finder.castView(view, R.id.approval_name, "field 'approvalName'");
    view = (View) finder.findRequiredView(source, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    target.approvalRejectReason = finder.castView(view, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    view = (View) finder.findRequiredView(source, R.id.approval_remark, "field 'approvalRemark'");
    target.approvalRemark = finder.castView(view, R.id.approval_remark, "field 'approvalRemark'");
    view = (View) finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = view;
    view = (View) finder.findRequiredView(source, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    target.approvalZDepthShadowLayout = finder.castView(view, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    view = (View) finder.findRequiredView(source, R.id.approval_remark_layout, "field 'approvalRemarkLayout'");
    target.approvalRemarkLayout = view;
    view = (View) finder.findRequiredView(source, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    target.approvalRejectReasonLayout = finder.castView(view, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    view = (View) finder.findRequiredView(source, R.id.refund_layout, "field 'refundLayout'");
    // refundLayout is kept as a plain View, while refundList just below is cast to its field's
    // type.
    target.refundLayout = view;
    view = (View) finder.findRequiredView(source, R.id.refund_list, "field 'refundList'");
    target.refundList = finder.castView(view, R.id.refund_list, "field 'refundList'");
    view = (View) finder.findRequiredView(source, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    target.orderCancelLayout = finder.castView(view, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    view = (View) finder.findRequiredView(source, R.id.order_cancel_date, "field 'orderCancelDate'");
    target.orderCancelDate = finder.castView(view, R.id.order_cancel_date, "field 'orderCancelDate'");
    view = (View) finder.findRequiredView(source, R.id.flight_cost_layout, "field 'costLayout'");
    target.costLayout = finder.castView(view, R.id.flight_cost_layout, "field 'costLayout'");
    view = (View) finder.findRequiredView(source, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    target.ticketInfoLayout = finder.castView(view, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    view = (View) finder.findRequiredView(source, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    target.flightChangeMessageLayout = finder.castView(view, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    view = (View) finder.findRequiredView(source, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    target.zDepthShadowLayout = finder.castView(view, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    view = (View) finder.findRequiredView(source, R.id.status_layout, "field 'mLayoutStatusLayout'");
    target.mLayoutStatusLayout = finder.castView(view, R.id.status_layout, "field 'mLayoutStatusLayout'");
    view = (View) finder.findRequiredView(source, R.id.oa_title, "field 'mTvOaTitle'");
    target.mTvOaTitle = finder.castView(view, R.id.oa_title, "field 'mTvOaTitle'");
    view = (View) finder.findRequiredView(source, R.id.oa_view, "field 'mTvOaView'");
    target.mTvOaView = finder.castView(view, R.id.oa_view, "field 'mTvOaView'");
    view = (View) finder.findRequiredView(source, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    target.mTripPurposeTitle = finder.castView(view, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    view = (View) finder.findRequiredView(source, R.id.oa_title_layout, "field 'oaTitleLayout'");
    target.oaTitleLayout = view;
    // The insurance fields use underscore names, and each description string copies the field name
    // exactly so error messages point at the right field.
    view = (View) finder.findRequiredView(source, R.id.insurance_introduce, "field 'insurance_introduce'");
    target.insurance_introduce = finder.castView(view, R.id.insurance_introduce, "field 'insurance_introduce'");
    view = (View) finder.findRequiredView(source, R.id.insurance_type, "field 'insurance_type'");
    target.insurance_type = finder.castView(view, R.id.insurance_type, "field 'insurance_type'");
    view = (View) finder.findRequiredView(source, R.id.insurance_price, "field 'insurance_price'");
    target.insurance_price = finder.castView(view, R.id.insurance_price, "field 'insurance_price'");
    view = (View) finder.findRequiredView(source, R.id.insurance_company, "field 'insurance_company'");
    target.insurance_company = finder.castView(view, R.id.insurance_company, "field 'insurance_company'");
    view = (View) finder.findRequiredView(source, R.id.insurance_id, "field 'insurance_id'");
    target.insurance_id = finder.castView(view, R.id.insurance_id, "field 'insurance_id'");
    view = (View) finder.findRequiredView(source, R.id.zde_insurance_layout, "field 'zde_insurance_layout'");
    target.zde_insurance_layout = finder.castView(view, R.id.zde_insurance_layout, "field 'zde_insurance_layout'");
    view = (View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = (View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = (View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = (View) finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    view = (View) finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = (View) finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = (View) finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // swipeRefreshLayout is cast like the other typed fields. If the layout's class for this id
    // changes, castView fails here with the field name.
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // intent_approval_order is found only to attach a listener, and no field keeps it. unbind
    // therefore has nothing to clear for it, and the id must still exist in the layout or bind
    // throws at this line.
    view = (View) finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          // The listener holds target, so the activity stays reachable from this view for as long
          // as the view keeps the listener.
          target.intentApprovalOrder();
        }
      });
  }

  /**
   * Sets every field written by bind back to null, in the same order bind assigns them. It neither
   * looks anything up nor detaches click listeners, so it works even when the views are already
   * gone. After it runs, code reading these fields must handle null, and calling bind again fills
   * them anew.
   */
  @Override public void unbind(T target) {
    target.orderScrollView = null;
    target.travelReasonView = null;
    target.travelReasonRemarkView = null;
    target.orderNumber = null;
    target.serviceFeeTitle = null;
    target.sendTicketFeeTitle = null;
    target.insuranceFeeLabel = null;
    target.myStatusTv = null;
    target.orderDate = null;
    target.airLine = null;
    target.airLinenumber = null;
    target.takeOffDate = null;
    target.takeoffTime = null;
    target.departAirport = null;
    target.arriveTime = null;
    target.arriveAirPort = null;
    target.className = null;
    target.price = null;
    target.orderAmountTitle = null;
    target.orderAmount = null;
    target.contactorList = null;
    target.boardingPrice = null;
    target.boardingTitle = null;
    target.passengerList = null;
    target.contorLayout = null;
    target.taxPrice = null;
    // Clearing cancelBtn leaves the listener set in bind on the view. A click reaching that view
    // afterwards would still call cancelFlight on target.
    target.cancelBtn = null;
    target.changeText = null;
    target.serverfeePrice = null;
    target.sendTicketPrice = null;
    target.extraMessageLayout = null;
    target.extraMessage = null;
    target.insuranceFeePrice = null;
    target.deliveryAddress = null;
    target.reasonDays = null;
    target.reasonPrice = null;
    target.reasonRate = null;
    target.reasonTitle = null;
    target.reasonZDepthShadowLayout = null;
    target.reasonLayout = null;
    target.reasonDaysView = null;
    target.reasonPriceView = null;
    target.endorseListLayout = null;
    target.otherLayout = null;
    target.layout2 = null;
    target.amountLayout = null;
    target.returnBtn = null;
    target.changeBtn = null;
    target.returnChangeLayout = null;
    target.changeMessageLayout = null;
    target.flightNullView = null;
    // payBtn, returnBtn and changeBtn are cleared the same way, with their listeners left
    // attached, just as for cancelBtn.
    target.payBtn = null;
    target.approvalStatus = null;
    target.approvalName = null;
    target.approvalRejectReason = null;
    target.approvalRemark = null;
    target.approvalLayout = null;
    target.approvalZDepthShadowLayout = null;
    target.approvalRemarkLayout = null;
    target.approvalRejectReasonLayout = null;
    target.refundLayout = null;
    target.refundList = null;
    target.orderCancelLayout = null;
    target.orderCancelDate = null;
    target.costLayout = null;
    target.ticketInfoLayout = null;
    target.flightChangeMessageLayout = null;
    target.zDepthShadowLayout = null;
    target.mLayoutStatusLayout = null;
    target.mTvOaTitle = null;
    target.mTvOaView = null;
    target.mTripPurposeTitle = null;
    target.oaTitleLayout = null;
    target.insurance_introduce = null;
    target.insurance_type = null;
    target.insurance_price = null;
    target.insurance_company = null;
    target.insurance_id = null;
    target.zde_insurance_layout = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    // phoneLayout is the last field bind sets. A field added to bind needs a matching line here,
    // or the activity keeps holding that view after unbind.
    target.phoneLayout = null;
  }
}
