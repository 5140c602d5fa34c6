/*
 * Fills the detail activity's view fields from its inflated layout and routes the approve and
 * reject buttons to the activity's approval() and rejectBtn() methods. bind looks up each of
 * twenty ids under source, casts each view to its field's type and assigns it on target. unbind
 * nulls the same twenty fields. bind needs the layout holding these ids to exist already, and the
 * fields hold views only between bind and unbind.
 */
package com.syvovio.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andexert.library.RippleView;
import com.syvovio.android.R;

/**
 * Typed to the detail activity or a subclass so that bind and unbind can read and write its view
 * fields directly, which works because this class sits in the same package.
 */
public class ApprovalDetailActivity$$ViewBinder<T extends ApprovalDetailActivity>
    implements ButterKnife.ViewBinder<T>
{
    /**
     * target and finder are final because the click listeners created near the end of this method
     * capture target; source is the view root the ids are searched under.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView throws instead of returning null when the id is absent, and the quoted
        // field name goes into that error message. castView then casts to the declared type of
        // mTvApprovalUser, so a layout view of another class fails here rather than on first use.
        // The following nineteen lines repeat this pattern for one field each.
        target.mTvApprovalUser = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.approval_user, "field 'mTvApprovalUser'"), com.syvovio.android.R.id.approval_user, "field 'mTvApprovalUser'");
        target.mTvApprovalFinishDate = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.approval_finish_date, "field 'mTvApprovalFinishDate'"), com.syvovio.android.R.id.approval_finish_date, "field 'mTvApprovalFinishDate'");
        target.mTvCoachType = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.coach_type, "field 'mTvCoachType'"), com.syvovio.android.R.id.coach_type, "field 'mTvCoachType'");
        target.mTvRemainApprovalTime = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.remain_approval_time, "field 'mTvRemainApprovalTime'"), com.syvovio.android.R.id.remain_approval_time, "field 'mTvRemainApprovalTime'");
        target.mTvCurrentApprovalPersonTitle = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'"), com.syvovio.android.R.id.current_approval_person_title, "field 'mTvCurrentApprovalPersonTitle'");
        target.mTvCurrentApprovalPerson = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'"), com.syvovio.android.R.id.current_approval_person, "field 'mTvCurrentApprovalPerson'");
        target.mTvTotalPriceTitle = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.total_price_title, "field 'mTvTotalPriceTitle'"), com.syvovio.android.R.id.total_price_title, "field 'mTvTotalPriceTitle'");
        target.mTvTotalPrice = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.total_price, "field 'mTvTotalPrice'"), com.syvovio.android.R.id.total_price, "field 'mTvTotalPrice'");
        target.mLayoutPolicyTitleLayout = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'"), com.syvovio.android.R.id.policy_title_layout, "field 'mLayoutPolicyTitleLayout'");
        target.mTvPolicyText = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.policy_text, "field 'mTvPolicyText'"), com.syvovio.android.R.id.policy_text, "field 'mTvPolicyText'");
        target.mTvOrderId = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.order_id, "field 'mTvOrderId'"), com.syvovio.android.R.id.order_id, "field 'mTvOrderId'");
        target.mTvApplyTime = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.apply_time, "field 'mTvApplyTime'"), com.syvovio.android.R.id.apply_time, "field 'mTvApplyTime'");
        target.mTvApprovalStatus = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.approval_status, "field 'mTvApprovalStatus'"), com.syvovio.android.R.id.approval_status, "field 'mTvApprovalStatus'");
        target.mLayoutPassengerLayout = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.passenger_layout, "field 'mLayoutPassengerLayout'"), com.syvovio.android.R.id.passenger_layout, "field 'mLayoutPassengerLayout'");
        target.mLayoutBtnLayout = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.btn_layout, "field 'mLayoutBtnLayout'"), com.syvovio.android.R.id.btn_layout, "field 'mLayoutBtnLayout'");
        target.approvalLayout = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.approval_layout, "field 'approvalLayout'"), com.syvovio.android.R.id.approval_layout, "field 'approvalLayout'");
        target.mRejectLayout = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.reject_layot, "field 'mRejectLayout'"), com.syvovio.android.R.id.reject_layot, "field 'mRejectLayout'");
        target.mLayoutApprovalInfo = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.approval_info, "field 'mLayoutApprovalInfo'"), com.syvovio.android.R.id.approval_info, "field 'mLayoutApprovalInfo'");
        target.mLayoutApprovalPathInfo = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'"), com.syvovio.android.R.id.approval_path_info, "field 'mLayoutApprovalPathInfo'");
        target.mTvApprovalText = finder.castView((View)finder.findRequiredView(source, com.syvovio.android.R.id.approval_text, "field 'mTvApprovalText'"), com.syvovio.android.R.id.approval_text, "field 'mTvApprovalText'");
        // The debouncing listener drops clicks that arrive before the current one has been
        // handled, so a quick double tap calls approval() once rather than twice.
        DebouncingOnClickListener clickListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.approval();
            }
        };
        // Only a plain View is needed to attach a listener, so no castView; the quoted method name
        // is used in the exception if approval_btn is missing.
        finder.findRequiredView(source, com.syvovio.android.R.id.approval_btn, "method 'approval'").setOnClickListener(clickListener);
        // Reusing the local does not affect approval_btn, which already holds the first listener.
        clickListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.rejectBtn();
            }
        };
        // Same wiring for reject_btn, whose clicks reach target.rejectBtn().
        finder.findRequiredView(source, com.syvovio.android.R.id.reject_btn, "method 'rejectBtn'").setOnClickListener(clickListener);
    }

    /**
     * Clears each field that bind assigned so the activity no longer holds these views; the
     * listeners set on approval_btn and reject_btn stay in place and keep their reference to
     * target.
     */
    @Override
    public void unbind(T target)
    {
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
