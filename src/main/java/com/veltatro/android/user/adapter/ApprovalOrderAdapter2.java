/*
 * Shows hotel and flight approval requests as cards, with an optional loading row at the end. Rows
 * come from the approvals list. An entry whose isLoading is 1 is a footer placeholder:
 * getItemViewType turns it into view type 1, which inflates a different layout and skips binding.
 * Tapping a card reads the ApprovalDTO stored as the card's tag and passes it to the fragment set
 * with setFragment, so setFragment must be called before any card is tapped. None of the
 * list-changing methods notify the RecyclerView, so callers must do that themselves.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.user.fragment.HotelApprovalOrderListFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

public class ApprovalOrderAdapter2 extends RecyclerView.Adapter<ApprovalOrderAdapter2.ApprovalViewHolder> implements View.OnClickListener {
    /**
     * Backing rows, including footer entries appended by addApprovals. getApprovals returns this
     * same list, so edits made by callers change what is shown.
     */
    ArrayList<ApprovalDTO> approvals = new ArrayList<>();
    boolean moreAvailable = false;
    boolean showLoadingFooter = false;
    /**
     * Used for inflating and for every string, colour and price-format lookup.
     */
    Context context;
    ApprovalClickListener listener;
    HotelApprovalOrderListFragment fragment;

    public ApprovalOrderAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only the card layout registers this listener, in onBindViewHolder, and its tag is the
        // bound ApprovalDTO.
        switch (v.getId()) {
            case R.id.item_layout:
                ApprovalDTO approval = (ApprovalDTO) v.getTag();
                // isFlight here is the value written during this row's most recent bind.
                fragment.openApprovalDetail(approval,approval.isFlight);
                break;
            default:
                break;
        }
    }

    @Override
    public ApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the loading footer. Every other value, normally 0, gets the approval card
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            ApprovalViewHolder holder = new ApprovalViewHolder(view, viewType);
            holder.itemView.setTag(holder);
            return holder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, parent, false);
        ApprovalViewHolder holder = new ApprovalViewHolder(view, viewType);
        holder.itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ApprovalViewHolder holder, int position) {
        // Footer holders never look up their child views, so binding must stop here before any
        // holder field is used.
        if (getItemViewType(position) == 1) {
            return;
        }
        ApprovalDTO currApproval = approvals.get(position);
        // The tag carries the row's data to onClick, so one shared listener serves every card.
        holder.itemLayout.setTag(currApproval);
        holder.itemLayout.setOnClickListener(ApprovalOrderAdapter2.this);
        // An empty applicant name still shows the label with its trailing colon.
        if (StringUtils.isEmpty(currApproval.approvalName)) {
            holder.userView.setText(context.getString(R.string.approval_apply_person) + ":");
        } else {
            holder.userView.setText(context.getString(R.string.approval_apply_person) + ":" + currApproval.approvalName);
        }
        // Both checks run in order. When approvalType contains both strings, the hotel branch
        // wins. The isFlight value set here is what the click handler uses. Only the hotel
        // branch hides the policy line, so every bind shows it again first.
        holder.outOfLineView.setVisibility(View.VISIBLE);
        if (currApproval.approvalType.contains(context.getString(R.string.flight_ticket))) {
            holder.signIcon.setImageResource(R.drawable.approval_flight_icon);
            holder.titleView.setText(context.getString(R.string.approval_flight));
            currApproval.isFlight = true;
        }
        if (currApproval.approvalType.contains(context.getString(R.string.hotel_domestic_hotel))) {
            holder.signIcon.setImageResource(R.drawable.approval_hotel_icon);
            holder.titleView.setText(context.getString(R.string.approval_hotel));
            currApproval.isFlight = false;
            holder.outOfLineView.setVisibility(View.GONE);
        }
        String outLineText = "";
        if (currApproval.isOutOfLine) {
            outLineText = context.getString(R.string.violation);
        } else {
            outLineText = context.getString(R.string.no_policy_violation);
        }
        holder.amountTitleView.setText(context.getString(R.string.order_total) + ":");
        // Whole amounts print without decimals: 120.0 goes through the int formatter, while 120.5
        // is kept to two decimals and uses the float formatter.
        if (!StringUtils.hasFraction(currApproval.orderAmount)) {
            holder.amountView.setText(StringUtils.formatPriceInt(context, (int) (currApproval.orderAmount)));
        } else {
            holder.amountView.setText(StringUtils.formatPriceFloat(context, StringUtils.keepTwoDecimals(currApproval.orderAmount)));
        }
        holder.outOfLineView.setText(outLineText);
        holder.infoView.setText(currApproval.orderHead);
        // Waiting (0) and timed-out (3) approvals show a red countdown to the effective time. Once
        // the remaining time is zero or less, the row shows the overtime text in black instead.
        if (currApproval.approvalStatus == 0 || currApproval.approvalStatus == 3) {
            if (getRemainingTime(currApproval) <= 0) {
                holder.surplusTitleView.setVisibility(View.GONE);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
                holder.timeView.setText(context.getString(R.string.approval_overtime));
            } else {
                holder.surplusTitleView.setVisibility(View.VISIBLE);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.red));
                // getRemainingTime is called a second time here, so the value formatted can be
                // slightly smaller than the one just tested.
                String timeStr = DateUtils.formatCountdown(getRemainingTime(currApproval));
                holder.timeView.setText(timeStr);
            }
        } else {
            // Every other status shows its label from getStatusText, with the countdown title
            // hidden.
            holder.surplusTitleView.setVisibility(View.GONE);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
            holder.timeView.setText(getStatusText(currApproval.approvalStatus));
        }
        // The approve and reject controls are hidden on every row, so cards in this list only open
        // details.
        holder.approveButton.setVisibility(View.GONE);
        holder.rejectButton.setVisibility(View.GONE);
        //0等待审批、1审批通过、2审批驳回、3审批超时、4申请单取消
    }

    @Override
    public int getItemCount() {
        return approvals.size();
    }

    /**
     * Takes the text between the first '(' and the first ')' of effectiveTimeSpan, parses it as
     * epoch milliseconds and subtracts the current time. For example, a span containing (1500000)
     * checked at 1000000 ms gives 500000, a live countdown. With no ')' the end index is -1 and
     * substring throws. Non-digit text inside the parentheses makes parseLong throw.
     */
    private long getRemainingTime(ApprovalDTO approvalDTO) {
        long now = System.currentTimeMillis();
        String jsonDate = approvalDTO.effectiveTimeSpan.substring(approvalDTO.effectiveTimeSpan.indexOf("(") + 1, approvalDTO.effectiveTimeSpan.indexOf(")"));
        return Long.parseLong(jsonDate) - now;
    }

    /**
     * Maps status codes 0 to 4 to their labels. Any other value returns an empty string.
     */
    public String getStatusText(int status) {
        String status_text = "";
        switch (status) {
            case 0:
                status_text = context.getString(R.string.user_wait_approve);
                break;
            case 1:
                status_text = context.getString(R.string.approval_through);
                break;
            case 2:
                status_text = context.getString(R.string.approval_reject);
                break;
            case 3:
                status_text = context.getString(R.string.cast_approval);
                break;
            case 4:
                status_text = context.getString(R.string.cancel_approval);
                break;
        }
        return status_text;
    }

    /**
     * Appends the batch, then, if the footer flag is on, adds one placeholder with isLoading 1 so
     * it sits after the new rows. The flag must be set before this call for it to apply to this
     * batch.
     */
    public void addApprovals(ArrayList<ApprovalDTO> approvals) {
        this.approvals.addAll(approvals);
        if (showLoadingFooter) {
            ApprovalDTO footerItem = new ApprovalDTO();
            footerItem.isLoading = 1;
            this.approvals.add(footerItem);
        }
    }

    public void setFragment(HotelApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the entry's isLoading value, so ordinary rows give 0 and footer placeholders give 1.
     * A null entry falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (approvals != null && approvals.get(position) != null)
            return approvals.get(position).isLoading;
        return 0;
    }

    public void clearApprovals() {
        this.approvals.clear();
    }

    public void setShowLoadingFooter(boolean showLoadingFooter) {
        this.showLoadingFooter = showLoadingFooter;
    }

    /**
     * For the footer type every view field stays null, and onBindViewHolder returns before reading
     * them.
     */
    public static class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView userView;
        ImageView signIcon;
        TextView amountView;
        TextView timeView;
        TextView surplusTitleView;
        TextView approveButton;
        TextView rejectButton;
        TextView titleView;
        TextView amountTitleView;
        TextView outOfLineView;
        TextView infoView;
        CardView itemLayout;

        public ApprovalViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != 1) {
                userView = (TextView) itemView.findViewById(R.id.approval_user);
                signIcon = (ImageView) itemView.findViewById(R.id.approval_sign);
                amountView = (TextView) itemView.findViewById(R.id.amount_price);
                timeView = (TextView) itemView.findViewById(R.id.approval_time);
                surplusTitleView = (TextView) itemView.findViewById(R.id.approval_surplus_time_title);
                approveButton = (TextView) itemView.findViewById(R.id.through_approval);
                rejectButton = (TextView) itemView.findViewById(R.id.reject_approval);
                titleView = (TextView) itemView.findViewById(R.id.approval_title);
                amountTitleView = (TextView) itemView.findViewById(R.id.amount_price_title);
                outOfLineView = (TextView) itemView.findViewById(R.id.out_of_line);
                infoView = (TextView) itemView.findViewById(R.id.approval_info);
                itemLayout = (CardView) itemView.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Removes by index without notifying, so the caller must tell the RecyclerView about the
     * removal.
     */
    public void removeApproval(int position) {
        approvals.remove(position);
    }

    public ArrayList<ApprovalDTO> getApprovals() {
        return approvals;
    }

    public void setListener(ApprovalClickListener listener) {
        this.listener = listener;
    }

    public interface ApprovalClickListener{
        void onApprovalClick(ApprovalDTO approvalDTO, boolean isFlight);
    }
}
