/*
 * Binds the views of a FlightFillOrderActivity to its fields and click handlers through
 * ButterKnife's ViewBinder contract. bind looks up each view by resource id in source through the
 * Finder, casts it to the field's type and stores it on target. For some ids it also attaches a
 * debouncing click listener that forwards to a method on target. unbind later clears every field
 * that bind assigned, but it does not detach the listeners, so bind must run first and unbind only
 * once the views are no longer used.
 */
package com.syvovio.android.flight.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.syvovio.android.widget.ObserveScrollView;
import com.syvovio.android.widget.PaperButton;

/**
 * The type parameter lets this binder serve FlightFillOrderActivity and its subclasses. Every
 * field and method it touches must be visible to this same-package class, because it writes and
 * calls them directly.
 */
public class FlightFillOrderActivity$$ViewBinder<T extends FlightFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it. Every lookup is required:
   * findRequiredView throws when the id is absent from source, and castView throws when the found
   * view does not match the field's type. In both cases the quoted description names the field or
   * method that failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLayoutPassengerList = finder.castView((View) finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'"), R.id.passenger_list, "field 'mLayoutPassengerList'");
    target.mTvDelType = finder.castView((View) finder.findRequiredView(source, R.id.delivery_type, "field 'mTvDelType'"), R.id.delivery_type, "field 'mTvDelType'");
    target.mTvDeliveryAddress = finder.castView((View) finder.findRequiredView(source, R.id.delivery_address, "field 'mTvDeliveryAddress'"), R.id.delivery_address, "field 'mTvDeliveryAddress'");
    target.mTvDeliveryMobile = finder.castView((View) finder.findRequiredView(source, R.id.delivery_mobile, "field 'mTvDeliveryMobile'"), R.id.delivery_mobile, "field 'mTvDeliveryMobile'");
    target.mTvTravelTitle = finder.castView((View) finder.findRequiredView(source, R.id.travel_title, "field 'mTvTravelTitle'"), R.id.travel_title, "field 'mTvTravelTitle'");
    target.mLayoutDeliveryAddressLayout = finder.castView((View) finder.findRequiredView(source, R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'"), R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'");
    target.mTvTotalPrice = finder.castView((View) finder.findRequiredView(source, R.id.total_price, "field 'mTvTotalPrice'"), R.id.total_price, "field 'mTvTotalPrice'");
    target.mTvServePrice = finder.castView((View) finder.findRequiredView(source, R.id.serve_price, "field 'mTvServePrice'"), R.id.serve_price, "field 'mTvServePrice'");
    target.mTvDeliveryReceiver = finder.castView((View) finder.findRequiredView(source, R.id.delivery_receiver, "field 'mTvDeliveryReceiver'"), R.id.delivery_receiver, "field 'mTvDeliveryReceiver'");
    target.mTvBoardingPrice = finder.castView((View) finder.findRequiredView(source, R.id.boarding_price, "field 'mTvBoardingPrice'"), R.id.boarding_price, "field 'mTvBoardingPrice'");
    target.mTvTravelGoalView = finder.castView((View) finder.findRequiredView(source, R.id.travel_goal_view, "field 'mTvTravelGoalView'"), R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    // Assigned with a plain View cast and no castView, so any view type under depart_flight_info
    // is accepted. The same holds for delivery_line, boardingCard_view, travel_goal_layout and
    // instruction_layout.
    target.mViewDepartFlightInfo = (View) finder.findRequiredView(source, R.id.depart_flight_info, "field 'mViewDepartFlightInfo'");
    target.mTvServeTitle = finder.castView((View) finder.findRequiredView(source, R.id.serve_title, "field 'mTvServeTitle'"), R.id.serve_title, "field 'mTvServeTitle'");
    // Reused for each id that needs both a field and a click handler, so the view is found once,
    // then cast and given a listener. It is also reused for the listener-only ids at the end.
    View view;
    // The description names both the field and boardingExplain, so an error for a missing id
    // reports every binding that depends on it.
    view = (View) finder.findRequiredView(source, R.id.boarding_explain, "field 'mTvBoardingExplain' and method 'boardingExplain'");
    target.mTvBoardingExplain = finder.castView(view, R.id.boarding_explain, "field 'mTvBoardingExplain'");
    // DebouncingOnClickListener drops clicks from any such listener until a re-enable posted to
    // the main thread has run. A quick double tap here, or taps on two bound views at once,
    // therefore reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Calls through the captured target, so the listener keeps a reference to the activity
        // even after unbind has cleared its fields.
        target.boardingExplain();
      }
    });
    target.mLayoutDelivery = finder.castView((View) finder.findRequiredView(source, R.id.delivery, "field 'mLayoutDelivery'"), R.id.delivery, "field 'mLayoutDelivery'");
    target.mViewDeliveryLine = (View) finder.findRequiredView(source, R.id.delivery_line, "field 'mViewDeliveryLine'");
    target.mViewBoardingCardView = (View) finder.findRequiredView(source, R.id.boardingCard_view, "field 'mViewBoardingCardView'");
    target.mLayoutLinkmanLayoutBtn = finder.castView((View) finder.findRequiredView(source, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'"), R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    // contactor_layout is both stored as mLayoutLinkmanLayout and made clickable, while edit_btn2
    // above is only stored and gets no listener.
    view = (View) finder.findRequiredView(source, R.id.contactor_layout, "field 'mLayoutLinkmanLayout' and method 'contactor'");
    target.mLayoutLinkmanLayout = finder.castView(view, R.id.contactor_layout, "field 'mLayoutLinkmanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contactor();
      }
    });
    target.mTvBoardingTitle = finder.castView((View) finder.findRequiredView(source, R.id.boarding_title, "field 'mTvBoardingTitle'"), R.id.boarding_title, "field 'mTvBoardingTitle'");
    target.mEtAdditional = finder.castView((View) finder.findRequiredView(source, R.id.additional_edit, "field 'mEtAdditional'"), R.id.additional_edit, "field 'mEtAdditional'");
    target.mScBoardingSwitch = finder.castView((View) finder.findRequiredView(source, R.id.boarding_switch, "field 'mScBoardingSwitch'"), R.id.boarding_switch, "field 'mScBoardingSwitch'");
    target.mLayoutBackCardView = finder.castView((View) finder.findRequiredView(source, R.id.back_card_view, "field 'mLayoutBackCardView'"), R.id.back_card_view, "field 'mLayoutBackCardView'");
    target.mEtTravelRemark = finder.castView((View) finder.findRequiredView(source, R.id.travel_remark, "field 'mEtTravelRemark'"), R.id.travel_remark, "field 'mEtTravelRemark'");
    target.mLayoutFlightPolicyLayout = finder.castView((View) finder.findRequiredView(source, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'"), R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    target.mLayoutBackFlightPolicyLayout = finder.castView((View) finder.findRequiredView(source, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'"), R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    target.mLayoutLeader = finder.castView((View) finder.findRequiredView(source, R.id.cost_center_leader_layout, "field 'mLayoutLeader'"), R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    target.mLayoutLeaderLayout = finder.castView((View) finder.findRequiredView(source, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'"), R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.flight_fill_order_scrollView, "field 'mScrollView'"), R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    target.mTvPolicyTitle = finder.castView((View) finder.findRequiredView(source, R.id.policy_title, "field 'mTvPolicyTitle'"), R.id.policy_title, "field 'mTvPolicyTitle'");
    // Keeping the submit button in mButton gives the activity the same view that routes its clicks
    // to submit().
    view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'submit'");
    target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    target.mLayoutRuleAndTravelGoal = finder.castView((View) finder.findRequiredView(source, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'"), R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    target.mOARemark = finder.castView((View) finder.findRequiredView(source, R.id.oa_remark, "field 'mOARemark'"), R.id.oa_remark, "field 'mOARemark'");
    target.remarkOneText = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'"), R.id.remarkOne, "field 'remarkOneText'");
    target.remarkTwoText = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'"), R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkThreeText = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'"), R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkOneInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'"), R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkTwoInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'"), R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkThreeInput = finder.castView((View) finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'"), R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.mLayoutTravelGoal = (View) finder.findRequiredView(source, R.id.travel_goal_layout, "field 'mLayoutTravelGoal'");
    target.mTvPassengerHint = finder.castView((View) finder.findRequiredView(source, R.id.passenger_hint, "field 'mTvPassengerHint'"), R.id.passenger_hint, "field 'mTvPassengerHint'");
    target.phoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'"), R.id.phone_layout, "field 'phoneLayout'");
    target.checkApprovalTips = finder.castView((View) finder.findRequiredView(source, R.id.check_approval_tips, "field 'checkApprovalTips'"), R.id.check_approval_tips, "field 'checkApprovalTips'");
    // instruction_view is stored in a field named instructionViewLayout, while the listener on
    // instruction_layout below calls a method of that same name. Java keeps field and method names
    // apart, so they do not clash.
    target.instructionViewLayout = finder.castView((View) finder.findRequiredView(source, R.id.instruction_view, "field 'instructionViewLayout'"), R.id.instruction_view, "field 'instructionViewLayout'");
    view = (View) finder.findRequiredView(source, R.id.instruction_layout, "field 'instructionLayout' and method 'instructionViewLayout'");
    target.instructionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.instructionViewLayout();
      }
    });
    // From here on, ids are looked up only to attach listeners. No field holds these views, so
    // unbind has nothing to clear for them, yet each id must still exist or bind throws.
    view = (View) finder.findRequiredView(source, R.id.edit_btn, "method 'editBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editBtn();
      }
    });
    // pay_now and pay_corp share the same debounce as every other listener here, so tapping both
    // together fires only one of pay() or payCorp().
    view = (View) finder.findRequiredView(source, R.id.pay_now, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.pay_corp, "method 'payCorp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payCorp();
      }
    });
    // delivery_layout only routes clicks to delivery(); the separate delivery id earlier is the
    // one stored in mLayoutDelivery.
    view = (View) finder.findRequiredView(source, R.id.delivery_layout, "method 'delivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delivery();
      }
    });
  }

  /**
   * Sets to null each of the 45 fields that bind assigned, in the same order. The listeners from
   * bind stay on their views, and the four listener-only ids have no field to clear.
   */
  @Override public void unbind(T target) {
    target.mLayoutPassengerList = null;
    target.mTvDelType = null;
    target.mTvDeliveryAddress = null;
    target.mTvDeliveryMobile = null;
    target.mTvTravelTitle = null;
    target.mLayoutDeliveryAddressLayout = null;
    target.mTvTotalPrice = null;
    target.mTvServePrice = null;
    target.mTvDeliveryReceiver = null;
    target.mTvBoardingPrice = null;
    target.mTvTravelGoalView = null;
    target.mViewDepartFlightInfo = null;
    target.mTvServeTitle = null;
    target.mTvBoardingExplain = null;
    target.mLayoutDelivery = null;
    target.mViewDeliveryLine = null;
    target.mViewBoardingCardView = null;
    target.mLayoutLinkmanLayoutBtn = null;
    target.mLayoutLinkmanLayout = null;
    target.mTvBoardingTitle = null;
    target.mEtAdditional = null;
    target.mScBoardingSwitch = null;
    target.mLayoutBackCardView = null;
    target.mEtTravelRemark = null;
    target.mLayoutFlightPolicyLayout = null;
    target.mLayoutBackFlightPolicyLayout = null;
    target.mLayoutLeader = null;
    target.mLayoutLeaderLayout = null;
    target.mScrollView = null;
    target.mTvPolicyTitle = null;
    target.mButton = null;
    target.mLayoutRuleAndTravelGoal = null;
    target.mOARemark = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
    target.remarkOneInput = null;
    target.remarkTwoInput = null;
    target.remarkThreeInput = null;
    target.mLayoutTravelGoal = null;
    target.mTvPassengerHint = null;
    target.phoneLayout = null;
    target.checkApprovalTips = null;
    target.instructionViewLayout = null;
    // A field added to bind needs a matching line in this method, or the activity keeps holding
    // that view after unbind.
    target.instructionLayout = null;
  }
}
