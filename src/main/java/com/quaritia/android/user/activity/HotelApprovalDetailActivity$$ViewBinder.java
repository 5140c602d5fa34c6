/*
 * Wires HotelApprovalDetailActivity to its layout through ButterKnife. bind looks up each required
 * view by resource id, casts it to the target field's type and stores it. It also attaches
 * debounced click listeners that call the activity's approvalInfo, approval and rejectBtn methods.
 * unbind later nulls the same seventeen fields that bind assigned. bind needs the layout to
 * already exist in source. unbind only clears fields and does not detach the listeners set on the
 * views.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

/**
 * T is bounded by the activity so a subclass of it binds the same way; every field is written
 * directly on target, so none of them can be private.
 */
public class HotelApprovalDetailActivity$$ViewBinder<T extends HotelApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views, such as the activity or a root view;
   * target is final because the anonymous listeners below capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error; lookups run top to bottom, so a throw stops binding and leaves
    // every later field unassigned.
    view = finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'");
    // castView casts to the field's declared type and reports a mismatch with the same description
    // rather than a bare ClassCastException.
    target.mTvApprovalUser = finder.castView(view, R.id.approval_user, "field 'mTvApprovalUser'");
    view = finder.findRequiredView(source, R.id.approval_surplus_time_title, "field 'mTvApprovalSurplusTimeTitle'");
    target.mTvApprovalSurplusTimeTitle = finder.castView(view, R.id.approval_surplus_time_title, "field 'mTvApprovalSurplusTimeTitle'");
    view = finder.findRequiredView(source, R.id.approval_surplus_time, "field 'mTvApprovalSurplusTime'");
    target.mTvApprovalSurplusTime = finder.castView(view, R.id.approval_surplus_time, "field 'mTvApprovalSurplusTime'");
    view = finder.findRequiredView(source, R.id.current_person_title, "field 'mTvCurrentPersonTitle'");
    target.mTvCurrentPersonTitle = finder.castView(view, R.id.current_person_title, "field 'mTvCurrentPersonTitle'");
    view = finder.findRequiredView(source, R.id.amount_price, "field 'mTvAmountPrice'");
    target.mTvAmountPrice = finder.castView(view, R.id.amount_price, "field 'mTvAmountPrice'");
    view = finder.findRequiredView(source, R.id.policy_layout, "field 'mLayoutPolicyLayout'");
    target.mLayoutPolicyLayout = finder.castView(view, R.id.policy_layout, "field 'mLayoutPolicyLayout'");
    view = finder.findRequiredView(source, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    target.mTvApprovalFinishDate = finder.castView(view, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
    view = finder.findRequiredView(source, R.id.current_person, "field 'mTvCurrentPerson'");
    target.mTvCurrentPerson = finder.castView(view, R.id.current_person, "field 'mTvCurrentPerson'");
    view = finder.findRequiredView(source, R.id.amount_price_title, "field 'mTvAmountPriceTitle'");
    target.mTvAmountPriceTitle = finder.castView(view, R.id.amount_price_title, "field 'mTvAmountPriceTitle'");
    view = finder.findRequiredView(source, R.id.policy_status, "field 'mTvPolicyStatus'");
    target.mTvPolicyStatus = finder.castView(view, R.id.policy_status, "field 'mTvPolicyStatus'");
    // The description names both the field and the click method because this one view serves both;
    // castView on the next line names only the field.
    view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo' and method 'approvalInfo'");
    target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    // A debounced listener drops a click that arrives before the re-enable task it posts to the
    // view has run, so two rapid taps call approvalInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.approvalInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.apply_time, "field 'mTvApplyTime'");
    target.mTvApplyTime = finder.castView(view, R.id.apply_time, "field 'mTvApplyTime'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.hotel_consumer_name, "field 'mLayoutConsumer'");
    target.mLayoutConsumer = finder.castView(view, R.id.hotel_consumer_name, "field 'mLayoutConsumer'");
    view = finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    target.mLayoutApprovalPathInfo = finder.castView(view, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    target.mLayoutBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mLayoutBtnLayout'");
    // approval_btn and reject_btn are looked up only to attach listeners; no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.approval();
      }
    });
    view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.rejectBtn();
      }
    });
  }

  /**
   * Nulls every field bind assigned, in the same order, so the activity stops holding these views;
   * the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTvApprovalUser = null;
    target.mTvApprovalSurplusTimeTitle = null;
    target.mTvApprovalSurplusTime = null;
    target.mTvCurrentPersonTitle = null;
    target.mTvAmountPrice = null;
    target.mLayoutPolicyLayout = null;
    target.mTvApprovalFinishDate = null;
    target.mTvCurrentPerson = null;
    target.mTvAmountPriceTitle = null;
    target.mTvPolicyStatus = null;
    target.mLayoutApprovalInfo = null;
    target.mTvOrderId = null;
    target.mTvApplyTime = null;
    target.mTvApprovalStatus = null;
    target.mLayoutConsumer = null;
    target.mLayoutApprovalPathInfo = null;
    target.mLayoutBtnLayout = null;
  }
}
