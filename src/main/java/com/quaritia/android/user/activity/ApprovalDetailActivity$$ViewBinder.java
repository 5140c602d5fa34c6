/*
 * Binds views from a layout source into the fields of an approval-detail activity and hooks two
 * buttons to its methods. bind looks up each required id in the source, casts it to the field's
 * type and stores it on the target. For the approve and reject buttons it attaches click listeners
 * instead of storing fields. unbind sets the twenty stored fields back to null. The target may
 * only use those fields between a bind call and the next unbind.
 */
package com.quaritia.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andexert.library.RippleView;
import com.quaritia.android.R;

/**
 * The type parameter lets the binder serve ApprovalDetailActivity or any subclass of it, so the
 * listeners can call the target's methods without a cast.
 */
public class ApprovalDetailActivity$$ViewBinder<T extends ApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. Each findRequiredView result is consumed at once
    // by the next castView or setOnClickListener.
    View view;
    // findRequiredView fails with an error that names the quoted description when the id is absent
    // from the source. A layout that lacks any of these ids therefore stops binding at that point,
    // and the later fields stay unassigned.
    view = finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'");
    // castView checks the found view against the requested type. A layout that uses a different
    // widget class for this id fails here rather than at a later use of the field.
    target.mTvApprovalUser = finder.<TextView>castView(view, R.id.approval_user, "field 'mTvApprovalUser'");
    view = finder.findRequiredView(source, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    target.mTvApprovalFinishDate = finder.<TextView>castView(view, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    view = finder.findRequiredView(source, R.id.coach_type, "field 'mTvCoachType'");
    target.mTvCoachType = finder.<TextView>castView(view, R.id.coach_type, "field 'mTvCoachType'");
    view = finder.findRequiredView(source, R.id.remain_approval_time, "field 'mTvRemainApprovalTime'");
    target.mTvRemainApprovalTime = finder.<TextView>castView(view, R.id.remain_approval_time, "field 'mTvRemainApprovalTime'");
    view = finder.findRequiredView(source, R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'");
    target.mTvCurrentApprovalPersonTitle = finder.<TextView>castView(view, R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'");
    view = finder.findRequiredView(source, R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'");
    target.mTvCurrentApprovalPerson = finder.<TextView>castView(view, R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'");
    view = finder.findRequiredView(source, R.id.total_price_title, "field 'mTvTotalPriceTitle'");
    target.mTvTotalPriceTitle = finder.<TextView>castView(view, R.id.total_price_title, "field 'mTvTotalPriceTitle'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.<TextView>castView(view, R.id.total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'");
    target.mLayoutPolicyTitleLayout = finder.<LinearLayout>castView(view, R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'");
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicyText'");
    target.mTvPolicyText = finder.<TextView>castView(view, R.id.policy_text, "field 'mTvPolicyText'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.<TextView>castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.apply_time, "field 'mTvApplyTime'");
    target.mTvApplyTime = finder.<TextView>castView(view, R.id.apply_time, "field 'mTvApplyTime'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.<TextView>castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassengerLayout'");
    target.mLayoutPassengerLayout = finder.<LinearLayout>castView(view, R.id.passenger_layout, "field 'mLayoutPassengerLayout'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    target.mLayoutBtnLayout = finder.<LinearLayout>castView(view, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    // The approve and reject containers are bound as RippleView, so the layout must declare those
    // exact ids with that class.
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = finder.<RippleView>castView(view, R.id.approval_layout, "field 'approvalLayout'");
    view = finder.findRequiredView(source, R.id.reject_layot, "field 'mRejectLayout'");
    target.mRejectLayout = finder.<RippleView>castView(view, R.id.reject_layot, "field 'mRejectLayout'");
    view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    target.mLayoutApprovalInfo = finder.<LinearLayout>castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    view = finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    target.mLayoutApprovalPathInfo = finder.<LinearLayout>castView(view, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    view = finder.findRequiredView(source, R.id.approval_text, "field 'mTvApprovalText'");
    target.mTvApprovalText = finder.<TextView>castView(view, R.id.approval_text, "field 'mTvApprovalText'");
    // The approve button is looked up only to attach a listener; no field keeps it. The
    // description reads "method" so a lookup error names the handler it was meant for.
    view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
    // still being handled. A quick double tap therefore calls approval() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        // target is declared final so this anonymous listener can capture it; the call goes to
        // whatever activity was passed to bind.
        target.approval();
      }
    });
    // The reject button gets the same debounced wiring and calls rejectBtn() on the target.
    view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.rejectBtn();
      }
    });
  }

  /**
   * Only the field references are cleared here. The listeners set in bind stay on the approve and
   * reject buttons and keep their reference to the target.
   */
  @Override
  public void unbind(T target) {
    target.mTvApprovalUser = null;
    target.mTvApprovalFinishDate = null;
    target.mTvCoachType = null;
    target.mTvRemainApprovalTime = null;
    target.mTvCurrentApprovalPersonTitle = null;
    target.mTvCurrentApprovalPerson = null;
    target.mTvTotalPriceTitle = null;
    target.mTvTotalPrice = null;
    target.mLayoutPolicyTitleLayout = null;
    target.mTvPolicyText = null;
    target.mTvOrderId = null;
    target.mTvApplyTime = null;
    target.mTvApprovalStatus = null;
    target.mLayoutPassengerLayout = null;
    target.mLayoutBtnLayout = null;
    target.approvalLayout = null;
    target.mRejectLayout = null;
    target.mLayoutApprovalInfo = null;
    target.mLayoutApprovalPathInfo = null;
    target.mTvApprovalText = null;
  }
}
