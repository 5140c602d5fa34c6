/*
 * Shows approval requests in a RecyclerView with an optional loading footer, which is kept in the
 * same list as a model whose isLoading is 1. getItemViewType reads that flag, onCreateViewHolder
 * picks the footer or the row layout from it, and bindItem fills only non-footer rows from the
 * ApprovalDTO at that position. Row taps and the approve and reject buttons all go through the one
 * onClick, which reads the model back from the tapped view's tag. setFooterShown must be called
 * before setApprovals or appendApprovals for a footer to be added, and only updateApproval
 * notifies the RecyclerView itself.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.business.account.ApprovalUser;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.user.fragment.FlightApprovalOrderListFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class ApprovalAdapter extends android.support.v7.widget.RecyclerView.Adapter implements View.OnClickListener {

    Context context;
    ArrayList<ApprovalDTO> approvals = new ArrayList<>();
    /**
     * Optional receiver of approve and reject taps; while it is null those buttons do nothing.
     */
    OnApprovalActionListener listener;
    /**
     * Must be set through setFragment before a row is tapped, because onClick calls it directly
     * for item_layout.
     */
    FlightApprovalOrderListFragment fragment;
    /**
     * The signed-in user; when null, isCurrentApprover returns false and no row shows its action
     * buttons.
     */
    UserInfoResponse userInfo;
    /**
     * Read only when entries are added, so changing it later neither adds nor removes a footer
     * already in the list.
     */
    boolean footerShown = false;

    public ApprovalAdapter(Context context, UserInfoResponse userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ApprovalViewHolder) holder,position);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every row, and the tag set in bindItem carries the ApprovalDTO, so
        // the view id alone tells which action was taken.
        switch (v.getId()) {
            case R.id.through_approval:
                if (listener != null) {
                    ApprovalDTO approvalDTO = (ApprovalDTO) v.getTag();
                    // false means approve and true means reject, matching the isReject parameter.
                    listener.onApprovalAction(approvalDTO, false);
                }
                break;
            case R.id.reject_approval:
                if (listener != null) {
                    ApprovalDTO approvalDTO = (ApprovalDTO) v.getTag();
                    listener.onApprovalAction(approvalDTO, true);
                }
                break;
            case R.id.item_layout:
                ApprovalDTO item = (ApprovalDTO) v.getTag();
                // isFlight was written onto the model by bindItem from its approvalType, so the
                // detail screen chosen here depends on the row having been bound.
                fragment.openDetail(item, item.isFlight);
                break;
        }
    }


    public ApprovalViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        ApprovalViewHolder holder;
        View view;
        // viewType 1 is the footer model's isLoading value; every other value gets the approval
        // row layout.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            // For the footer type the holder skips its view lookups, so its fields stay null.
            holder = new ApprovalViewHolder(view,viewType);
            view.setTag(holder);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, parent, false);
            holder = new ApprovalViewHolder(view,viewType);
            view.setTag(holder);
        }
        return holder;
    }

    public void bindItem(ApprovalViewHolder holderView, int position) {
        // Footer rows have nothing to bind, so the holder is left untouched.
        if(getItemViewType(position)!=1){
            ApprovalDTO item = approvals.get(position);
            // The card and both buttons carry the same model as tag, so onClick can recover it
            // without knowing the position.
            holderView.itemCard.setTag(item);
            holderView.itemCard.setOnClickListener(this);

            if (StringHelper.isEmpty(item.approvalName)) {
                holderView.approvalUserText.setText(context.getString(R.string.approval_apply_person) + ":");
            } else {
                holderView.approvalUserText.setText(context.getString(R.string.approval_apply_person) + ":" + item.approvalName);
            }

            // A type containing both strings ends up as hotel because the hotel check runs second.
            // A type containing neither keeps the icon, title and isFlight left over from earlier
            // binding.
            if (item.approvalType.contains(context.getString(R.string.flight_ticket))) {
                holderView.signImage.setImageResource(R.drawable.approval_flight_icon);
                holderView.titleText.setText(context.getString(R.string.approval_flight));
                item.isFlight = true;
                holderView.outOfLineText.setVisibility(View.VISIBLE);
            }

            if (item.approvalType.contains(context.getString(R.string.hotel_domestic_hotel))) {
                holderView.signImage.setImageResource(R.drawable.approval_hotel_icon);
                holderView.titleText.setText(context.getString(R.string.approval_hotel));
                item.isFlight = false;
                holderView.outOfLineText.setVisibility(View.GONE);
            }
            String outOfLine;
            // Flight rows show the violation text and hotel rows hide it, though both receive the
            // text below.
            if (item.isOutOfLine) {
                outOfLine = context.getString(R.string.violation);
            } else {
                outOfLine = context.getString(R.string.no_policy_violation);
            }

            holderView.amountTitleText.setText(context.getString(R.string.order_total) + ":");
            //价格和信息
            if (StringHelper.hasFraction(item.orderAmount)) {
                holderView.amountText.setText(StringHelper.buildPriceSpannableFloat(context, StringHelper.truncateToTwoDecimals(item.orderAmount)));
            } else {
                holderView.amountText.setText(StringHelper.buildPriceSpannable(context, (int) item.orderAmount));
            }

            holderView.outOfLineText.setText(outOfLine);
            holderView.infoText.setText(item.orderHead);

            // Statuses 0 and 3 show a red countdown while time remains and the overtime text once
            // it has run out. Other statuses show their label from getStatusText in black.
            if (item.approvalStatus == 0 || item.approvalStatus == 3) {
                if (getRemainingTime(item) <= 0) {
                    holderView.surplusTitleText.setVisibility(View.GONE);
                    holderView.timeText.setTextColor(context.getResources().getColor(R.color.black_1));
                    holderView.timeText.setText(context.getString(R.string.approval_overtime));
                } else {
                    holderView.surplusTitleText.setVisibility(View.VISIBLE);
                    holderView.timeText.setTextColor(context.getResources().getColor(R.color.red));
                    // The remaining time is read from the clock again here, a moment after the
                    // check above.
                    String timeStr = DateUtils.formatCountdown(getRemainingTime(item));
                    holderView.timeText.setText(timeStr);
                }
            } else {
                holderView.surplusTitleText.setVisibility(View.GONE);
                holderView.timeText.setTextColor(context.getResources().getColor(R.color.black_1));
                holderView.timeText.setText(getStatusText(item));
            }


            holderView.rejectButton.setOnClickListener(this);
            holderView.rejectButton.setTag(item);
            holderView.throughButton.setOnClickListener(this);
            holderView.throughButton.setTag(item);

            // The buttons appear only for status 0 or 3, with time still left, and when the
            // signed-in user is among the item's current approvers.
            if ((item.approvalStatus == 0 || item.approvalStatus == 3) && getRemainingTime(item) > 0 && isCurrentApprover(item)) {
                holderView.buttonLayout.setVisibility(View.VISIBLE);
            } else {
                holderView.buttonLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the footer model when one was appended.
        return approvals.size();
    }

    /**
     * effectiveTimeSpan must hold the deadline as epoch milliseconds between "(" and ")". For
     * "(90000)" with the clock at 30000 the result is 60000, and a result of zero or less means
     * the deadline has passed.
     */
    private long getRemainingTime(ApprovalDTO item) {
        long nowTime = System.currentTimeMillis();
        long itemEndTime = Long.parseLong(item.effectiveTimeSpan.substring(item.effectiveTimeSpan.indexOf("(") + 1, item.effectiveTimeSpan.indexOf(")")));
        return itemEndTime - nowTime;
    }

    public boolean isCurrentApprover(ApprovalDTO item) {
        if (userInfo != null) {
            // Compares each current approver's ApprovalUID with the user's uid and returns at the
            // first match; an empty approver list gives false.
            for (ApprovalUser audit : item.currentApprovalUser) {
                if (audit.ApprovalUID.equals(userInfo.uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Codes outside 0 to 4 give an empty string. Status 3 reads as waiting for the current
     * approver and as the cast_approval text for anyone else.
     */
    private String getStatusText(ApprovalDTO item) {
        String status = "";
        switch (item.approvalStatus) {
            case 0:
                status = context.getString(R.string.user_wait_approve);
                break;
            case 1:
                status = context.getString(R.string.approval_through);
                break;
            case 2:
                status = context.getString(R.string.approval_reject);
                break;
            case 3:
                if (isCurrentApprover(item)) {
                    status = context.getString(R.string.user_wait_approve);
                } else {
                    status = context.getString(R.string.cast_approval);
                }
                break;
            case 4:
                status = context.getString(R.string.cancel_approval);
                break;
        }
        return status;
    }

    /**
     * Every entry with a matching approvalID is replaced and notified by its position; with no
     * match nothing changes.
     */
    public void updateApproval(int approvalId, ApprovalDTO approvalDTO) {
        for (int n = 0; n < approvals.size(); n++) {
            if (approvals.get(n).approvalID == approvalId) {
                approvals.set(n, approvalDTO);
                notifyItemChanged(n);
            }
        }
    }

    /**
     * Replaces the current entries with the incoming list, keeping the same list instance, and
     * appends the footer model as appendApprovals does.
     */
    public void setApprovals(ArrayList<ApprovalDTO> approvals) {
        // Copying first lets a caller pass getApprovals() itself, since otherwise clear() would
        // empty the source before addAll reads it.
        ArrayList<ApprovalDTO> incoming = new ArrayList<>(approvals);
        this.approvals.clear();
        appendApprovals(incoming);
    }

    /**
     * Neither this method nor setApprovals notifies the RecyclerView, so the caller must refresh
     * the view afterwards.
     */
    public void appendApprovals(ArrayList<ApprovalDTO> approvals) {
        this.approvals.addAll(approvals);
        if (footerShown) {
            ApprovalDTO item = new ApprovalDTO();
            item.isLoading = 1;
            this.approvals.add(item);
        }
    }

    public void setFragment(FlightApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is treated as an ordinary row type.
        if(approvals!=null && approvals.get(position)!=null){
            return approvals.get(position).isLoading;
        }
        return 0;
    }

    public void clear() {
        // No notify call is made, so the caller must refresh the view.
        approvals.clear();
    }

    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public void removeApproval(int position) {
        // Shifts later entries down by one without notifying the view.
        approvals.remove(position);
    }

    public ArrayList<ApprovalDTO> getApprovals() {
        // Returns the live list, so changes made through it show up in the adapter.
        return approvals;
    }

    public void setListener(OnApprovalActionListener l) {
        listener = l;
    }

    public interface OnApprovalActionListener {
        void onApprovalAction(ApprovalDTO item, boolean isReject);
    }

    /**
     * Holds the row's views; for the footer type every field stays null, which is why bindItem
     * skips footer positions.
     */
    public static class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView approvalUserText;
        ImageView signImage;
        TextView amountText;
        TextView timeText;
        TextView surplusTitleText;
        TextView throughButton;
        TextView rejectButton;
        TextView titleText;
        TextView amountTitleText;
        TextView outOfLineText;
        TextView infoText;
        CardView itemCard;
        LinearLayout buttonLayout;
        public ApprovalViewHolder(View itemView,int viewType) {
            super(itemView);
            if(viewType!=1){
                approvalUserText = (TextView) itemView.findViewById(R.id.approval_user);
                signImage = (ImageView) itemView.findViewById(R.id.approval_sign);
                amountText = (TextView) itemView.findViewById(R.id.amount_price);
                timeText = (TextView) itemView.findViewById(R.id.approval_time);
                surplusTitleText = (TextView) itemView.findViewById(R.id.approval_surplus_time_title);
                throughButton = (TextView) itemView.findViewById(R.id.through_approval);
                rejectButton = (TextView) itemView.findViewById(R.id.reject_approval);
                titleText = (TextView) itemView.findViewById(R.id.approval_title);
                amountTitleText = (TextView) itemView.findViewById(R.id.amount_price_title);
                outOfLineText = (TextView) itemView.findViewById(R.id.out_of_line);
                infoText = (TextView) itemView.findViewById(R.id.approval_info);
                itemCard = (CardView) itemView.findViewById(R.id.item_layout);
                buttonLayout = (LinearLayout) itemView.findViewById(R.id.approval_btn_layout);
            }
        }
    }


}
