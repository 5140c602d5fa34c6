/*
 * Connects a HotelApprovalDetailActivity, or a subclass, to the views of its layout. bind asks the
 * Finder for each view by resource id inside source, checks it against the type of the matching
 * field and stores it on the target. It also attaches debounced click listeners that pass taps to
 * the target's approvalInfo, approval and rejectBtn methods. unbind later sets each field that
 * bind filled back to null. bind has to run before the activity reads any of these fields, and
 * after unbind they are null again.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class HotelApprovalDetailActivity$$ViewBinder<T extends HotelApprovalDetailActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when source has no view with this id, and the quoted description
        // goes into the message. A layout without approval_user therefore stops binding here, and
        // every field after it stays unset. castView then checks the view against the field's
        // declared type and throws with the same description if it does not fit. Every field below
        // repeats this two-step lookup and cast.
        target.mTvApprovalUser = finder.castView(
                finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'"),
                R.id.approval_user, "field 'mTvApprovalUser'");

        target.mTvApprovalSurplusTimeTitle = finder.castView(
                finder.findRequiredView(source, R.id.approval_surplus_time_title,
                "field 'mTvApprovalSurplusTimeTitle'"),
                R.id.approval_surplus_time_title, "field 'mTvApprovalSurplusTimeTitle'");

        target.mTvApprovalSurplusTime = finder.castView(
                finder.findRequiredView(source, R.id.approval_surplus_time,
                "field 'mTvApprovalSurplusTime'"),
                R.id.approval_surplus_time, "field 'mTvApprovalSurplusTime'");

        target.mTvCurrentPersonTitle = finder.castView(
                finder.findRequiredView(source, R.id.current_person_title,
                "field 'mTvCurrentPersonTitle'"),
                R.id.current_person_title, "field 'mTvCurrentPersonTitle'");

        target.mTvAmountPrice = finder.castView(
                finder.findRequiredView(source, R.id.amount_price,
                "field 'mTvAmountPrice'"),
                R.id.amount_price, "field 'mTvAmountPrice'");

        target.mLayoutPolicyLayout = finder.castView(
                finder.findRequiredView(source, R.id.policy_layout,
                "field 'mLayoutPolicyLayout'"),
                R.id.policy_layout, "field 'mLayoutPolicyLayout'");

        target.mTvApprovalFinishDate = finder.castView(
                finder.findRequiredView(source, R.id.approval_finish_date,
                "field 'mTvApprovalFinishDate'"),
                R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");

        target.mTvCurrentPerson = finder.castView(
                finder.findRequiredView(source, R.id.current_person,
                "field 'mTvCurrentPerson'"),
                R.id.current_person, "field 'mTvCurrentPerson'");

        target.mTvAmountPriceTitle = finder.castView(
                finder.findRequiredView(source, R.id.amount_price_title,
                "field 'mTvAmountPriceTitle'"),
                R.id.amount_price_title, "field 'mTvAmountPriceTitle'");

        target.mTvPolicyStatus = finder.castView(
                finder.findRequiredView(source, R.id.policy_status,
                "field 'mTvPolicyStatus'"),
                R.id.policy_status, "field 'mTvPolicyStatus'");

        // The approval_info view is looked up once and used twice: it is cast for
        // mLayoutApprovalInfo and also given a click listener. Its description names both the
        // field and the method, so a missing view reports both bindings in one error.
        View view = finder.findRequiredView(source, R.id.approval_info,
                "field 'mLayoutApprovalInfo' and method 'approvalInfo'");
        target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info,
                "field 'mLayoutApprovalInfo'");
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one
        // has been handled, so a quick double tap calls approvalInfo once. target is final so the
        // anonymous listener can capture it, and the view then holds a reference to the activity
        // through this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.approvalInfo();
            }
        });

        target.mTvOrderId = finder.castView(
                finder.findRequiredView(source, R.id.order_id,
                "field 'mTvOrderId'"),
                R.id.order_id, "field 'mTvOrderId'");

        target.mTvApplyTime = finder.castView(
                finder.findRequiredView(source, R.id.apply_time,
                "field 'mTvApplyTime'"),
                R.id.apply_time, "field 'mTvApplyTime'");

        target.mTvApprovalStatus = finder.castView(
                finder.findRequiredView(source, R.id.approval_status,
                "field 'mTvApprovalStatus'"),
                R.id.approval_status, "field 'mTvApprovalStatus'");

        target.mLayoutConsumer = finder.castView(
                finder.findRequiredView(source, R.id.hotel_consumer_name,
                "field 'mLayoutConsumer'"),
                R.id.hotel_consumer_name, "field 'mLayoutConsumer'");

        target.mLayoutApprovalPathInfo = finder.castView(
                finder.findRequiredView(source, R.id.approval_path_info,
                "field 'mLayoutApprovalPathInfo'"),
                R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");

        target.mLayoutBtnLayout = finder.castView(
                finder.findRequiredView(source, R.id.btn_layout,
                "field 'mLayoutBtnLayout'"),
                R.id.btn_layout, "field 'mLayoutBtnLayout'");

        // The activity has no field for the approve or reject buttons. They must exist in the
        // layout only so their listeners can be attached, and the local variable view is reused
        // for each lookup.
        view = finder.findRequiredView(source, R.id.approval_btn,
                "method 'approval'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.approval();
            }
        });

        view = finder.findRequiredView(source, R.id.reject_btn,
                "method 'rejectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rejectBtn();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind assigned, which drops the activity's references to its
        // views. The click listeners set in bind stay on the views, and the approve and reject
        // buttons, which have no field, have nothing to clear.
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
