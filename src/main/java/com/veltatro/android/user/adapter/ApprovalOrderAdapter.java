/*
 * Feeds a RecyclerView with flight and hotel approval requests. Each one is drawn as a card, and a
 * trailing loading row is added when enabled. An entry's isLoading value doubles as its view type:
 * 1 inflates the footer layout, anything else the card, and binding skips footers. Binding also
 * writes the flight flag that a card tap later hands to the fragment, so setFragment must precede
 * such taps. Approve and reject taps go to the registered ApprovalClickListener with a reject
 * flag. A countdown to each entry's effective time and the signed-in user's uid decide whether
 * those buttons show.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.business.account.ApprovalUser;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.user.fragment.FlightApprovalOrderListFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

public class ApprovalOrderAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Holds the rows in display order, including any footer entries appended by addApprovals.
     * getApprovals returns this same list, so edits made through it change the adapter without any
     * notify call.
     */
    ArrayList<ApprovalDTO> approvals = new ArrayList<ApprovalDTO>();
    /**
     * Read only when entries are appended, so changing it neither adds nor removes a footer
     * already in the list.
     */
    boolean showLoadingFooter = false;
    Context context;
    /**
     * Supplies the uid matched against each entry's current approvers. When null, no entry counts
     * as the user's and the action buttons stay hidden.
     */
    UserInfoResponse userInfo;
    FlightApprovalOrderListFragment fragment;
    ApprovalClickListener clickListener;


    public ApprovalOrderAdapter(Context context, UserInfoResponse userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        // Each clickable view carries its ApprovalDTO as tag, set during binding, so no position
        // lookup is needed here.
        switch (view.getId()) {
            case R.id.through_approval: {
                ApprovalDTO model = (ApprovalDTO) view.getTag();
                if (clickListener != null) {
                    // The boolean is the reject flag: false for the approve button, true for the
                    // reject button. Taps are dropped when no listener is registered.
                    clickListener.onApprovalClick(model, false);
                }
            }
            break;
            case R.id.reject_approval: {
                ApprovalDTO model = (ApprovalDTO) view.getTag();
                if (clickListener != null) {
                    clickListener.onApprovalClick(model, true);
                }
            }
            break;
            case R.id.item_layout: {
                ApprovalDTO model = (ApprovalDTO) view.getTag();
                // Relies on the isFlight value written during binding, and needs setFragment to
                // have been called beforehand.
                fragment.openDetail(model, model.isFlight);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ApprovalViewHolder) holder, position);

    }

    public ApprovalViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ApprovalViewHolder holder;
        // View type 1 is the loading footer entry, and the holder skips its view lookups for that
        // type.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new ApprovalViewHolder(view, viewType);
            view.setTag(holder);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, parent, false);
            holder = new ApprovalViewHolder(view, viewType);
            view.setTag(holder);
        }
        return holder;
    }

    public void bindViewHolder(ApprovalViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (getItemViewType(position) != 1) {
            ApprovalDTO approval = approvals.get(position);
            holder.itemLayout.setTag(approval);
            holder.itemLayout.setOnClickListener(this);

            // An empty or missing name still shows the label followed by its colon.
            if (StringUtils.isEmpty(approval.approvalName)) {
                holder.approvalUser.setText(context.getString(R.string.approval_apply_person) + ":");
            } else {
                holder.approvalUser.setText(context.getString(R.string.approval_apply_person) + ":" + approval.approvalName);
            }
            // The hotel check runs after this one. A type string containing both the flight and
            // the domestic hotel texts therefore ends up drawn as hotel, with isFlight false.
            if (approval.approvalType.contains(context.getString(R.string.flight_ticket))) {
                holder.approvalSign.setImageResource(R.drawable.approval_flight_icon);
                holder.approvalTitle.setText(context.getString(R.string.approval_flight));
                // Stored on the model itself so that a later tap on the card can choose the flight
                // or hotel detail.
                approval.isFlight = true;
                holder.outOfLine.setVisibility(View.VISIBLE);
            }
            if (approval.approvalType.contains(context.getString(R.string.hotel_domestic_hotel))) {
                holder.approvalSign.setImageResource(R.drawable.approval_hotel_icon);
                holder.approvalTitle.setText(context.getString(R.string.approval_hotel));
                approval.isFlight = false;
                holder.outOfLine.setVisibility(View.GONE);
            }
            String oflText = "";
            if (approval.isOutOfLine) {
                oflText = context.getString(R.string.violation);
            } else {
                oflText = context.getString(R.string.no_policy_violation);
            }
            holder.amountTitle.setText(context.getString(R.string.order_total) + ":");
            // Whole amounts drop their decimals: 120.0 is cast to 120 and shown through
            // formatPriceInt. A value such as 120.5 goes through keepTwoDecimals and
            // formatPriceString.
            if (StringUtils.hasFraction(approval.orderAmount)) {
                holder.amountPrice.setText(StringUtils.formatPriceString(context, "" + StringUtils.keepTwoDecimals(approval.orderAmount)));
            } else {
                holder.amountPrice.setText(StringUtils.formatPriceInt(context, (int) approval.orderAmount));
            }
            holder.outOfLine.setText(oflText);
            holder.approvalInfo.setText(approval.orderHead);

            // Statuses 0 and 3 get a countdown to the effective time; every other status shows its
            // label from getStatusText.
            if (approval.approvalStatus == 0 || approval.approvalStatus == 3) {
                long surplusTime = getRemainingTime(approval);
                // Zero or negative remaining milliseconds mean the deadline has passed. That case
                // shows the overtime text in black and hides the remaining-time title.
                if (surplusTime <= 0) {
                    holder.surplusTimeTitle.setVisibility(View.GONE);
                    holder.approvalTime.setTextColor(context.getResources().getColor(R.color.black_1));
                    holder.approvalTime.setText(context.getString(R.string.approval_overtime));
                } else {
                    holder.surplusTimeTitle.setVisibility(View.VISIBLE);
                    holder.approvalTime.setTextColor(context.getResources().getColor(R.color.red));
                    // Reads the clock a second time, so the formatted value can be slightly below
                    // the one tested above.
                    String surplusTimeText = DateUtils.formatCountdown(getRemainingTime(approval));
                    holder.approvalTime.setText(surplusTimeText);
                }
            } else {
                holder.surplusTimeTitle.setVisibility(View.GONE);
                holder.approvalTime.setTextColor(context.getResources().getColor(R.color.black_1));
                holder.approvalTime.setText(getStatusText(approval));
            }

            // Listeners and tags are set again on every bind because holders are recycled across
            // entries.
            holder.rejectButton.setOnClickListener(this);
            holder.rejectButton.setTag(approval);
            holder.throughButton.setOnClickListener(this);
            holder.throughButton.setTag(approval);
            // Buttons show only when all three hold: status 0 or 3, time still remaining, and the
            // user among the current approvers. For example, status 3 with 5000 ms left but only
            // another person's uid among the approvers hides them.
            if ((approval.approvalStatus != 0 && approval.approvalStatus != 3) || (getRemainingTime(approval) <= 0) || !isCurrentApprover(approval)) {
                holder.buttonLayout.setVisibility(View.GONE);
            } else {
                holder.buttonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return approvals.size();
    }

    // the effective time carries its millisecond timestamp between parentheses
    private long getRemainingTime(ApprovalDTO model) {
        // Takes the number between the first '(' and the first ')'. A span enclosing 90000, read
        // at a clock of 30000, gives 60000 ms; a past deadline gives a negative result.
        long currentTime = System.currentTimeMillis();
        long effectiveTime = Long.parseLong(model.effectiveTimeSpan.substring(model.effectiveTimeSpan.indexOf("(") + 1, model.effectiveTimeSpan.indexOf(")")));
        long surplusTime = effectiveTime - currentTime;
        return surplusTime;
    }

    public boolean isCurrentApprover(ApprovalDTO model) {
        // Returns true at the first current approver whose ApprovalUID equals the user's uid. A
        // null user or an empty approver list gives false.
        if (userInfo != null) {
            for (ApprovalUser user : model.currentApprovalUser) {
                if (user.ApprovalUID.equals(userInfo.uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getStatusText(ApprovalDTO model) {
        String statusText = "";
        // Status values without a case leave the text empty.
        switch (model.approvalStatus) {
            case 0:
                statusText = context.getString(R.string.user_wait_approve);
                break;
            case 1:
                statusText = context.getString(R.string.approval_through);
                break;
            case 2:
                statusText = context.getString(R.string.approval_reject);
                break;
            case 3:
                // For status 3 the label depends on whether the signed-in user is among the
                // current approvers.
                if (isCurrentApprover(model)) {
                    statusText = context.getString(R.string.user_wait_approve);
                } else {
                    statusText = context.getString(R.string.cast_approval);
                }
                break;
            case 4:
                statusText = context.getString(R.string.cancel_approval);
                break;
        }
        return statusText;
    }

    public void replaceApproval(int approvalId, ApprovalDTO target) {
        // Does not stop at the first match: every entry with this ID is replaced and notified at
        // its own index. When no ID matches, nothing changes.
        for (int i = 0; i < approvals.size(); i++) {
            if (approvals.get(i).approvalID == approvalId) {
                approvals.set(i, target);
                notifyItemChanged(i);
            } else {
                continue;
            }
        }
    }

    /**
     * Replaces the current entries with the incoming list, followed by the loading footer when it
     * is shown.
     */
    public void setApprovals(ArrayList<ApprovalDTO> approvals) {
        this.approvals.clear();
        addApprovals(approvals);
    }


    public void addApprovals(ArrayList<ApprovalDTO> Approvals) {
        // Every call made while the footer flag is on appends one more footer entry after the new
        // items. The footer is a blank ApprovalDTO whose isLoading of 1 makes it view type 1.
        this.approvals.addAll(Approvals);
        if (showLoadingFooter) {
            ApprovalDTO model = new ApprovalDTO();
            model.isLoading = 1;
            this.approvals.add(model);

        }
    }

    public void setFragment(FlightApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the entry's isLoading as the view type, so ordinary entries with the default 0 are
        // cards; a null entry also counts as 0.
        return approvals != null && approvals.get(position) != null ? approvals.get(position).isLoading : 0;
    }

    public void clear() {
        // Does not notify the RecyclerView, so the caller has to trigger the refresh.
        this.approvals.clear();
    }

    public void setShowLoadingFooter(boolean showLoadingFooter) {
        this.showLoadingFooter = showLoadingFooter;
    }

    public void removeAt(int i) {
        // Removes by index without notifying the RecyclerView.
        this.approvals.remove(i);
    }

    public ArrayList<ApprovalDTO> getApprovals() {
        return this.approvals;
    }

    public void setOnApprovalClickListener(ApprovalClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Implemented by the host to act on approve or reject taps; reject is true only for the reject
     * button.
     */
    public interface ApprovalClickListener {
        void onApprovalClick(ApprovalDTO approval, boolean reject);
    }

    public static class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView approvalUser, amountPrice, approvalTime, surplusTimeTitle, throughButton, rejectButton, approvalTitle, amountTitle, outOfLine, approvalInfo;
        ImageView approvalSign;
        LinearLayout buttonLayout;
        CardView itemLayout;


        public ApprovalViewHolder(View view, int viewType) {
            super(view);
            // The footer layout is never searched, so all of these fields stay null for view type
            // 1.
            if (viewType != 1) {
                approvalUser = (TextView) view.findViewById(R.id.approval_user);
                approvalSign = (ImageView) view.findViewById(R.id.approval_sign);
                amountPrice = (TextView) view.findViewById(R.id.amount_price);
                approvalTime = (TextView) view.findViewById(R.id.approval_time);
                surplusTimeTitle = (TextView) view.findViewById(R.id.approval_surplus_time_title);
                throughButton = (TextView) view.findViewById(R.id.through_approval);
                rejectButton = (TextView) view.findViewById(R.id.reject_approval);
                approvalTitle = (TextView) view.findViewById(R.id.approval_title);
                amountTitle = (TextView) view.findViewById(R.id.amount_price_title);
                outOfLine = (TextView) view.findViewById(R.id.out_of_line);
                approvalInfo = (TextView) view.findViewById(R.id.approval_info);
                itemLayout = (CardView) view.findViewById(R.id.item_layout);
                buttonLayout = (LinearLayout) view.findViewById(R.id.approval_btn_layout);
            }
        }
    }


}
