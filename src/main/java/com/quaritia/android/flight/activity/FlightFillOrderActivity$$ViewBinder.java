/*
 * Binds the views of the flight order-filling layout to fields of FlightFillOrderActivity and
 * routes taps on some of those views to its methods. bind walks a fixed list of resource ids in
 * the source view tree through the ButterKnife Finder. It stores each view in a field, either as a
 * plain View or cast to the field's declared type, and puts a debouncing click listener on eight
 * of them that calls a no-argument method on the target. unbind later sets the same fields back to
 * null, so the fields hold views only between a bind and the matching unbind.
 */
package com.quaritia.android.flight.activity;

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

import com.quaritia.android.R;
import com.quaritia.android.widget.ObserveScrollView;
import com.quaritia.android.widget.PaperButton;

/**
 * The type parameter lets one binder serve FlightFillOrderActivity and any subclass, since every
 * access goes through fields and methods declared on that class.
 */
public class FlightFillOrderActivity$$ViewBinder<T extends FlightFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that ids are looked up in, and the Finder hides whether that root is an
   * activity or a view. Every lookup is required, so a layout missing any one of these ids fails
   * here with an exception that carries the quoted description, instead of leaving a null field
   * for later code to trip on.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must stay directly
    // after the lookup of its own id. If the two were moved apart, the listener would land on
    // whichever view was looked up last.
    View view;
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    // castView checks the found view against the field's declared type and fails here with the
    // description, rather than letting a wrong widget type cause a ClassCastException somewhere
    // later in the activity.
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
    // Fields declared as plain View take the found view without a cast. The same happens for
    // delivery_line, boardingCard_view, travel_goal_layout and instruction_layout.
    target.mViewDepartFlightInfo = view;
    view = finder.findRequiredView(source, R.id.serve_title, "field 'mTvServeTitle'");
    target.mTvServeTitle = finder.castView(view, R.id.serve_title, "field 'mTvServeTitle'");
    // When one id backs both a field and a handler, the description names both. A single lookup
    // serves two uses: the cast result goes into the field, and the listener is put on that same
    // view.
    view = finder.findRequiredView(source, R.id.boarding_explain, "field 'mTvBoardingExplain' and method 'boardingExplain'");
    target.mTvBoardingExplain = finder.castView(view, R.id.boarding_explain, "field 'mTvBoardingExplain'");
    // DebouncingOnClickListener drops a click that arrives before its re-enable runnable, posted
    // on the main thread, has run. A fast double tap therefore reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The tapped view p0 is not passed on; the handler is reached through the captured final
        // target.
        target.boardingExplain();
      }
    });
    view = finder.findRequiredView(source, R.id.delivery, "field 'mLayoutDelivery'");
    target.mLayoutDelivery = finder.castView(view, R.id.delivery, "field 'mLayoutDelivery'");
    view = finder.findRequiredView(source, R.id.delivery_line, "field 'mViewDeliveryLine'");
    target.mViewDeliveryLine = view;
    view = finder.findRequiredView(source, R.id.boardingCard_view, "field 'mViewBoardingCardView'");
    target.mViewBoardingCardView = view;
    // edit_btn2 only fills mLayoutLinkmanLayoutBtn and gets no listener. Taps that reach
    // contactor() come from contactor_layout, bound just below.
    view = finder.findRequiredView(source, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    target.mLayoutLinkmanLayoutBtn = finder.castView(view, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mLayoutLinkmanLayout' and method 'contactor'");
    target.mLayoutLinkmanLayout = finder.castView(view, R.id.contactor_layout, "field 'mLayoutLinkmanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    // The two leader ids are easy to mix up: cost_center_leader_layout fills mLayoutLeader, while
    // cost_center_leader_layout1 fills mLayoutLeaderLayout.
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    target.mLayoutLeader = finder.castView(view, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    target.mLayoutLeaderLayout = finder.castView(view, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    view = finder.findRequiredView(source, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.policy_title, "field 'mTvPolicyTitle'");
    target.mTvPolicyTitle = finder.castView(view, R.id.policy_title, "field 'mTvPolicyTitle'");
    // Taps on submit_btn, the view also stored as mButton, call submit().
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'submit'");
    target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    target.mLayoutRuleAndTravelGoal = finder.castView(view, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    view = finder.findRequiredView(source, R.id.oa_remark, "field 'mOARemark'");
    target.mOARemark = finder.castView(view, R.id.oa_remark, "field 'mOARemark'");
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
    // The field instructionViewLayout is the instruction_view widget. The method of the same name
    // is reached by tapping instruction_layout instead, as set up in the next lookup.
    view = finder.findRequiredView(source, R.id.instruction_view, "field 'instructionViewLayout'");
    target.instructionViewLayout = finder.castView(view, R.id.instruction_view, "field 'instructionViewLayout'");
    view = finder.findRequiredView(source, R.id.instruction_layout, "field 'instructionLayout' and method 'instructionViewLayout'");
    target.instructionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.instructionViewLayout();
      }
    });
    // The four ids from here on get only a listener and no field, so unbind has nothing to clear
    // for them. They are still required, though, and a layout without them fails in bind.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'editBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_now, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_corp, "method 'payCorp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payCorp();
      }
    });
    view = finder.findRequiredView(source, R.id.delivery_layout, "method 'delivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delivery();
      }
    });
  }

  /**
   * Sets to null every field that bind assigned, 45 in all and in the same order, so the target
   * stops holding the views. Click listeners put on the views are not changed here. Code in the
   * activity that reads these fields after this call gets null.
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
    // Keep this list in step with bind: a field added there needs a matching null assignment here,
    // or that view stays referenced after unbinding.
    target.instructionLayout = null;
  }
}
