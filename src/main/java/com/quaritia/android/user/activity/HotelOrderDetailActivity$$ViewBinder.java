/*
 * Binds HotelOrderDetailActivity's fields to its layout with ButterKnife and routes clicks to the
 * activity's handlers. Clicks on the hotel block, pay, cancel, hotel phone and approval-order
 * views each reach their own handler. bind walks fifty-three required ids in a fixed order:
 * fifty-two are stored in fields, four of those also get a debounced listener, and one id is bound
 * only for its click. unbind nulls the fifty-two fields in the same order and leaves the listeners
 * in place. The layout in source must contain every id, since each lookup is required and a
 * missing one aborts binding.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

/**
 * Generic in T so subclasses of the activity bind the same way; every field is assigned directly
 * on target, so none of them can be private.
 */
public class HotelOrderDetailActivity$$ViewBinder<T extends HotelOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Only target is captured by the listeners below, which is why it is final; source is the object
   * the finder searches, such as the activity or a root view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws if the id is missing, quoting the description so the message
    // names the field; steps run top to bottom, so a throw leaves earlier fields set and later
    // ones unset.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    // The id and the field name differ here (order_id into mTvOrderNumber), so the description
    // string is what ties an error back to the field.
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.hotel_name, "field 'mTvHotelName'");
    target.mTvHotelName = finder.castView(view, R.id.hotel_name, "field 'mTvHotelName'");
    view = finder.findRequiredView(source, R.id.hotel_time, "field 'mTvHotelTime'");
    target.mTvHotelTime = finder.castView(view, R.id.hotel_time, "field 'mTvHotelTime'");
    // findRequiredView returns whichever view with this short id the search under source finds
    // first.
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
    // hotel_layout's description names both the field and the handler, so a missing view reports
    // both uses.
    view = finder.findRequiredView(source, R.id.hotel_layout, "field 'mVHotel' and method 'toDetailPage'");
    // Stored without castView, so no type check runs; the field's declared type must be View or a
    // supertype for this assignment to compile.
    target.mVHotel = view;
    // Debounced: a click arriving before the posted re-enable task runs is dropped, and that flag
    // is shared by all debounced listeners, so a tap here can also suppress a near-simultaneous
    // tap on pay or cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toDetailPage();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payHotel'");
    // mVPayBtn goes through castView, unlike mVHotel, so its field may have a narrower view type
    // and a mismatch is reported at bind time.
    target.mVPayBtn = finder.castView(view, R.id.pay_btn, "field 'mVPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // payHotel is the only handler given the clicked view, which is the pay_btn view this
        // listener is set on.
        target.payHotel(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancelHotel'");
    target.mVCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mVCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancelHotel();
      }
    });
    // null_view is stored uncast, like hotel_layout, so mViewnull's type must accept a plain View.
    view = finder.findRequiredView(source, R.id.null_view, "field 'mViewnull'");
    target.mViewnull = view;
    view = finder.findRequiredView(source, R.id.consumer_list, "field 'mLayoutConsumerList'");
    target.mLayoutConsumerList = finder.castView(view, R.id.consumer_list, "field 'mLayoutConsumerList'");
    // The resource name is hotle_cost_layout as spelled; a layout id spelled any other way would
    // not resolve to this constant.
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
    // remarkOne to remarkThree pair with remarkTitleOne to remarkTitleThree bound further down;
    // the title ids use the remarkTitle_one form while these use remarkOne, so both spellings must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    // hotel_phone_layout is both stored and clickable, calling submit4; mPhoneNumberText, bound
    // next, is a separate view with no listener of its own.
    view = finder.findRequiredView(source, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout' and method 'submit4'");
    target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.submit4();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_number_view, "field 'mPhoneNumberText'");
    target.mPhoneNumberText = finder.castView(view, R.id.phone_number_view, "field 'mPhoneNumberText'");
    view = finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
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
    // approval_status is the same id constant the approval detail binder uses; here it lands in
    // this activity's mTvApprovalStatus, and each binder only searches its own source.
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.room_require_text, "field 'roomRequireText'");
    target.roomRequireText = finder.castView(view, R.id.room_require_text, "field 'roomRequireText'");
    view = finder.findRequiredView(source, R.id.other_room_require_text, "field 'otherRoomRequireText'");
    target.otherRoomRequireText = finder.castView(view, R.id.other_room_require_text, "field 'otherRoomRequireText'");
    // intent_approval_order is bound for its click only, so unbind below has no field to clear for
    // it.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Clears the fifty-two fields in bind's order so the activity stops holding these views; the
   * listeners attached in bind are not removed here and still call into target if a click arrives.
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
