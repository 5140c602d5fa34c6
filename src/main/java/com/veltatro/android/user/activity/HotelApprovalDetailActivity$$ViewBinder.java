/*
 * Connects the views of the hotel approval detail screen to fields of the activity and routes taps
 * on four of those views to its handler methods. bind runs against one layout: for each resource
 * id it asks the ButterKnife finder for the view inside source, casts it to the field's declared
 * type and stores it on target. Where a handler is named, bind then attaches a debouncing click
 * listener to that same view. unbind later clears every field bind set, so it only makes sense
 * after bind has run.
 */
package com.veltatro.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

/**
 * Binder for HotelApprovalDetailActivity or any subclass. Every field and handler used below is
 * assigned or called directly on target, so all of them must be non-private and visible from this
 * package.
 */
public class HotelApprovalDetailActivity$$ViewBinder<T extends HotelApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, either the activity or a root view. Each
   * findRequiredView call fails with its quoted description if the id is absent, so the layout
   * must hold all 20 ids looked up here. target is final because the anonymous listeners capture
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id, not the description, decides which view is found; the description only names the
    // field in an error. castView then checks the view against the field's type, so a widget type
    // changed in the layout fails here at bind time.
    view = finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'");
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
    // approval_info serves twice: its description names both the field and approvalInfo. The
    // listener below is attached to the same view just stored in mLayoutApprovalInfo.
    view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo' and method 'approvalInfo'");
    target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls approvalInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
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
    // The approve, reject and forward buttons get only listeners and no field, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.approval();
      }
    });
    view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.rejectBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.forward_btn, "method 'openApprovalGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.openApprovalGroup();
      }
    });
  }

  /**
   * Nulls each of the 17 fields set in bind, so the activity stops referencing those views. The
   * click listeners stay on the views; this method does not detach them.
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
