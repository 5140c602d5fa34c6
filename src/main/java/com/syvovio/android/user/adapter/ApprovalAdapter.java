/*
 * Shows approval orders as cards in a RecyclerView, with an optional loading footer row after
 * them. Rows come from the approvals list. getItemViewType reads each entry's isLoading value: 1
 * inflates the footer layout, and any other value inflates an order card. Binding fills a card
 * from its ApprovalDTO with the type icon and title, the amount, and either a countdown or a
 * status label. Tapping a card hands the DTO to the fragment given through setFragment. None of
 * the list methods here calls a notify method, so callers must refresh the RecyclerView themselves
 * after changing the list.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.user.fragment.HotelApprovalOrderListFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

public class ApprovalAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;
    ArrayList<ApprovalDTO> approvals = new ArrayList<ApprovalDTO>();
    boolean loadingShown = false;
    /**
     * When true, addApprovals appends a placeholder DTO with isLoading = 1 after each batch, and
     * getItemViewType turns it into the footer row.
     */
    boolean loadingEnabled = false; //可以加载数据
    /**
     * Receives card taps in onClick, so setFragment must run before the first tap.
     */
    HotelApprovalOrderListFragment fragment;

    public ApprovalAdapter(Context context) {
        this.context = context;
    }

    /**
     * One holder class serves both view types. For view type 1 no child views are looked up and
     * every field stays null, so footer rows must never be bound as cards.
     */
    public static class ApprovalViewHolder extends RecyclerView.ViewHolder {

        TextView applicantView;//发起人姓名
        ImageView typeIcon;
        TextView amountView;//金额
        TextView timeView;//审批剩余时间
        TextView remainingTitleView;//审批剩余时间title

        TextView approveButton;//通过按钮
        TextView rejectButton;//拒绝按钮

        TextView titleView;
        TextView amountTitleView;//金额title
        TextView outOfLineView; //违反标准或不在标准内title
        TextView infoView; //出差事由
        CardView itemLayout;//布局

        public ApprovalViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType != 1) {
                applicantView = (TextView) itemView.findViewById(R.id.approval_user);
                typeIcon = (ImageView) itemView.findViewById(R.id.approval_sign);
                amountView = (TextView) itemView.findViewById(R.id.amount_price);
                timeView = (TextView) itemView.findViewById(R.id.approval_time);
                remainingTitleView = (TextView) itemView.findViewById(R.id.approval_surplus_time_title);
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createApprovalViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ApprovalViewHolder) viewHolder, i);
    }

    @Override
    public void onClick(View v) {
        // Only the card layout registers this adapter as its click listener. Its tag is the DTO
        // set in bindViewHolder, so isFlight carries the value computed during binding.
        switch (v.getId()) {
            case R.id.item_layout:
                final ApprovalDTO approvalDTO = (ApprovalDTO) v.getTag();
                fragment.openApprovalDetail(approvalDTO, approvalDTO.isFlight);
                break;
            default:
                break;
        }
    }

    public ApprovalViewHolder createApprovalViewHolder(ViewGroup viewGroup, int viewType) {
        ApprovalViewHolder viewHolder;
        // View type 1 is the loading footer. Every other value, such as the isLoading value of an
        // ordinary DTO, produces an order card.
        if (viewType != 1) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, viewGroup, false);
            viewHolder = new ApprovalViewHolder(itemView, viewType);
            itemView.setTag(viewHolder);
        } else {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, viewGroup, false);
            viewHolder = new ApprovalViewHolder(itemView, viewType);
            itemView.setTag(viewHolder);
        }
        return viewHolder;
    }


    public void bindViewHolder(final ApprovalViewHolder viewHolder, final int position) {
        // Footer rows are skipped because their holder has no views to fill.
        if (getItemViewType(position) != 1) {
            ApprovalDTO approvalModel = approvals.get(position);

            // The model stored as the tag is what onClick reads back when the card is tapped.
            viewHolder.itemLayout.setTag(approvalModel);
            viewHolder.itemLayout.setOnClickListener(this);

            // A blank name still shows the label followed by a colon, so the row keeps its shape.
            if (StringUtils.isBlank(approvalModel.approvalName)) {
                viewHolder.applicantView.setText(context.getString(R.string.approval_apply_person) + ":");
            } else {
                viewHolder.applicantView.setText(context.getString(R.string.approval_apply_person) + ":" + approvalModel.approvalName);
            }
            viewHolder.outOfLineView.setVisibility(View.VISIBLE);
            // The type is matched by substring against localized resource strings. If both checks
            // match, the hotel branch runs last and decides the icon, the title and isFlight.
            if (approvalModel.approvalType.contains(context.getString(R.string.flight_ticket))) {
                viewHolder.typeIcon.setImageResource(R.drawable.approval_flight_icon);
                viewHolder.titleView.setText(context.getString(R.string.approval_flight));
                // Stored on the model so that a later tap can pass the flag to the fragment.
                approvalModel.isFlight = true;
            }
            if (approvalModel.approvalType.contains(context.getString(R.string.hotel_domestic_hotel))) {
                viewHolder.typeIcon.setImageResource(R.drawable.approval_hotel_icon);
                viewHolder.titleView.setText(context.getString(R.string.approval_hotel));
                approvalModel.isFlight = false;
                // Only the hotel branch hides this view; every bind makes it visible again first.
                viewHolder.outOfLineView.setVisibility(View.GONE);
            }
            String out_of_line = approvalModel.isOutOfLine ? context.getString(R.string.violation) : context.getString(R.string.no_policy_violation);
            viewHolder.amountTitleView.setText(context.getString(R.string.order_total)+":");
            // When hasDecimals is false the amount is cast to int, which drops any fraction; for
            // example, 350.0 is shown as 350.
            if(StringUtils.hasDecimals(approvalModel.orderAmount)) {
                viewHolder.amountView.setText(StringUtils.priceSpanString(context, StringUtils.formatAmount(approvalModel.orderAmount)));
            } else {
                viewHolder.amountView.setText(StringUtils.priceSpanInt(context, (int) approvalModel.orderAmount));
            }
            viewHolder.outOfLineView.setText(out_of_line);
            viewHolder.infoView.setText(approvalModel.orderHead);

            // Statuses 0 and 3 show a countdown. Once the deadline has passed, the overtime text
            // appears in black and the title is hidden. All other statuses show the label from
            // getStatusText.
            if (approvalModel.approvalStatus == 0 || approvalModel.approvalStatus == 3) {
                if (getRemainingMillis(approvalModel) <= 0) {
                    viewHolder.remainingTitleView.setVisibility(View.GONE);
                    viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
                    viewHolder.timeView.setText(context.getString(R.string.approval_overtime));
                } else {
                    viewHolder.remainingTitleView.setVisibility(View.VISIBLE);
                    viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.red));
                    // getRemainingMillis reads the clock again here, so the duration shown can be
                    // a few milliseconds smaller than the value checked above.
                    String approvalTimeText = DateUtils.formatDuration(getRemainingMillis(approvalModel));
                    viewHolder.timeView.setText(approvalTimeText);
                }
            } else {
                viewHolder.remainingTitleView.setVisibility(View.GONE);
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
                viewHolder.timeView.setText(getStatusText(approvalModel.approvalStatus));
            }
            // Both buttons are hidden on every bind, and no click handler is attached to them
            // here.
            viewHolder.approveButton.setVisibility(View.GONE);
            viewHolder.rejectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any loading placeholders, because they sit in the same list.
        return approvals.size();
    }


    /**
     * Parses the text between the first '(' and the first ')' of effectiveTimeSpan and subtracts
     * the current time. For example, "(90000)" read at clock 30000 returns 60000. If ')' is
     * missing, substring throws. Non-digit text makes Long.parseLong throw NumberFormatException.
     */
    private long getRemainingMillis(ApprovalDTO approvalModel) {
        long now = System.currentTimeMillis();

        // the deadline in milliseconds sits between the parentheses of effectiveTimeSpan
        long endMillis = Long.parseLong(approvalModel.effectiveTimeSpan.substring(approvalModel.effectiveTimeSpan.indexOf("(") + 1,
                approvalModel.effectiveTimeSpan.indexOf(")")));

        return endMillis - now;
    }

    /**
     * Maps status codes 0 to 4 to localized labels. Any other code returns an empty string.
     */
    public String getStatusText(int status) {
        String statusText = "";
        switch (status) {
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
                statusText = context.getString(R.string.cast_approval);
                break;
            case 4:
                statusText = context.getString(R.string.cancel_approval);
                break;
        }
        return statusText;
    }


    //Loading
    public void addApprovals(ArrayList<ApprovalDTO> approvals) {
        // The new batch is appended after the existing rows. Earlier placeholders are not removed
        // here; removeApprovalAt is the way to drop one.
        this.approvals.addAll(approvals);
        if (loadingEnabled) {
            ApprovalDTO approvalDTO = new ApprovalDTO();
            approvalDTO.isLoading = 1;
            this.approvals.add(approvalDTO);
        }
    }

    public void setFragment(HotelApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry gives view type 0, which is an order card.
        return approvals != null && approvals.get(position) != null ? approvals.get(position).isLoading : 0;
    }

    public void clearApprovals() {
        this.approvals.clear();
    }

    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    public void removeApprovalAt(int position) {
        this.approvals.remove(position);
    }

    /**
     * Returns the adapter's own list, so changes made through it change the rows directly.
     */
    public ArrayList<ApprovalDTO> getApprovals() {
        return approvals;
    }

    OnApprovalClickListener listener;

    /**
     * Carries the tapped model together with the flight flag computed while binding.
     */
    public interface OnApprovalClickListener {
        public void onApprovalClick(ApprovalDTO model, boolean isFlight);
    }

    public void setListener(OnApprovalClickListener listener) {
        this.listener = listener;
    }
}
