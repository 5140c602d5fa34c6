/*
 * Connects FlightOrderDetailActivity's view fields and click handlers to the views in its layout.
 * bind looks up each resource id in the given source, casts the view where the field's type calls
 * for it, and stores it in the target's field. It also attaches click listeners that call the
 * target's cancelFlight, returnTicket, changeTicket, payFlight and intentApprovalOrder methods.
 * unbind then sets every field that bind filled back to null, in the same order. bind must run
 * once the layout's views exist, because every lookup is required and the first missing id aborts
 * the rest.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

/**
 * The type parameter lets the same binder fill a FlightOrderDetailActivity or any subclass of it.
 * The target's fields and handler methods are reached directly rather than by reflection, so they
 * must stay accessible from this package. Each field's declared type must also accept what
 * castView returns or what is assigned raw.
 */
public class FlightOrderDetailActivity$$ViewBinder<T extends com.quaritia.android.user.activity.FlightOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs one straight sequence of lookup-then-assign steps with no branches. source is whatever
   * the Finder searches for views, and it is handed unchanged to every lookup. Because the steps
   * run in order and any one can throw, a failure leaves a partial binding. For example, if
   * tax_price were absent from the layout, the fields from orderScrollView through contorLayout
   * would already be set, while taxPrice and everything after it would stay untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each step overwrites it before reading it, so no
    // value carries over from one step to the next.
    View view;
    // findRequiredView throws instead of returning null when the id is not found. The quoted text
    // names the field or method that needed the view, and it appears only in that error message,
    // so it has no effect on the binding itself.
    view = finder.findRequiredView(source, R.id.flight_order_scrollView, "field 'orderScrollView'");
    // castView converts the found view to the field's declared type. If the layout holds a
    // different widget class under this id, it fails with the same description rather than with a
    // bare ClassCastException.
    target.orderScrollView = finder.castView(view, R.id.flight_order_scrollView, "field 'orderScrollView'");
    view = finder.findRequiredView(source, R.id.travel_reason_view, "field 'travelReasonView'");
    target.travelReasonView = finder.castView(view, R.id.travel_reason_view, "field 'travelReasonView'");
    view = finder.findRequiredView(source, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    target.travelReasonRemarkView = finder.castView(view, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_id, "field 'orderNumber'");
    // Layout ids and field names do not always match, as here where serverfee_title fills
    // serviceFeeTitle and take_off_city fills departAirport. Renaming a field means changing both
    // the assignment and its quoted description, while the id can stay as it is.
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'serviceFeeTitle'");
    target.serviceFeeTitle = finder.castView(view, R.id.serverfee_title, "field 'serviceFeeTitle'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    target.sendTicketFeeTitle = finder.castView(view, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    view = finder.findRequiredView(source, R.id.insurance_label, "field 'insuranceFeeLabel'");
    target.insuranceFeeLabel = finder.castView(view, R.id.insurance_label, "field 'insuranceFeeLabel'");
    view = finder.findRequiredView(source, R.id.status, "field 'myStatusTv'");
    target.myStatusTv = finder.castView(view, R.id.status, "field 'myStatusTv'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.order_create_date, "field 'orderDate'");
    view = finder.findRequiredView(source, R.id.air_line, "field 'airLine'");
    target.airLine = finder.castView(view, R.id.air_line, "field 'airLine'");
    view = finder.findRequiredView(source, R.id.air_linenumber, "field 'airLinenumber'");
    target.airLinenumber = finder.castView(view, R.id.air_linenumber, "field 'airLinenumber'");
    view = finder.findRequiredView(source, R.id.take_off_date, "field 'takeOffDate'");
    target.takeOffDate = finder.castView(view, R.id.take_off_date, "field 'takeOffDate'");
    view = finder.findRequiredView(source, R.id.take_off_time, "field 'takeoffTime'");
    target.takeoffTime = finder.castView(view, R.id.take_off_time, "field 'takeoffTime'");
    view = finder.findRequiredView(source, R.id.take_off_city, "field 'departAirport'");
    target.departAirport = finder.castView(view, R.id.take_off_city, "field 'departAirport'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_airport, "field 'arriveAirPort'");
    target.arriveAirPort = finder.castView(view, R.id.arrive_airport, "field 'arriveAirPort'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.order_amount_title, "field 'orderAmountTitle'");
    target.orderAmountTitle = finder.castView(view, R.id.order_amount_title, "field 'orderAmountTitle'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.contactor_list, "field 'contactorList'");
    target.contactorList = finder.castView(view, R.id.contactor_list, "field 'contactorList'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'boardingPrice'");
    target.boardingPrice = finder.castView(view, R.id.boarding_price, "field 'boardingPrice'");
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'boardingTitle'");
    target.boardingTitle = finder.castView(view, R.id.boarding_title, "field 'boardingTitle'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    // contor_layout is stored without castView, so contorLayout is typed as a plain View. The same
    // raw assignment is used for the layout and button fields further down that need nothing more
    // than View methods.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'contorLayout'");
    target.contorLayout = view;
    view = finder.findRequiredView(source, R.id.tax_price, "field 'taxPrice'");
    target.taxPrice = finder.castView(view, R.id.tax_price, "field 'taxPrice'");
    // This description names both a field and a method because the same view is stored in
    // cancelBtn and also wired to cancelFlight. If the id is missing, neither the field nor the
    // listener is set.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelFlight'");
    target.cancelBtn = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before its re-enable,
    // posted after the previous click, has run. That flag is shared by all such listeners, so one
    // tap on cancel, return, change, pay or the approval entry briefly blocks taps on the others
    // as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancelFlight();
      }
    });
    // tgq_text is cast to the type of changeText. Keep that field's type in step with the widget
    // declared in the layout.
    view = finder.findRequiredView(source, R.id.tgq_text, "field 'changeText'");
    target.changeText = finder.castView(view, R.id.tgq_text, "field 'changeText'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'serverfeePrice'");
    target.serverfeePrice = finder.castView(view, R.id.serverfee_price, "field 'serverfeePrice'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    target.sendTicketPrice = finder.castView(view, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    view = finder.findRequiredView(source, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    target.extraMessageLayout = finder.castView(view, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    view = finder.findRequiredView(source, R.id.extraMessage, "field 'extraMessage'");
    target.extraMessage = finder.castView(view, R.id.extraMessage, "field 'extraMessage'");
    view = finder.findRequiredView(source, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    target.insuranceFeePrice = finder.castView(view, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    view = finder.findRequiredView(source, R.id.deliveryAddress, "field 'deliveryAddress'");
    target.deliveryAddress = finder.castView(view, R.id.deliveryAddress, "field 'deliveryAddress'");
    view = finder.findRequiredView(source, R.id.reason_days, "field 'reasonDays'");
    target.reasonDays = finder.castView(view, R.id.reason_days, "field 'reasonDays'");
    view = finder.findRequiredView(source, R.id.reason_price, "field 'reasonPrice'");
    target.reasonPrice = finder.castView(view, R.id.reason_price, "field 'reasonPrice'");
    view = finder.findRequiredView(source, R.id.reason_rate, "field 'reasonRate'");
    target.reasonRate = finder.castView(view, R.id.reason_rate, "field 'reasonRate'");
    view = finder.findRequiredView(source, R.id.reason_title, "field 'reasonTitle'");
    target.reasonTitle = finder.castView(view, R.id.reason_title, "field 'reasonTitle'");
    view = finder.findRequiredView(source, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    target.reasonZDepthShadowLayout = finder.castView(view, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.reason_layout, "field 'reasonLayout'");
    // reasonDaysView and reasonPriceView are kept as raw Views, unlike the neighbouring reason
    // fields, which are cast to specific widget types.
    view = finder.findRequiredView(source, R.id.reason_days_view, "field 'reasonDaysView'");
    target.reasonDaysView = view;
    view = finder.findRequiredView(source, R.id.reason_price_view, "field 'reasonPriceView'");
    target.reasonPriceView = view;
    view = finder.findRequiredView(source, R.id.endorseList_layout, "field 'endorseListLayout'");
    target.endorseListLayout = finder.castView(view, R.id.endorseList_layout, "field 'endorseListLayout'");
    view = finder.findRequiredView(source, R.id.other_layout, "field 'otherLayout'");
    target.otherLayout = view;
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = view;
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.order_amount_layout, "field 'amountLayout'");
    // returnBtn is wired like cancelBtn. Its handler takes no arguments, so the clicked view is
    // dropped and returnTicket has to work from the activity's own state.
    view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'returnTicket'");
    target.returnBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.returnTicket();
      }
    });
    // changeBtn follows the same pattern and calls changeTicket on the target each time a click
    // gets through the debounce.
    view = finder.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'changeTicket'");
    target.changeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.changeTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.return_change_layout, "field 'returnChangeLayout'");
    target.returnChangeLayout = finder.castView(view, R.id.return_change_layout, "field 'returnChangeLayout'");
    view = finder.findRequiredView(source, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    target.changeMessageLayout = finder.castView(view, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    view = finder.findRequiredView(source, R.id.flight_null_view, "field 'flightNullView'");
    target.flightNullView = finder.castView(view, R.id.flight_null_view, "field 'flightNullView'");
    // payBtn is the only handler here that receives an argument. It passes the clicked view v on
    // to payFlight, so payFlight must keep a View parameter.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payFlight'");
    target.payBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.payFlight(v);
      }
    });
    view = finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus'");
    target.approvalStatus = finder.castView(view, R.id.approval_status, "field 'approvalStatus'");
    view = finder.findRequiredView(source, R.id.approval_name, "field 'approvalName'");
    target.approvalName = finder.castView(view, R.id.approval_name, "field 'approvalName'");
    view = finder.findRequiredView(source, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    target.approvalRejectReason = finder.castView(view, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    view = finder.findRequiredView(source, R.id.approval_remark, "field 'approvalRemark'");
    target.approvalRemark = finder.castView(view, R.id.approval_remark, "field 'approvalRemark'");
    // approvalLayout and approvalRemarkLayout are plain Views, while the approval text and
    // shadow-layout fields around them go through castView.
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = view;
    view = finder.findRequiredView(source, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    target.approvalZDepthShadowLayout = finder.castView(view, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.approval_remark_layout, "field 'approvalRemarkLayout'");
    target.approvalRemarkLayout = view;
    view = finder.findRequiredView(source, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    target.approvalRejectReasonLayout = finder.castView(view, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    // refundLayout is a raw View, and refundList beside it is cast to whatever list type the
    // activity declares.
    view = finder.findRequiredView(source, R.id.refund_layout, "field 'refundLayout'");
    target.refundLayout = view;
    view = finder.findRequiredView(source, R.id.refund_list, "field 'refundList'");
    target.refundList = finder.castView(view, R.id.refund_list, "field 'refundList'");
    view = finder.findRequiredView(source, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    target.orderCancelLayout = finder.castView(view, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    view = finder.findRequiredView(source, R.id.order_cancel_date, "field 'orderCancelDate'");
    target.orderCancelDate = finder.castView(view, R.id.order_cancel_date, "field 'orderCancelDate'");
    view = finder.findRequiredView(source, R.id.flight_cost_layout, "field 'costLayout'");
    target.costLayout = finder.castView(view, R.id.flight_cost_layout, "field 'costLayout'");
    view = finder.findRequiredView(source, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    target.ticketInfoLayout = finder.castView(view, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    view = finder.findRequiredView(source, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    target.flightChangeMessageLayout = finder.castView(view, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    // zDepthShadowLayout_rect fills zDepthShadowLayout, which is separate from the reason and
    // approval shadow-layout fields set earlier.
    view = finder.findRequiredView(source, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    target.zDepthShadowLayout = finder.castView(view, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.status_layout, "field 'mLayoutStatusLayout'");
    target.mLayoutStatusLayout = finder.castView(view, R.id.status_layout, "field 'mLayoutStatusLayout'");
    view = finder.findRequiredView(source, R.id.oa_title, "field 'mTvOaTitle'");
    target.mTvOaTitle = finder.castView(view, R.id.oa_title, "field 'mTvOaTitle'");
    view = finder.findRequiredView(source, R.id.oa_view, "field 'mTvOaView'");
    target.mTvOaView = finder.castView(view, R.id.oa_view, "field 'mTvOaView'");
    view = finder.findRequiredView(source, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    target.mTripPurposeTitle = finder.castView(view, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    // oaTitleLayout is stored as a raw View. It is the last field in this method that skips
    // castView.
    view = finder.findRequiredView(source, R.id.oa_title_layout, "field 'oaTitleLayout'");
    target.oaTitleLayout = view;
    view = finder.findRequiredView(source, R.id.insurance_introduce, "field 'insurance_introduce'");
    target.insurance_introduce = finder.castView(view, R.id.insurance_introduce, "field 'insurance_introduce'");
    view = finder.findRequiredView(source, R.id.insurance_type, "field 'insurance_type'");
    target.insurance_type = finder.castView(view, R.id.insurance_type, "field 'insurance_type'");
    view = finder.findRequiredView(source, R.id.insurance_price, "field 'insurance_price'");
    target.insurance_price = finder.castView(view, R.id.insurance_price, "field 'insurance_price'");
    view = finder.findRequiredView(source, R.id.insurance_company, "field 'insurance_company'");
    target.insurance_company = finder.castView(view, R.id.insurance_company, "field 'insurance_company'");
    view = finder.findRequiredView(source, R.id.insurance_id, "field 'insurance_id'");
    target.insurance_id = finder.castView(view, R.id.insurance_id, "field 'insurance_id'");
    view = finder.findRequiredView(source, R.id.zde_insurance_layout, "field 'zde_insurance_layout'");
    target.zde_insurance_layout = finder.castView(view, R.id.zde_insurance_layout, "field 'zde_insurance_layout'");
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
    // swipeRefreshLayout is cast to its declared field type. A mismatch with the layout's widget
    // class would fail here, after almost every other field has already been set.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // This view gets a listener but no field, so nothing on the target refers to it. For that
    // reason unbind has nothing to clear for it, and its listener stays attached to the view.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Undoes the field side of bind only: every field bind assigned is set to null, in the same
   * order as bind. Click listeners set by bind are left on the views, so their handlers can still
   * be called on the target if those views are clicked after unbind.
   */
  @Override public void unbind(T target) {
    // Writing null for each field leaves the views to be released with the layout. Any later use
    // of these fields by the activity must then allow for null.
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
    // phoneLayout is the last field bind assigned, so once this line runs no field set by bind
    // still holds a view.
    target.phoneLayout = null;
  }
}
