/*
 * Binds the views and click handlers of ApprovalDetailActivity for ButterKnife. bind looks up each
 * view by id in source, casts it to the type of the matching target field and stores it. It then
 * wires the approve, reject and forward buttons to the activity's methods. unbind nulls every
 * field bind set, so the activity must not use those views afterwards. The quoted strings passed
 * with each lookup name the field or method and appear only in the error raised when a view is
 * missing or of the wrong type.
 */
package com.veltatro.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andexert.library.RippleView;
import com.veltatro.android.R;

public class ApprovalDetailActivity$$ViewBinder<T extends ApprovalDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: find the view, then cast it to the field's declared type,
        // such as TextView or LinearLayout; a view of the wrong type fails in castView with the
        // given description.
        view = finder.findRequiredView(source, R.id.approval_user, "field 'mTvApprovalUser'");
        target.mTvApprovalUser = finder.castView(view, R.id.approval_user, "field 'mTvApprovalUser'");
        view = finder.findRequiredView(source, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
        target.mTvApprovalFinishDate = finder.castView(view, R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
        view = finder.findRequiredView(source, R.id.coach_type, "field 'mTvCoachType'");
        target.mTvCoachType = finder.castView(view, R.id.coach_type, "field 'mTvCoachType'");
        view = finder.findRequiredView(source, R.id.remain_approval_time, "field 'mTvRemainApprovalTime'");
        target.mTvRemainApprovalTime = finder.castView(view, R.id.remain_approval_time, "field 'mTvRemainApprovalTime'");
        view = finder.findRequiredView(source, R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'");
        target.mTvCurrentApprovalPersonTitle = finder.castView(view, R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'");
        view = finder.findRequiredView(source, R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'");
        target.mTvCurrentApprovalPerson = finder.castView(view, R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'");
        view = finder.findRequiredView(source, R.id.total_price_title, "field 'mTvTotalPriceTitle'");
        target.mTvTotalPriceTitle = finder.castView(view, R.id.total_price_title, "field 'mTvTotalPriceTitle'");
        view = finder.findRequiredView(source, R.id.total_price, "field 'mTvTotalPrice'");
        target.mTvTotalPrice = finder.castView(view, R.id.total_price, "field 'mTvTotalPrice'");
        view = finder.findRequiredView(source, R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'");
        target.mLayoutPolicyTitleLayout = finder.castView(view, R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'");
        view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicyText'");
        target.mTvPolicyText = finder.castView(view, R.id.policy_text, "field 'mTvPolicyText'");
        view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
        target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
        view = finder.findRequiredView(source, R.id.apply_time, "field 'mTvApplyTime'");
        target.mTvApplyTime = finder.castView(view, R.id.apply_time, "field 'mTvApplyTime'");
        view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
        target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
        view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassengerLayout'");
        target.mLayoutPassengerLayout = finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassengerLayout'");
        view = finder.findRequiredView(source, R.id.btn_layout, "field 'mLayoutBtnLayout'");
        target.mLayoutBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mLayoutBtnLayout'");
        view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
        target.approvalLayout = finder.castView(view, R.id.approval_layout, "field 'approvalLayout'");
        view = finder.findRequiredView(source, R.id.reject_layot, "field 'mRejectLayout'");
        target.mRejectLayout = finder.castView(view, R.id.reject_layot, "field 'mRejectLayout'");
        view = finder.findRequiredView(source, R.id.approval_info, "field 'mLayoutApprovalInfo'");
        target.mLayoutApprovalInfo = finder.castView(view, R.id.approval_info, "field 'mLayoutApprovalInfo'");
        view = finder.findRequiredView(source, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
        target.mLayoutApprovalPathInfo = finder.castView(view, R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
        view = finder.findRequiredView(source, R.id.approval_text, "field 'mTvApprovalText'");
        target.mTvApprovalText = finder.castView(view, R.id.approval_text, "field 'mTvApprovalText'");
        // The three buttons are looked up only to attach listeners, so no field keeps them and
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.approval_btn, "method 'approval'");
        // DebouncingOnClickListener ignores clicks arriving right after one is handled, so a quick
        // double tap triggers approval only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // The clicked view p0 is not passed on; each handler takes no arguments.
                target.approval();
            }
        });
        view = finder.findRequiredView(source, R.id.reject_btn, "method 'rejectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.rejectBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.forward_btn, "method 'openApprovalGroup'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.openApprovalGroup();
            }
        });
    }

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
