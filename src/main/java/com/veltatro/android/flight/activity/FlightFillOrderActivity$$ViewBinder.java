/*
 * Binds the views of the flight fill-order screen to fields of a FlightFillOrderActivity and
 * connects some views' clicks to its handler methods. bind runs against a view source: for each id
 * it looks up the view, converts it to the field's type where that type is narrower than View, and
 * stores it on the target. For some ids it also attaches a debouncing click listener that calls
 * back into the target. unbind nulls every stored field again but leaves the listeners set by bind
 * on the views.
 */
package com.veltatro.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * The type parameter lets one binder serve FlightFillOrderActivity or any subclass, since every
 * write goes through fields and methods reachable on that class.
 */
public class FlightFillOrderActivity$$ViewBinder<T extends FlightFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws an error carrying the quoted description when source has no view
   * with that id, so a layout missing any of these ids fails at bind time instead of leaving a
   * null field; target is final because the anonymous listeners below capture it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached to the view it holds
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    // castView converts the found view to the declared field type and reports the id and field
    // name in its error if the view is of another type.
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.delivery_type, "field 'mTvDelType'");
    target.mTvDelType = finder.castView(view, R.id.delivery_type, "field 'mTvDelType'");
    view = finder.findRequiredView(source, R.id.delivery_address, "field 'mTvDeliveryAddress'");
    target.mTvDeliveryAddress = finder.castView(view, R.id.delivery_address, "field 'mTvDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.delivery_mobile, "field 'mTvDeliveryMobile'");
    target.mTvDeliveryMobile = finder.castView(view, R.id.delivery_mobile, "field 'mTvDeliveryMobile'");
    view = finder.findRequiredView(source, R.id.travel_title, "field 'mTvTravelTitle'");
    target.mTvTravelTitle = finder.castView(view, R.id.travel_title, "field 'mTvTravelTitle'");
    view = finder.findRequiredView(source, R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'");
    target.mLayoutDeliveryAddressLayout = finder.castView(view, R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.serve_price, "field 'mTvServePrice'");
    target.mTvServePrice = finder.castView(view, R.id.serve_price, "field 'mTvServePrice'");
    view = finder.findRequiredView(source, R.id.delivery_receiver, "field 'mTvDeliveryReceiver'");
    target.mTvDeliveryReceiver = finder.castView(view, R.id.delivery_receiver, "field 'mTvDeliveryReceiver'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'mTvBoardingPrice'");
    target.mTvBoardingPrice = finder.castView(view, R.id.boarding_price, "field 'mTvBoardingPrice'");
    view = finder.findRequiredView(source, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    target.mTvTravelGoalView = finder.castView(view, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    view = finder.findRequiredView(source, R.id.depart_flight_info, "field 'mViewDepartFlightInfo'");
    // Stored without castView because the field accepts a plain View, so no conversion or type
    // check is needed; the same holds for delivery_line, boardingCard_view, travel_goal_layout and
    // instruction_layout.
    target.mViewDepartFlightInfo = view;
    view = finder.findRequiredView(source, R.id.serve_title, "field 'mTvServeTitle'");
    target.mTvServeTitle = finder.castView(view, R.id.serve_title, "field 'mTvServeTitle'");
    // The description names both the field and the handler, so a missing boarding_explain view
    // reports that both bindings failed.
    view = finder.findRequiredView(source, R.id.boarding_explain, "field 'mTvBoardingExplain' and method 'boardingExplain'");
    target.mTvBoardingExplain = finder.castView(view, R.id.boarding_explain, "field 'mTvBoardingExplain'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run, so a fast double tap calls boardingExplain once; the clicked view p0 is not passed on
    // because the handler takes no parameters.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // target is read when the click happens, so the handler runs on the same activity
          // instance that was bound.
          target.boardingExplain();
        }
      });
    view = finder.findRequiredView(source, R.id.delivery, "field 'mLayoutDelivery'");
    target.mLayoutDelivery = finder.castView(view, R.id.delivery, "field 'mLayoutDelivery'");
    view = finder.findRequiredView(source, R.id.delivery_line, "field 'mViewDeliveryLine'");
    target.mViewDeliveryLine = view;
    view = finder.findRequiredView(source, R.id.boardingCard_view, "field 'mViewBoardingCardView'");
    target.mViewBoardingCardView = view;
    view = finder.findRequiredView(source, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    target.mLayoutLinkmanLayoutBtn = finder.castView(view, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    // contactor_layout carries the click for this section; edit_btn2 above is only stored as a
    // field and gets no listener here.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mLayoutLinkmanLayout' and method 'contactor'");
    target.mLayoutLinkmanLayout = finder.castView(view, R.id.contactor_layout, "field 'mLayoutLinkmanLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.contactor();
        }
      });
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'mTvBoardingTitle'");
    target.mTvBoardingTitle = finder.castView(view, R.id.boarding_title, "field 'mTvBoardingTitle'");
    view = finder.findRequiredView(source, R.id.additional_edit, "field 'mEtAdditional'");
    target.mEtAdditional = finder.castView(view, R.id.additional_edit, "field 'mEtAdditional'");
    view = finder.findRequiredView(source, R.id.boarding_switch, "field 'mScBoardingSwitch'");
    target.mScBoardingSwitch = finder.castView(view, R.id.boarding_switch, "field 'mScBoardingSwitch'");
    view = finder.findRequiredView(source, R.id.back_card_view, "field 'mLayoutBackCardView'");
    target.mLayoutBackCardView = finder.castView(view, R.id.back_card_view, "field 'mLayoutBackCardView'");
    view = finder.findRequiredView(source, R.id.travel_remark, "field 'mEtTravelRemark'");
    target.mEtTravelRemark = finder.castView(view, R.id.travel_remark, "field 'mEtTravelRemark'");
    view = finder.findRequiredView(source, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    target.mLayoutFlightPolicyLayout = finder.castView(view, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    view = finder.findRequiredView(source, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    target.mLayoutBackFlightPolicyLayout = finder.castView(view, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    target.mLayoutLeader = finder.castView(view, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    target.mLayoutLeaderLayout = finder.castView(view, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    view = finder.findRequiredView(source, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.policy_title, "field 'mTvPolicyTitle'");
    target.mTvPolicyTitle = finder.castView(view, R.id.policy_title, "field 'mTvPolicyTitle'");
    // Submitting goes through the same debouncing, which keeps a rapid double tap on submit_btn
    // from calling submit twice.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'submit'");
    target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    target.mLayoutRuleAndTravelGoal = finder.castView(view, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    view = finder.findRequiredView(source, R.id.oa_remark, "field 'mOARemark'");
    target.mOARemark = finder.castView(view, R.id.oa_remark, "field 'mOARemark'");
    // The three remark labels and the three input layouts are bound as separate fields, one per
    // numbered id; pairing a label with its input is left to the target.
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
    view = finder.findRequiredView(source, R.id.travel_goal_layout, "field 'mLayoutTravelGoal'");
    target.mLayoutTravelGoal = view;
    view = finder.findRequiredView(source, R.id.passenger_hint, "field 'mTvPassengerHint'");
    target.mTvPassengerHint = finder.castView(view, R.id.passenger_hint, "field 'mTvPassengerHint'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.check_approval_tips, "field 'checkApprovalTips'");
    target.checkApprovalTips = finder.castView(view, R.id.check_approval_tips, "field 'checkApprovalTips'");
    // instruction_view is only stored; the click for this area sits on instruction_layout below.
    view = finder.findRequiredView(source, R.id.instruction_view, "field 'instructionViewLayout'");
    target.instructionViewLayout = finder.castView(view, R.id.instruction_view, "field 'instructionViewLayout'");
    // instructionLayout receives the click, which opens the insurance editor.
    view = finder.findRequiredView(source, R.id.instruction_layout, "field 'instructionLayout' and method 'openInsuranceEditor'");
    target.instructionLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.openInsuranceEditor();
        }
      });
    // From here on, ids are bound for their click handler only: no field is stored, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'editBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.editBtn();
        }
      });
    // pay_now and pay_corp lead to separate handlers, pay and payCorp, with the same debouncing.
    view = finder.findRequiredView(source, R.id.pay_now, "method 'pay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.pay();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_corp, "method 'payCorp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.payCorp();
        }
      });
    // delivery_layout is the clickable view, separate from the delivery view bound earlier to
    // mLayoutDelivery.
    view = finder.findRequiredView(source, R.id.delivery_layout, "method 'delivery'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.delivery();
        }
      });
  }

  /**
   * Clears every field that bind assigned, in the same order, so the target no longer holds these
   * views after teardown; the click listeners from bind are not removed, and calling unbind
   * without a prior bind just writes nulls.
   */
  @Override
  public void unbind(T target) {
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
    // instructionLayout is the last field; edit_btn, pay_now, pay_corp and delivery_layout had no
    // field, so nothing of theirs appears here.
    target.instructionLayout = null;
  }
}
