/*
 * Shows approval orders in a RecyclerView as cards, with an optional loading row at the end.
 * Callers fill the list through addApprovals. When setShowLoadingFooter(true) was called first, it
 * also appends a placeholder ApprovalDTO whose isLoading is 1. getItemViewType returns that
 * isLoading value, so creation and binding pick the footer layout for the placeholder. Binding
 * fills each card from its ApprovalDTO, tags the card with that object and routes taps to onClick,
 * which hands the object to the fragment given by setFragment. clear, removeApproval and
 * addApprovals change the list in place, and none of them notifies the RecyclerView of the change.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.ApprovalDTO;
import com.quaritia.android.user.fragment.HotelApprovalOrderListFragment;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class ApprovalAdapter2 extends RecyclerView.Adapter<ApprovalAdapter2.ApprovalViewHolder> implements View.OnClickListener{
    Context context;
    /**
     * Backing list for every row. Loading placeholders are ordinary entries here, so getItemCount
     * counts them too.
     */
    ArrayList<ApprovalDTO> approvals = new ArrayList<>();
    boolean hasMore = false;
    boolean showLoadingFooter = false;
    ApprovalClickListener listener;
    /**
     * Receives detail requests from onClick. It must be set through setFragment before any card is
     * tapped, because onClick uses it without a null check.
     */
    HotelApprovalOrderListFragment fragment;

    public ApprovalAdapter2(Context context){
        this.context = context;
    }

    @Override
    public ApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createApprovalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ApprovalViewHolder holder, int position) {
        bindApprovalViewHolder(holder, position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Only taps on the card layout are handled. Its tag is the ApprovalDTO stored during
            // binding, and the isFlight passed on is the value binding last derived from
            // approvalType.
            case R.id.item_layout:
                ApprovalDTO approval = (ApprovalDTO)(v.getTag());
                fragment.openDetail(approval, approval.isFlight);
                break;
        }
    }

    public ApprovalViewHolder createApprovalViewHolder(ViewGroup parent, int viewType){
        ApprovalViewHolder holder;
        // view type 1 is the loading footer
        if (viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            // The view type is passed so the holder can skip all view lookups for the footer.
            holder = new ApprovalViewHolder(view, viewType);
            view.setTag(holder);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, parent, false);
            holder = new ApprovalViewHolder(view, viewType);
            view.setTag(holder);
        }
        return holder;
    }

    public void bindApprovalViewHolder(ApprovalViewHolder holder, final int position){
        // Footer rows have nothing to fill, and their holder fields are null.
        if (getItemViewType(position) == 1){
            return;
        }

        ApprovalDTO approval = approvals.get(position);
        // The card carries its DTO as a tag, so the shared onClick can tell which approval was
        // tapped without tracking positions.
        holder.itemLayout.setTag(approval);
        holder.itemLayout.setOnClickListener(this);

        if (StringHelper.isEmpty(approval.approvalName)) {
            holder.userView.setText(context.getString(R.string.approval_apply_person) + ":");
        }else {
            holder.userView.setText(context.getString(R.string.approval_apply_person) + ":" + approval.approvalName);
        }

        // The flight check and the hotel check run one after the other and independently. A type
        // string containing both texts ends up shown as hotel with isFlight false. isFlight is
        // stored on the DTO here and read back by onClick.
        if (approval.approvalType.contains(context.getString(R.string.flight_ticket))){
            holder.signImage.setImageResource(R.drawable.approval_flight_icon);
            holder.titleView.setText(context.getString(R.string.approval_flight));
            approval.isFlight = true;
            holder.outOfLineView.setVisibility(View.VISIBLE);
        }
        if (approval.approvalType.contains(context.getString(R.string.hotel_domestic_hotel))){
            holder.signImage.setImageResource(R.drawable.approval_hotel_icon);
            holder.titleView.setText(context.getString(R.string.approval_hotel));
            approval.isFlight = false;
            holder.outOfLineView.setVisibility(View.GONE);
        }

        String outOfLineStr = approval.isOutOfLine ? context.getString(R.string.violation) : context.getString(R.string.no_policy_violation);
        holder.amountTitleView.setText(context.getString(R.string.order_total) + ":");
        // Amounts without a fraction are cast to int, so 350.0 shows as 350. Amounts with a
        // fraction go through truncateToTwoDecimals and the float price builder.
        if (StringHelper.hasFraction(approval.orderAmount)){
            holder.amountView.setText(StringHelper.buildPriceSpannableFloat(context, StringHelper.truncateToTwoDecimals(approval.orderAmount)));
        }else {
            holder.amountView.setText(StringHelper.buildPriceSpannable(context, (int) approval.orderAmount));
        }
        holder.outOfLineView.setText(outOfLineStr);
        holder.infoView.setText(approval.orderHead);

        // Status 0 and 3 show a red countdown until the deadline passes, then the overtime text in
        // black. Every other status shows its label from getStatusText, with the remaining-time
        // title hidden.
        if (approval.approvalStatus == 0 || approval.approvalStatus == 3){
            long surplusTime = getRemainingTime(approval);
            if (surplusTime <= 0){
                holder.remainingTitleView.setVisibility(View.GONE);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
                holder.timeView.setText(context.getString(R.string.approval_overtime));
            }else{
                holder.remainingTitleView.setVisibility(View.VISIBLE);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.red));
                String timeText = DateUtils.formatRemainingTime(getRemainingTime(approval));
                holder.timeView.setText(timeText);
            }
        }else {
            holder.remainingTitleView.setVisibility(View.GONE);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
            holder.timeView.setText(getStatusText(approval.approvalStatus));
        }
        // The approve and reject buttons are hidden on every card this adapter binds.
        holder.approveButton.setVisibility(View.GONE);
        holder.rejectButton.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return approvals.size();
    }

    /**
     * For the footer type, the constructor returns before any lookup, so every field stays null.
     */
    public static class ApprovalViewHolder extends RecyclerView.ViewHolder{
        TextView userView, timeView, amountView, remainingTitleView;
        TextView approveButton, rejectButton, titleView, amountTitleView, outOfLineView, infoView;
        ImageView signImage;
        CardView itemLayout;
        public ApprovalViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 1){
                return;
            }
            userView = (TextView)itemView.findViewById(R.id.approval_user);
            signImage = (ImageView)itemView.findViewById(R.id.approval_sign);
            amountView = (TextView)itemView.findViewById(R.id.amount_price);
            timeView = (TextView)itemView.findViewById(R.id.approval_time);
            remainingTitleView = (TextView) itemView.findViewById(R.id.approval_surplus_time_title);

            approveButton = (TextView)itemView.findViewById(R.id.through_approval);
            rejectButton = (TextView)itemView.findViewById(R.id.reject_approval);
            titleView = (TextView)itemView.findViewById(R.id.approval_title);
            amountTitleView = (TextView) itemView.findViewById(R.id.amount_price_title);
            outOfLineView = (TextView)itemView.findViewById(R.id.out_of_line);
            infoView = (TextView)itemView.findViewById(R.id.approval_info);
            itemLayout = (CardView)itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Takes the digits between the first "(" and the first ")" of effectiveTimeSpan and subtracts
     * the current epoch milliseconds. For example, text "x(90000)y" yields 90000 minus now. A
     * result of zero or less means the deadline has passed. Text without a parseable number
     * between the parentheses makes substring or Long.parseLong throw.
     */
    private long getRemainingTime(ApprovalDTO order){
        long cur = System.currentTimeMillis();
        String str = order.effectiveTimeSpan.substring(order.effectiveTimeSpan.indexOf("(")+ 1, order.effectiveTimeSpan.indexOf(")"));
        return Long.parseLong(str) - cur;
    }

    /**
     * Maps status codes 0 to 4 to their string resources; any other code gives an empty string.
     */
    public String getStatusText(int status){
        String s = "";
        switch (status) {
            case 0:
                s = context.getString(R.string.user_wait_approve);
                break;
            case 1:
                s = context.getString(R.string.approval_through);
                break;
            case 2:
                s = context.getString(R.string.approval_reject);
                break;
            case 3:
                s = context.getString(R.string.cast_approval);
                break;
            case 4:
                s = context.getString(R.string.cancel_approval);
                break;
            default:
                break;
        }

        return s;
    }

    /**
     * Appends the given orders, then one loading placeholder if the footer is enabled. A
     * placeholder left by an earlier call stays in the list.
     */
    public void addApprovals(ArrayList<ApprovalDTO> orders){
        approvals.addAll(orders);

        if (showLoadingFooter){
            ApprovalDTO order = new ApprovalDTO();
            order.isLoading = 1;
            approvals.add(order);
        }
    }

    public void setFragment(HotelApprovalOrderListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        return approvals != null && approvals.get(position) != null ? approvals.get(position).isLoading : 0;
    }

    public void clear(){
        approvals.clear();
    }

    public void setShowLoadingFooter(boolean show){
        showLoadingFooter = show;
    }

    /**
     * Removes by index, so a loading placeholder also occupies a position.
     */
    public void removeApproval(int position){
        approvals.remove(position);
    }

    public ArrayList<ApprovalDTO> getApprovals(){
        return approvals;
    }

    public void setClickListener(ApprovalClickListener listener){
        this.listener = listener;
    }

    public interface ApprovalClickListener{
        void onApprovalClick(ApprovalDTO order, boolean isFlight);
    }
}
