/*
 * Connects a HotelOrderDetailActivity, or a subclass, to the views of its order detail layout.
 * bind goes through a fixed list of resource ids, asks the Finder for each view inside source,
 * checks it against the target field's type and stores it. For the hotel row, the pay and cancel
 * buttons, the phone row and the approval-order link, it also attaches a debounced click listener
 * that calls the matching method on the target. A missing id or a type mismatch throws during bind
 * and leaves every later field unassigned. unbind sets each bound field back to null, so bind must
 * come before any use of these fields.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class HotelOrderDetailActivity$$ViewBinder<T extends HotelOrderDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup throws with the quoted field description when source has no view
        // with that id. castView throws with the same text when the view does not fit the field's
        // type. The layout therefore has to contain every id used below for bind to finish.
        target.mTvOrderNumber = finder.castView(
                finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'"),
                R.id.order_id, "field 'mTvOrderNumber'");

        target.mTvStatus = finder.castView(
                finder.findRequiredView(source, R.id.status, "field 'mTvStatus'"),
                R.id.status, "field 'mTvStatus'");

        target.mTvOrderAmount = finder.castView(
                finder.findRequiredView(source, R.id.order_amount,
                "field 'mTvOrderAmount'"),
                R.id.order_amount, "field 'mTvOrderAmount'");

        target.mTvHotelName = finder.castView(
                finder.findRequiredView(source, R.id.hotel_name,
                "field 'mTvHotelName'"),
                R.id.hotel_name, "field 'mTvHotelName'");

        target.mTvHotelTime = finder.castView(
                finder.findRequiredView(source, R.id.hotel_time,
                "field 'mTvHotelTime'"),
                R.id.hotel_time, "field 'mTvHotelTime'");

        target.mTvCheckDate = finder.castView(
                finder.findRequiredView(source, R.id.date, "field 'mTvCheckDate'"),
                R.id.date, "field 'mTvCheckDate'");

        target.mTvNights = finder.castView(
                finder.findRequiredView(source, R.id.nights, "field 'mTvNights'"),
                R.id.nights, "field 'mTvNights'");

        target.mTvRoomName = finder.castView(
                finder.findRequiredView(source, R.id.room_name, "field 'mTvRoomName'"),
                R.id.room_name, "field 'mTvRoomName'");

        target.mTvRoomNum = finder.castView(
                finder.findRequiredView(source, R.id.room_number, "field 'mTvRoomNum'"),
                R.id.room_number, "field 'mTvRoomNum'");

        target.mTvContactText = finder.castView(
                finder.findRequiredView(source, R.id.contactor, "field 'mTvContactText'"),
                R.id.contactor, "field 'mTvContactText'");

        target.mTvContactorMobile = finder.castView(
                finder.findRequiredView(source, R.id.contactor_mobile,
                "field 'mTvContactorMobile'"),
                R.id.contactor_mobile, "field 'mTvContactorMobile'");

        target.mTvServiceFeeTitle = finder.castView(
                finder.findRequiredView(source, R.id.service_fee_title,
                "field 'mTvServiceFeeTitle'"),
                R.id.service_fee_title, "field 'mTvServiceFeeTitle'");

        target.mTvServiceFee = finder.castView(
                finder.findRequiredView(source, R.id.service_fee_price,
                "field 'mTvServiceFee'"),
                R.id.service_fee_price, "field 'mTvServiceFee'");

        target.mTvOrderCreateTime = finder.castView(
                finder.findRequiredView(source, R.id.order_create_date,
                "field 'mTvOrderCreateTime'"),
                R.id.order_create_date, "field 'mTvOrderCreateTime'");

        target.mTvArriveTime = finder.castView(
                finder.findRequiredView(source, R.id.arrive_time,
                "field 'mTvArriveTime'"),
                R.id.arrive_time, "field 'mTvArriveTime'");

        target.mTvsinglePriceDay = finder.castView(
                finder.findRequiredView(source, R.id.single_price,
                "field 'mTvsinglePriceDay'"),
                R.id.single_price, "field 'mTvsinglePriceDay'");

        target.mTvHotelAddress = finder.castView(
                finder.findRequiredView(source, R.id.hotel_address,
                "field 'mTvHotelAddress'"),
                R.id.hotel_address, "field 'mTvHotelAddress'");

        target.mTvReasonPrice = finder.castView(
                finder.findRequiredView(source, R.id.reason_price,
                "field 'mTvReasonPrice'"),
                R.id.reason_price, "field 'mTvReasonPrice'");

        // The hotel row is looked up once under a description that names both its field and its
        // click method, so a missing view reports both in the same error.
        View view = finder.findRequiredView(source, R.id.hotel_layout,
                "field 'mVHotel' and method 'toDetailPage'");
        // The view is stored without castView, so no type check happens here. This compiles only
        // because the field's type accepts the plain View that findRequiredView returns.
        target.mVHotel = view;
        // Clicks that arrive before the previous one has been handled are dropped, so a double tap
        // calls toDetailPage once. The anonymous listener captures the final target, which keeps
        // the activity reachable from this view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDetailPage();
            }
        });

        // The local variable view is reassigned for each clickable item. Each listener is set on
        // the view just found, before the next lookup replaces the variable, so every listener
        // goes to its own view.
        view = finder.findRequiredView(source, R.id.pay_btn,
                "field 'mVPayBtn' and method 'payHotel'");
        target.mVPayBtn = finder.castView(view, R.id.pay_btn, "field 'mVPayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // payHotel receives the clicked view, which is the same object that castView
                // stored in mVPayBtn.
                target.payHotel(v);
            }
        });

        // cancelHotel takes no argument, but the activity can still reach this button through
        // mVCancelBtn.
        view = finder.findRequiredView(source, R.id.cancel_btn,
                "field 'mVCancelBtn' and method 'cancelHotel'");
        target.mVCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mVCancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelHotel();
            }
        });

        // Like mVHotel, this view is stored as a raw View, with no cast and no listener.
        target.mViewnull = finder.findRequiredView(source, R.id.null_view, "field 'mViewnull'");

        target.mLayoutConsumerList = finder.castView(
                finder.findRequiredView(source, R.id.consumer_list,
                "field 'mLayoutConsumerList'"),
                R.id.consumer_list, "field 'mLayoutConsumerList'");

        // The resource id is spelled hotle_cost_layout, and the lookup must use that exact
        // spelling.
        target.mLayoutCost = finder.castView(
                finder.findRequiredView(source, R.id.hotle_cost_layout,
                "field 'mLayoutCost'"),
                R.id.hotle_cost_layout, "field 'mLayoutCost'");

        target.mLayoutState = finder.castView(
                finder.findRequiredView(source, R.id.hotel_state_layout,
                "field 'mLayoutState'"),
                R.id.hotel_state_layout, "field 'mLayoutState'");

        target.mLayoutUserInfo = finder.castView(
                finder.findRequiredView(source, R.id.hotel_user_info_layout,
                "field 'mLayoutUserInfo'"),
                R.id.hotel_user_info_layout, "field 'mLayoutUserInfo'");

        target.mLayoutReason = finder.castView(
                finder.findRequiredView(source, R.id.reason_layout,
                "field 'mLayoutReason'"),
                R.id.reason_layout, "field 'mLayoutReason'");

        target.mZDReasonAndTravelRemarkLayout = finder.castView(
                finder.findRequiredView(source, R.id.reason_and_travel_remark_layout,
                "field 'mZDReasonAndTravelRemarkLayout'"),
                R.id.reason_and_travel_remark_layout, "field 'mZDReasonAndTravelRemarkLayout'");

        target.mLayoutServiceFee = finder.castView(
                finder.findRequiredView(source, R.id.service_fee_layout,
                "field 'mLayoutServiceFee'"),
                R.id.service_fee_layout, "field 'mLayoutServiceFee'");

        // The three remark texts and their three titles are separate required views, so all six
        // ids must exist in the layout for bind to succeed.
        target.remarkOne = finder.castView(
                finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'"),
                R.id.remarkOne, "field 'remarkOne'");

        target.remarkTwo = finder.castView(
                finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'"),
                R.id.remarkTwo, "field 'remarkTwo'");

        target.remarkThree = finder.castView(
                finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'"),
                R.id.remarkThree, "field 'remarkThree'");

        target.remarkView = finder.castView(
                finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'"),
                R.id.remark_view, "field 'remarkView'");

        // The phone row is both stored in a field and clickable, and each tap calls submit4 with
        // no argument, debounced like the other listeners.
        view = finder.findRequiredView(source, R.id.hotel_phone_layout,
                "field 'mHotelPhoneLayout' and method 'submit4'");
        target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout,
                "field 'mHotelPhoneLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit4();
            }
        });

        target.mPhoneNumberText = finder.castView(
                finder.findRequiredView(source, R.id.phone_number_view,
                "field 'mPhoneNumberText'"),
                R.id.phone_number_view, "field 'mPhoneNumberText'");

        // The title ids use an underscore form (remarkTitle_one) while the text ids use camel case
        // (remarkOne), so both spellings must stay as they are in the resources.
        target.remarkTitleOne = finder.castView(
                finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'"),
                R.id.remarkTitle_one, "field 'remarkTitleOne'");

        target.remarkTitleTwo = finder.castView(
                finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'"),
                R.id.remarkTitle_two, "field 'remarkTitleTwo'");

        target.remarkTitleThree = finder.castView(
                finder.findRequiredView(source, R.id.remarkTitle_three,
                "field 'remarkTitleThree'"),
                R.id.remarkTitle_three, "field 'remarkTitleThree'");

        target.swipeRefreshLayout = finder.castView(
                finder.findRequiredView(source, R.id.swipeRefreshLayout,
                "field 'swipeRefreshLayout'"),
                R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");

        target.phoneLayout = finder.castView(
                finder.findRequiredView(source, R.id.phone_layout,
                "field 'phoneLayout'"),
                R.id.phone_layout, "field 'phoneLayout'");

        target.travelReasonLayout = finder.castView(
                finder.findRequiredView(source, R.id.travel_reason_layout,
                "field 'travelReasonLayout'"),
                R.id.travel_reason_layout, "field 'travelReasonLayout'");

        target.travelReasonText = finder.castView(
                finder.findRequiredView(source, R.id.travel_reason_text,
                "field 'travelReasonText'"),
                R.id.travel_reason_text, "field 'travelReasonText'");

        target.travelRemarkLayout = finder.castView(
                finder.findRequiredView(source, R.id.travel_remark_layout,
                "field 'travelRemarkLayout'"),
                R.id.travel_remark_layout, "field 'travelRemarkLayout'");

        target.travelRemarkText = finder.castView(
                finder.findRequiredView(source, R.id.travel_remark_text,
                "field 'travelRemarkText'"),
                R.id.travel_remark_text, "field 'travelRemarkText'");

        target.mTvHotelHint = finder.castView(
                finder.findRequiredView(source, R.id.hotel_hint,
                "field 'mTvHotelHint'"),
                R.id.hotel_hint, "field 'mTvHotelHint'");

        target.mTvBreakfast = finder.castView(
                finder.findRequiredView(source, R.id.breakfast,
                "field 'mTvBreakfast'"),
                R.id.breakfast, "field 'mTvBreakfast'");

        target.mLayoutAmountLayout = finder.castView(
                finder.findRequiredView(source, R.id.amount_layout,
                "field 'mLayoutAmountLayout'"),
                R.id.amount_layout, "field 'mLayoutAmountLayout'");

        target.mZDApprovalLayout = finder.castView(
                finder.findRequiredView(source, R.id.approval_layout,
                "field 'mZDApprovalLayout'"),
                R.id.approval_layout, "field 'mZDApprovalLayout'");

        target.mTvApprovalPerson = finder.castView(
                finder.findRequiredView(source, R.id.approval_person,
                "field 'mTvApprovalPerson'"),
                R.id.approval_person, "field 'mTvApprovalPerson'");

        // R.id.approval_status and R.id.order_id are also used by the approval detail binder. Each
        // lookup searches only the source passed to this bind, so the shared ids resolve within
        // this screen's views.
        target.mTvApprovalStatus = finder.castView(
                finder.findRequiredView(source, R.id.approval_status,
                "field 'mTvApprovalStatus'"),
                R.id.approval_status, "field 'mTvApprovalStatus'");

        target.roomRequireText = finder.castView(
                finder.findRequiredView(source, R.id.room_require_text,
                "field 'roomRequireText'"),
                R.id.room_require_text, "field 'roomRequireText'");

        target.otherRoomRequireText = finder.castView(
                finder.findRequiredView(source, R.id.other_room_require_text,
                "field 'otherRoomRequireText'"),
                R.id.other_room_require_text, "field 'otherRoomRequireText'");

        // The approval-order link has no field and is required only to attach the listener that
        // calls intentApprovalOrder. Because it is the last lookup, a missing link makes bind
        // throw after every field above has already been set.
        view = finder.findRequiredView(source, R.id.intent_approval_order,
                "method 'intentApprovalOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.intentApprovalOrder();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Sets each field that bind assigned back to null, in the same order as bind. The
        // listeners attached in bind are not removed here, and the approval-order link has no
        // field to clear.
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
        // The clickable views are cleared like plain fields here, while their click listeners stay
        // set on the views.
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
