/*
 * Wires the hotel order detail screen to its activity. bind looks up 53 required views inside
 * source and stores 52 of them on fields of the activity. It also attaches debounced click
 * listeners that open the hotel page, pay, cancel, call the hotel and open the related approval
 * order. Each lookup pairs findRequiredView with castView under one id and description, and any
 * listener goes on the view variable just found before that variable is reused for the next id.
 * unbind nulls the 52 fields set in bind and leaves the listeners in place.
 */
package com.veltatro.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * T may be HotelOrderDetailActivity or a subclass. Every field and handler used below is assigned
 * or called directly, so each must be reachable from this package.
 */
public class HotelOrderDetailActivity$$ViewBinder<T extends HotelOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the quoted description naming the field or
   * method, so the layout must contain all 53 ids looked up here. target is final because the five
   * anonymous listeners capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names and ids need not match: order_id feeds mTvOrderNumber and date feeds
    // mTvCheckDate. Renaming a field needs only its description string changed, while renaming an
    // id needs both R.id references in the pair changed.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.hotel_name, "field 'mTvHotelName'");
    target.mTvHotelName = finder.castView(view, R.id.hotel_name, "field 'mTvHotelName'");
    view = finder.findRequiredView(source, R.id.hotel_time, "field 'mTvHotelTime'");
    target.mTvHotelTime = finder.castView(view, R.id.hotel_time, "field 'mTvHotelTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvCheckDate'");
    target.mTvCheckDate = finder.castView(view, R.id.date, "field 'mTvCheckDate'");
    view = finder.findRequiredView(source, R.id.nights, "field 'mTvNights'");
    target.mTvNights = finder.castView(view, R.id.nights, "field 'mTvNights'");
    view = finder.findRequiredView(source, R.id.room_name, "field 'mTvRoomName'");
    target.mTvRoomName = finder.castView(view, R.id.room_name, "field 'mTvRoomName'");
    view = finder.findRequiredView(source, R.id.room_number, "field 'mTvRoomNum'");
    target.mTvRoomNum = finder.castView(view, R.id.room_number, "field 'mTvRoomNum'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContactText'");
    target.mTvContactText = finder.castView(view, R.id.contactor, "field 'mTvContactText'");
    view = finder.findRequiredView(source, R.id.contactor_mobile, "field 'mTvContactorMobile'");
    target.mTvContactorMobile = finder.castView(view, R.id.contactor_mobile, "field 'mTvContactorMobile'");
    view = finder.findRequiredView(source, R.id.service_fee_title, "field 'mTvServiceFeeTitle'");
    target.mTvServiceFeeTitle = finder.castView(view, R.id.service_fee_title, "field 'mTvServiceFeeTitle'");
    view = finder.findRequiredView(source, R.id.service_fee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.service_fee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateTime'");
    target.mTvOrderCreateTime = finder.castView(view, R.id.order_create_date, "field 'mTvOrderCreateTime'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.single_price, "field 'mTvsinglePriceDay'");
    target.mTvsinglePriceDay = finder.castView(view, R.id.single_price, "field 'mTvsinglePriceDay'");
    view = finder.findRequiredView(source, R.id.hotel_address, "field 'mTvHotelAddress'");
    target.mTvHotelAddress = finder.castView(view, R.id.hotel_address, "field 'mTvHotelAddress'");
    view = finder.findRequiredView(source, R.id.reason_price, "field 'mTvReasonPrice'");
    target.mTvReasonPrice = finder.castView(view, R.id.reason_price, "field 'mTvReasonPrice'");
    // hotel_layout is stored without castView, so mVHotel receives the plain View as found. The
    // same view also opens toDetailPage on click.
    view = finder.findRequiredView(source, R.id.hotel_layout, "field 'mVHotel' and method 'toDetailPage'");
    target.mVHotel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.toDetailPage();
      }
    });
    // payHotel is the only handler here that receives the clicked view v; toDetailPage,
    // cancelHotel, callHotelPhone and intentApprovalOrder take no argument.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payHotel'");
    target.mVPayBtn = finder.castView(view, R.id.pay_btn, "field 'mVPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.payHotel(
          v
        );
      }
    });
    // Pay and cancel are kept as fields as well as click targets, so the activity holds references
    // to both buttons after binding.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancelHotel'");
    target.mVCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mVCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.cancelHotel();
      }
    });
    // null_view, like hotel_layout, is assigned as an uncast View with no listener.
    view = finder.findRequiredView(source, R.id.null_view, "field 'mViewnull'");
    target.mViewnull = view;
    view = finder.findRequiredView(source, R.id.consumer_list, "field 'mLayoutConsumerList'");
    target.mLayoutConsumerList = finder.castView(view, R.id.consumer_list, "field 'mLayoutConsumerList'");
    view = finder.findRequiredView(source, R.id.hotle_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.hotle_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.hotel_state_layout, "field 'mLayoutState'");
    target.mLayoutState = finder.castView(view, R.id.hotel_state_layout, "field 'mLayoutState'");
    view = finder.findRequiredView(source, R.id.hotel_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.hotel_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.reason_and_travel_remark_layout, "field 'mZDReasonAndTravelRemarkLayout'");
    target.mZDReasonAndTravelRemarkLayout = finder.castView(view, R.id.reason_and_travel_remark_layout, "field 'mZDReasonAndTravelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.service_fee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.service_fee_layout, "field 'mLayoutServiceFee'");
    // The three remark values here and the three remark titles further down are six separate
    // required views. A layout missing any one of them fails the whole bind, even if the screen
    // shows fewer remarks.
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    // The phone layout is both a field and the trigger for callHotelPhone, with the same debouncing as
    // the other buttons.
    view = finder.findRequiredView(source, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout' and method 'callHotelPhone'");
    target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.callHotelPhone();
      }
    });
    // phone_number_view is a separate view from the tappable hotel_phone_layout above, so the
    // shown number and the click target are distinct.
    view = finder.findRequiredView(source, R.id.phone_number_view, "field 'mPhoneNumberText'");
    target.mPhoneNumberText = finder.castView(view, R.id.phone_number_view, "field 'mPhoneNumberText'");
    view = finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // swipeRefreshLayout is only found and cast here. No refresh listener is set in this binder.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // phone_layout is a different id from hotel_phone_layout and gets no listener.
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // Travel reason and travel remark each bind a layout and a text view as two separate required
    // ids. The containing reason_and_travel_remark_layout is bound above as its own field.
    view = finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    target.travelReasonLayout = finder.castView(view, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    view = finder.findRequiredView(source, R.id.travel_reason_text, "field 'travelReasonText'");
    target.travelReasonText = finder.castView(view, R.id.travel_reason_text, "field 'travelReasonText'");
    view = finder.findRequiredView(source, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    target.travelRemarkLayout = finder.castView(view, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.travel_remark_text, "field 'travelRemarkText'");
    target.travelRemarkText = finder.castView(view, R.id.travel_remark_text, "field 'travelRemarkText'");
    view = finder.findRequiredView(source, R.id.hotel_hint, "field 'mTvHotelHint'");
    target.mTvHotelHint = finder.castView(view, R.id.hotel_hint, "field 'mTvHotelHint'");
    view = finder.findRequiredView(source, R.id.breakfast, "field 'mTvBreakfast'");
    target.mTvBreakfast = finder.castView(view, R.id.breakfast, "field 'mTvBreakfast'");
    view = finder.findRequiredView(source, R.id.amount_layout, "field 'mLayoutAmountLayout'");
    target.mLayoutAmountLayout = finder.castView(view, R.id.amount_layout, "field 'mLayoutAmountLayout'");
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'mZDApprovalLayout'");
    target.mZDApprovalLayout = finder.castView(view, R.id.approval_layout, "field 'mZDApprovalLayout'");
    view = finder.findRequiredView(source, R.id.approval_person, "field 'mTvApprovalPerson'");
    target.mTvApprovalPerson = finder.castView(view, R.id.approval_person, "field 'mTvApprovalPerson'");
    // approval_status is also looked up by the approval detail binder. Each binder searches only
    // its own source, so the shared id causes no clash between the two screens.
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.room_require_text, "field 'roomRequireText'");
    target.roomRequireText = finder.castView(view, R.id.room_require_text, "field 'roomRequireText'");
    view = finder.findRequiredView(source, R.id.other_room_require_text, "field 'otherRoomRequireText'");
    target.otherRoomRequireText = finder.castView(view, R.id.other_room_require_text, "field 'otherRoomRequireText'");
    // intent_approval_order gets only a click listener and no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Clears all 52 fields bind assigned, in the same order, including the uncast mVHotel and
   * mViewnull. The listeners set in bind are not detached here.
   */
  @Override public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderAmount = null;
    target.mTvHotelName = null;
    target.mTvHotelTime = null;
    target.mTvCheckDate = null;
    target.mTvNights = null;
    target.mTvRoomName = null;
    target.mTvRoomNum = null;
    target.mTvContactText = null;
    target.mTvContactorMobile = null;
    target.mTvServiceFeeTitle = null;
    target.mTvServiceFee = null;
    target.mTvOrderCreateTime = null;
    target.mTvArriveTime = null;
    target.mTvsinglePriceDay = null;
    target.mTvHotelAddress = null;
    target.mTvReasonPrice = null;
    target.mVHotel = null;
    target.mVPayBtn = null;
    target.mVCancelBtn = null;
    target.mViewnull = null;
    target.mLayoutConsumerList = null;
    target.mLayoutCost = null;
    target.mLayoutState = null;
    target.mLayoutUserInfo = null;
    target.mLayoutReason = null;
    target.mZDReasonAndTravelRemarkLayout = null;
    target.mLayoutServiceFee = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.mHotelPhoneLayout = null;
    target.mPhoneNumberText = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.phoneLayout = null;
    target.travelReasonLayout = null;
    target.travelReasonText = null;
    target.travelRemarkLayout = null;
    target.travelRemarkText = null;
    target.mTvHotelHint = null;
    target.mTvBreakfast = null;
    target.mLayoutAmountLayout = null;
    target.mZDApprovalLayout = null;
    target.mTvApprovalPerson = null;
    target.mTvApprovalStatus = null;
    target.roomRequireText = null;
    target.otherRoomRequireText = null;
  }
}
