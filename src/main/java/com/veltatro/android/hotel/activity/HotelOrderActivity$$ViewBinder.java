/*
 * Connects the hotel order screen's views to fields of a HotelOrderActivity and routes taps on
 * eight of them to its handler methods. bind looks up each id in source through the Finder. Where
 * the field is narrower than View, it casts the view to the field's type, then stores it on
 * target. For handler views it attaches a DebouncingOnClickListener that forwards the tap to the
 * named method. unbind nulls the same 53 fields that bind assigned and leaves the click listeners
 * on their views, so it only makes sense after bind has run.
 */
package com.veltatro.android.hotel.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.ObserveScrollView;
import com.veltatro.android.widget.PaperButton;

/**
 * The type parameter lets one binder serve HotelOrderActivity and its subclasses. Because this
 * separate class writes target's fields and calls its handlers directly, those fields and methods
 * must not be private.
 */
public class HotelOrderActivity$$ViewBinder<T extends HotelOrderActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * finder decides how lookups are done on source, and target receives the results. Lookups run
     * top to bottom, and a failing findRequiredView or castView throws an exception carrying the
     * quoted description. So one missing or mistyped view stops bind at that point, and every
     * field after it stays unset while those before it are already assigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each block overwrites it before reading it, so
        // blocks can be reordered without carrying state from one to the next.
        View view;
        view = finder.findRequiredView(source, R.id.hotel_image, "field 'hotelImageView'");
        // castView converts the found View to the field's declared type. A layout widget that
        // doesn't match the field type fails here with the field's description instead of a bare
        // cast error elsewhere.
        target.hotelImageView = finder.castView(view, R.id.hotel_image, "field 'hotelImageView'");
        view = finder.findRequiredView(source, R.id.consumer_list, "field 'consumerList'");
        target.consumerList = finder.castView(view, R.id.consumer_list, "field 'consumerList'");
        view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTimeText'");
        target.arriveTimeText = finder.castView(view, R.id.arrive_time, "field 'arriveTimeText'");
        view = finder.findRequiredView(source, R.id.room_count, "field 'roomCountText'");
        target.roomCountText = finder.castView(view, R.id.room_count, "field 'roomCountText'");
        view = finder.findRequiredView(source, R.id.contactor_name, "field 'contactTextName'");
        target.contactTextName = finder.castView(view, R.id.contactor_name, "field 'contactTextName'");
        view = finder.findRequiredView(source, R.id.contactor_phone, "field 'contactTextPhone'");
        target.contactTextPhone = finder.castView(view, R.id.contactor_phone, "field 'contactTextPhone'");
        view = finder.findRequiredView(source, R.id.contactor_pic, "field 'contactPic'");
        target.contactPic = finder.castView(view, R.id.contactor_pic, "field 'contactPic'");
        view = finder.findRequiredView(source, R.id.guarantee_desc, "field 'guaranteeText'");
        target.guaranteeText = finder.castView(view, R.id.guarantee_desc, "field 'guaranteeText'");
        view = finder.findRequiredView(source, R.id.dc_layout, "field 'dcLayout'");
        target.dcLayout = finder.castView(view, R.id.dc_layout, "field 'dcLayout'");
        view = finder.findRequiredView(source, R.id.guarantee_amount, "field 'guaranteeAmount'");
        target.guaranteeAmount = finder.castView(view, R.id.guarantee_amount, "field 'guaranteeAmount'");
        // guaranteeLayout is stored without castView, as are the two guarantee lines, the reason
        // card, the placeholder and the trip purpose layout, so each of those fields only has to
        // accept a plain View.
        view = finder.findRequiredView(source, R.id.guarantee_layout, "field 'guaranteeLayout'");
        target.guaranteeLayout = view;
        view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
        target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
        // The scroll container is bound like any other field. Its id, scroll_view, must exist in
        // the layout even if the screen never scrolls.
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.hotel_name, "field 'hotelName'");
        target.hotelName = finder.castView(view, R.id.hotel_name, "field 'hotelName'");
        view = finder.findRequiredView(source, R.id.date, "field 'checkDate'");
        target.checkDate = finder.castView(view, R.id.date, "field 'checkDate'");
        view = finder.findRequiredView(source, R.id.stay_night, "field 'stayNight'");
        target.stayNight = finder.castView(view, R.id.stay_night, "field 'stayNight'");
        view = finder.findRequiredView(source, R.id.room, "field 'roomText'");
        target.roomText = finder.castView(view, R.id.room, "field 'roomText'");
        view = finder.findRequiredView(source, R.id.price, "field 'priceText'");
        target.priceText = finder.castView(view, R.id.price, "field 'priceText'");
        view = finder.findRequiredView(source, R.id.service_fee_layout, "field 'serviceFeeLayout'");
        target.serviceFeeLayout = finder.castView(view, R.id.service_fee_layout, "field 'serviceFeeLayout'");
        // This view is both stored as addBtn and wired to addGuest; removing either the field or
        // the method breaks the binding for both.
        view = finder.findRequiredView(source, R.id.edit_btn, "field 'addBtn' and method 'addGuest'");
        target.addBtn = view;
        // Taps reach addGuest through a debouncing listener, which drops a tap that arrives while
        // an earlier debounced click is still being handled, so a quick double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // addGuest takes no argument, so the tapped view v is not passed on here.
                target.addGuest();
            }
        });
        view = finder.findRequiredView(source, R.id.guarantee_rule_line, "field 'guaranteeRuleLine'");
        target.guaranteeRuleLine = view;
        view = finder.findRequiredView(source, R.id.guarantee_desc_line, "field 'guaranteeDescLine'");
        target.guaranteeDescLine = view;
        // Ids and field names don't always match. server_fee_price feeds serviceFeeText and
        // cost_leader_list feeds mLayoutLeader, and the R.id value is what the layout must
        // contain.
        view = finder.findRequiredView(source, R.id.server_fee_price, "field 'serviceFeeText'");
        target.serviceFeeText = finder.castView(view, R.id.server_fee_price, "field 'serviceFeeText'");
        view = finder.findRequiredView(source, R.id.price_text, "field 'priceTextView'");
        target.priceTextView = finder.castView(view, R.id.price_text, "field 'priceTextView'");
        // Both spinners are bound as fields only; bind attaches no selection listener to either of
        // them.
        view = finder.findRequiredView(source, R.id.spinner_price_reason, "field 'priceSpinner'");
        target.priceSpinner = finder.castView(view, R.id.spinner_price_reason, "field 'priceSpinner'");
        view = finder.findRequiredView(source, R.id.spinner_bank, "field 'mSpinnerBank'");
        target.mSpinnerBank = finder.castView(view, R.id.spinner_bank, "field 'mSpinnerBank'");
        view = finder.findRequiredView(source, R.id.reason_card_view, "field 'reasonLayout'");
        target.reasonLayout = view;
        view = finder.findRequiredView(source, R.id.validity_text, "field 'mValidityDate'");
        target.mValidityDate = finder.castView(view, R.id.validity_text, "field 'mValidityDate'");
        // The card number, CVV, holder name, mobile and id views are each looked up by their own
        // id, so renaming one of those ids in the layout breaks only its own binding.
        view = finder.findRequiredView(source, R.id.card_number_text, "field 'mCardNumber'");
        target.mCardNumber = finder.castView(view, R.id.card_number_text, "field 'mCardNumber'");
        view = finder.findRequiredView(source, R.id.cvv_text, "field 'mCVVText'");
        target.mCVVText = finder.castView(view, R.id.cvv_text, "field 'mCVVText'");
        view = finder.findRequiredView(source, R.id.card_holder_name, "field 'mCardHolderName'");
        target.mCardHolderName = finder.castView(view, R.id.card_holder_name, "field 'mCardHolderName'");
        view = finder.findRequiredView(source, R.id.card_holder_mobile_text, "field 'mCardHolderMobile'");
        target.mCardHolderMobile = finder.castView(view, R.id.card_holder_mobile_text, "field 'mCardHolderMobile'");
        view = finder.findRequiredView(source, R.id.holder_id_text, "field 'mCardHolderId'");
        target.mCardHolderId = finder.castView(view, R.id.holder_id_text, "field 'mCardHolderId'");
        view = finder.findRequiredView(source, R.id.cancel_rule, "field 'mCancelRuleText'");
        target.mCancelRuleText = finder.castView(view, R.id.cancel_rule, "field 'mCancelRuleText'");
        view = finder.findRequiredView(source, R.id.cost_leader_list, "field 'mLayoutLeader'");
        target.mLayoutLeader = finder.castView(view, R.id.cost_leader_list, "field 'mLayoutLeader'");
        view = finder.findRequiredView(source, R.id.hotel_cost_leader_layout, "field 'mHotelLeaderLayout'");
        target.mHotelLeaderLayout = finder.castView(view, R.id.hotel_cost_leader_layout, "field 'mHotelLeaderLayout'");
        // The submit button is the only handler here that receives the clicked view, which checkAndSubmitOrder
        // takes as its argument.
        view = finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'checkAndSubmitOrder'");
        // mButton receives the cast view, while the click listener below is set on the uncast
        // reference. Both refer to the same object.
        target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkAndSubmitOrder(v);
            }
        });
        // Each remark has two separately bound fields, its text view and its input layout, taken
        // from two different ids, such as remarkOne and remarkOne_input_layout.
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
        view = finder.findRequiredView(source, R.id.modify_passenger_container, "field 'modifyPassengerLayout'");
        target.modifyPassengerLayout = finder.castView(view, R.id.modify_passenger_container, "field 'modifyPassengerLayout'");
        // placeHolderView is kept as a plain View with no cast and no listener.
        view = finder.findRequiredView(source, R.id.place_holder_view, "field 'placeHolderView'");
        target.placeHolderView = view;
        view = finder.findRequiredView(source, R.id.passenger_hint, "field 'mTvPassengerHint'");
        target.mTvPassengerHint = finder.castView(view, R.id.passenger_hint, "field 'mTvPassengerHint'");
        // phone_layout and check_approval_tips are bound like the other fields and must also be
        // present for bind to finish.
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
        target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
        view = finder.findRequiredView(source, R.id.check_approval_tips, "field 'checkApprovalTips'");
        target.checkApprovalTips = finder.castView(view, R.id.check_approval_tips, "field 'checkApprovalTips'");
        view = finder.findRequiredView(source, R.id.hotel_trip_purpose_layout, "field 'mLayoutTripPurpose'");
        target.mLayoutTripPurpose = view;
        // The trip purpose text is both a field and the tap target for selectPurpose, while the
        // layout around it, bound just above, is stored only as a plain View with no listener.
        view = finder.findRequiredView(source, R.id.trip_purpose_text, "field 'mTvTripPurpose' and method 'selectPurpose'");
        target.mTvTripPurpose = finder.castView(view, R.id.trip_purpose_text, "field 'mTvTripPurpose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPurpose();
            }
        });
        view = finder.findRequiredView(source, R.id.hotel_trip_remark, "field 'mEtTripRemark'");
        target.mEtTripRemark = finder.castView(view, R.id.hotel_trip_remark, "field 'mEtTripRemark'");
        // Here the whole room requirement layout opens toRequirePage, and the text inside it is
        // bound separately just below as roomRequireText.
        view = finder.findRequiredView(source, R.id.room_require_layout, "field 'roomRequireLayout' and method 'toRequirePage'");
        target.roomRequireLayout = finder.castView(view, R.id.room_require_layout, "field 'roomRequireLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRequirePage();
            }
        });
        view = finder.findRequiredView(source, R.id.room_require, "field 'roomRequireText'");
        target.roomRequireText = finder.castView(view, R.id.room_require, "field 'roomRequireText'");
        // From here on, four layouts are bound only for taps. No field keeps them, so unbind has
        // nothing to clear for them, but a missing id still makes bind throw, as with a required
        // field.
        view = finder.findRequiredView(source, R.id.arrive_time_layout, "method 'pickArriveTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickArriveTime();
            }
        });
        // Tapping the room count layout runs pickRoomCount, while the count itself is shown in
        // roomCountText, bound earlier from room_count.
        view = finder.findRequiredView(source, R.id.room_count_layout, "method 'pickRoomCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickRoomCount();
            }
        });
        // The contact layout's tap runs pickContact, separate from the name, phone and picture
        // fields bound from the contactor_* ids.
        view = finder.findRequiredView(source, R.id.contactor_layout, "method 'pickContact'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickContact();
            }
        });
        // The validity layout's tap runs pickCardValidity, apart from mValidityDate, the text
        // bound earlier from validity_text.
        view = finder.findRequiredView(source, R.id.validity_layout, "method 'pickCardValidity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickCardValidity();
            }
        });
    }

    /**
     * Sets to null, in bind's order, each field bind assigned, so the activity no longer holds the
     * views. Listeners stay attached to their views, and any field added to bind has to be cleared
     * here as well.
     */
    @Override
    public void unbind(T target) {
        target.hotelImageView = null;
        target.consumerList = null;
        target.arriveTimeText = null;
        target.roomCountText = null;
        target.contactTextName = null;
        target.contactTextPhone = null;
        target.contactPic = null;
        target.guaranteeText = null;
        target.dcLayout = null;
        target.guaranteeAmount = null;
        target.guaranteeLayout = null;
        target.amountText = null;
        target.mScrollView = null;
        target.hotelName = null;
        target.checkDate = null;
        target.stayNight = null;
        target.roomText = null;
        target.priceText = null;
        target.serviceFeeLayout = null;
        target.addBtn = null;
        target.guaranteeRuleLine = null;
        target.guaranteeDescLine = null;
        target.serviceFeeText = null;
        target.priceTextView = null;
        target.priceSpinner = null;
        target.mSpinnerBank = null;
        target.reasonLayout = null;
        target.mValidityDate = null;
        target.mCardNumber = null;
        target.mCVVText = null;
        target.mCardHolderName = null;
        target.mCardHolderMobile = null;
        target.mCardHolderId = null;
        target.mCancelRuleText = null;
        target.mLayoutLeader = null;
        target.mHotelLeaderLayout = null;
        target.mButton = null;
        target.remarkOneText = null;
        target.remarkTwoText = null;
        target.remarkThreeText = null;
        target.remarkOneInput = null;
        target.remarkTwoInput = null;
        target.remarkThreeInput = null;
        target.modifyPassengerLayout = null;
        target.placeHolderView = null;
        target.mTvPassengerHint = null;
        target.phoneLayout = null;
        target.checkApprovalTips = null;
        target.mLayoutTripPurpose = null;
        target.mTvTripPurpose = null;
        target.mEtTripRemark = null;
        target.roomRequireLayout = null;
        target.roomRequireText = null;
    }
}
