/*
 * Connects the flight order detail screen's layout to the activity. bind looks up each view by
 * resource id in source, casts it when the target field has a narrower type, stores it on the
 * activity, and attaches debounced click listeners that call five activity methods. unbind later
 * sets the stored view fields back to null. The binder keeps no state of its own; everything lives
 * on the target. So bind must run once the layout exists in source and before any code reads these
 * fields, and unbind only once they are no longer needed.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

/**
 * Typed on T so the same binder also serves subclasses of FlightOrderDetailActivity. Because it
 * assigns the activity's fields directly from this package, none of the fields it touches can be
 * private.
 */
public class FlightOrderDetailActivity$$ViewBinder<T extends FlightOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how each id is resolved inside source. target is final because the anonymous
   * click listeners below capture it and call back into it on every click, long after bind has
   * returned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup. Each pair of lines finds one view and
    // then either casts it into a typed field or stores it as is, so the value held here is only
    // meaningful until the next findRequiredView call.
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error. A layout without flight_order_scrollView therefore stops binding here rather
    // than leaving orderScrollView null.
    view = finder.findRequiredView(source, R.id.flight_order_scrollView, "field 'orderScrollView'");
    // castView casts to the declared type of orderScrollView, taken from the assignment. If the
    // layout holds a different widget class for this id, binding fails at this line and reports
    // the same field description.
    target.orderScrollView = finder.castView(view, R.id.flight_order_scrollView, "field 'orderScrollView'");
    view = finder.findRequiredView(source, R.id.travel_reason_view, "field 'travelReasonView'");
    target.travelReasonView = finder.castView(view, R.id.travel_reason_view, "field 'travelReasonView'");
    view = finder.findRequiredView(source, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    target.travelReasonRemarkView = finder.castView(view, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    // Resource ids do not have to match field names: order_id fills orderNumber. When renaming
    // either side, change the matching id, field and description together so error messages still
    // point at the right field.
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_id, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'serviceFeeTitle'");
    target.serviceFeeTitle = finder.castView(view, R.id.serverfee_title, "field 'serviceFeeTitle'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    target.sendTicketFeeTitle = finder.castView(view, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    view = finder.findRequiredView(source, R.id.insurance_label, "field 'insuranceFeeLabel'");
    target.insuranceFeeLabel = finder.castView(view, R.id.insurance_label, "field 'insuranceFeeLabel'");
    // The generic id status is resolved in source like any other. If the layout contains more than
    // one view with this id, the finder's lookup decides which one becomes myStatusTv.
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
    // The id take_off_city is stored in departAirport. The field name, not the id, is what the
    // rest of the activity reads.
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
    // List-like fields such as contactorList are cast to whatever type their declaration names.
    // Changing that declaration to another widget class requires the same change in the layout, or
    // the cast at this line fails.
    view = finder.findRequiredView(source, R.id.contactor_list, "field 'contactorList'");
    target.contactorList = finder.castView(view, R.id.contactor_list, "field 'contactorList'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'boardingPrice'");
    target.boardingPrice = finder.castView(view, R.id.boarding_price, "field 'boardingPrice'");
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'boardingTitle'");
    target.boardingTitle = finder.castView(view, R.id.boarding_title, "field 'boardingTitle'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    // contorLayout is declared as a plain View, so the found view is stored without castView. The
    // same applies wherever a lookup is followed by a direct assignment, as with cancelBtn,
    // otherLayout or layout2.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'contorLayout'");
    target.contorLayout = view;
    view = finder.findRequiredView(source, R.id.tax_price, "field 'taxPrice'");
    target.taxPrice = finder.castView(view, R.id.tax_price, "field 'taxPrice'");
    // One id here serves both a field and a click method, so the description names both. A missing
    // cancel_btn produces an error that mentions cancelBtn and cancelFlight together.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelFlight'");
    // The button is stored before its listener is attached, so the activity can read cancelBtn as
    // soon as bind returns.
    target.cancelBtn = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been cleared on the main thread, so a quick double tap normally reaches cancelFlight
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is not passed on, so cancelFlight takes no arguments. It runs on
        // whatever activity instance was bound here.
        target.cancelFlight();
      }
    });
    view = finder.findRequiredView(source, R.id.tgq_text, "field 'changeText'");
    target.changeText = finder.castView(view, R.id.tgq_text, "field 'changeText'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'serverfeePrice'");
    target.serverfeePrice = finder.castView(view, R.id.serverfee_price, "field 'serverfeePrice'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    target.sendTicketPrice = finder.castView(view, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    view = finder.findRequiredView(source, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    target.extraMessageLayout = finder.castView(view, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    // extraMessage and extraMessageLayout are looked up independently. Each must exist in source
    // even if the activity only ever changes the visibility of the layout.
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
    // This id has mixed case, and the lookup uses it exactly as written in the layout. A case
    // mismatch would be a different id and would fail the required lookup.
    view = finder.findRequiredView(source, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    target.reasonZDepthShadowLayout = finder.castView(view, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.reason_layout, "field 'reasonLayout'");
    // reasonDaysView and reasonPriceView below are plain View fields stored without a cast, unlike
    // their text neighbours reasonDays and reasonPrice.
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
    // Like cancel_btn, return_btn both fills a field and triggers a method, so one lookup feeds
    // the assignment and the listener.
    view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'returnTicket'");
    target.returnBtn = view;
    // This listener captures the same final target as the others, so returnTicket is invoked on
    // the bound activity whenever return_btn is clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.returnTicket();
      }
    });
    // The change button follows the same find, store, then listen order as the cancel and return
    // buttons.
    view = finder.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'changeTicket'");
    target.changeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.return_change_layout, "field 'returnChangeLayout'");
    target.returnChangeLayout = finder.castView(view, R.id.return_change_layout, "field 'returnChangeLayout'");
    view = finder.findRequiredView(source, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    target.changeMessageLayout = finder.castView(view, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    view = finder.findRequiredView(source, R.id.flight_null_view, "field 'flightNullView'");
    target.flightNullView = finder.castView(view, R.id.flight_null_view, "field 'flightNullView'");
    // pay_btn is stored as a plain View in payBtn before its listener is set.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payFlight'");
    target.payBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other click hooks, payFlight receives the clicked view, which is the pay_btn
        // view itself, so the activity method must accept a View parameter.
        target.payFlight(clickedView);
      }
    });
    // The approval_* views are bound as a group, but each lookup is independent. Removing any one
    // from the layout stops bind at that line, and the later fields stay unset.
    view = finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus'");
    target.approvalStatus = finder.castView(view, R.id.approval_status, "field 'approvalStatus'");
    view = finder.findRequiredView(source, R.id.approval_name, "field 'approvalName'");
    target.approvalName = finder.castView(view, R.id.approval_name, "field 'approvalName'");
    view = finder.findRequiredView(source, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    target.approvalRejectReason = finder.castView(view, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    view = finder.findRequiredView(source, R.id.approval_remark, "field 'approvalRemark'");
    target.approvalRemark = finder.castView(view, R.id.approval_remark, "field 'approvalRemark'");
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = view;
    // The shadow wrapper is cast to the type of approvalZDepthShadowLayout. Its widget class in
    // the layout must match that declaration.
    view = finder.findRequiredView(source, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    target.approvalZDepthShadowLayout = finder.castView(view, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.approval_remark_layout, "field 'approvalRemarkLayout'");
    target.approvalRemarkLayout = view;
    view = finder.findRequiredView(source, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    target.approvalRejectReasonLayout = finder.castView(view, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    // refundLayout is a plain View, while refundList right after it is cast to its declared type.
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
    // The id zDepthShadowLayout_rect is stored in the field zDepthShadowLayout. This is separate
    // from the reason and approval shadow layouts bound earlier.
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
    view = finder.findRequiredView(source, R.id.oa_title_layout, "field 'oaTitleLayout'");
    target.oaTitleLayout = view;
    // The insurance_* fields keep underscore names that match their ids exactly, unlike most
    // fields in this binder.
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
    // The three remark values and the three remark titles are bound by separate ids. Each needs
    // its own view in the layout.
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
    // swipeRefreshLayout is cast to its declared field type. If the layout uses a different
    // refresh widget class, binding fails at this point.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // This id only binds a method. The view is not stored on target, so unbind has nothing to
    // clear for it, and the listener is the only link this binder creates to the view.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Clicking intent_approval_order calls intentApprovalOrder with no arguments on the bound
        // activity.
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Clears the view references that bind stored on the activity. It does not remove the click
   * listeners set in bind; those stay on their views and still call back into target. Any field
   * read after this returns null, so code that touches these views must not run after unbind.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order they were bound, which makes it easy to check this list
    // against bind after adding or removing a binding.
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
    // Plain View fields such as contorLayout are nulled just like the cast ones; the declared type
    // makes no difference here.
    target.contorLayout = null;
    target.taxPrice = null;
    // Clearing cancelBtn drops the activity's reference only. The view keeps its cancelFlight
    // listener, which holds target.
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
    // payBtn is nulled, but the pay_btn view's listener, which calls payFlight, remains attached.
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
    // No line here clears the view bound to intent_approval_order, because bind never stores it in
    // a field.
    target.phoneLayout = null;
  }
}
