/*
 * Shows approval entries for flight and hotel orders in a RecyclerView, with an optional loading
 * row at the end. Callers fill the list through updateApprovals or addApprovals, which append a
 * placeholder whose isLoading is 1 when the footer is on. getItemViewType reads that flag, so the
 * placeholder gets the footer layout and binding skips it. Binding labels each card, writes its
 * isFlight flag, shows remaining time or a status, and tags the card and buttons with their entry.
 * onClick reads those tags back: approve and reject go to the listener and card taps go to the
 * fragment, so setFragment must be called before a card can be tapped.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.ApprovalDTO;
import com.syvovio.android.business.account.ApprovalUser;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.user.fragment.FlightApprovalOrderListFragment;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

/**
 * @文件名称: FlightApprovalAdapter.java
 * @文件描述: 订单审批适配器
 */
public class FlightApprovalAdapter extends RecyclerView.Adapter<FlightApprovalAdapter.ApprovalViewHolder> implements View.OnClickListener{

	Context context;
	FlightApprovalOrderListFragment fragment;
	OnApprovalActionListener listener;
	/**
	 * Live list returned by getApprovals and edited in place by the update, add, replace, remove
	 * and clear methods; it may end with a loading placeholder.
	 */
	ArrayList<ApprovalDTO> approvals = new ArrayList<>();
	/**
	 * Used only to match the user's uid against an entry's approvers; when null, nobody counts as
	 * an approver.
	 */
	UserInfoResponse userInfo;
	/**
	 * Read only when entries are added, so it must be set before updateApprovals or addApprovals
	 * for the placeholder to be appended.
	 */
	boolean showLoadingFooter = false;

	public FlightApprovalAdapter(Context context, UserInfoResponse userInfo) {
		this.context = context;
		this.userInfo = userInfo;
	}

	@Override
	public void onClick(View view) {
		// Each clickable view carries as its tag the ApprovalDTO set in bindApprovalViewHolder.
		switch (view.getId()){
			case R.id.through_approval:
				ApprovalDTO dto1 = (ApprovalDTO) view.getTag();
				if (listener != null) {
					listener.onApprovalAction(dto1, false);
				}
				break;
			case R.id.item_layout:
				ApprovalDTO dto2 = (ApprovalDTO) view.getTag();
				// isFlight here is the value written during binding from the entry's approvalType.
				fragment.openApprovalDetail(dto2, dto2.isFlight);
				break;
			case R.id.reject_approval:
				ApprovalDTO dto3 = (ApprovalDTO) view.getTag();
				if (listener != null) {
					listener.onApprovalAction(dto3, true);
				}
				break;
		}
	}

	@Override
	public ApprovalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createApprovalViewHolder(viewGroup, viewType);
	}

	public ApprovalViewHolder createApprovalViewHolder(ViewGroup viewGroup, int viewType) {
		ApprovalViewHolder holder;
		View view;
		// Type 1 is the loading placeholder; any other value gets the order card layout.
		if(viewType == 1) {
			view = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, viewGroup, false);
			holder = new ApprovalViewHolder(view, viewType);
			view.setTag(holder);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, viewGroup, false);
			holder = new ApprovalViewHolder(view, viewType);
			view.setTag(holder);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(ApprovalViewHolder approvalViewHolder, int i) {
		bindApprovalViewHolder(approvalViewHolder, i);
	}

	public void bindApprovalViewHolder(ApprovalViewHolder holder, int position) {
		// Footer rows are skipped because their holder has no looked-up views.
		if(getItemViewType(position) != 1){
			ApprovalDTO item = approvals.get(position);
			holder.itemLayout.setTag(item);
			holder.itemLayout.setOnClickListener(this);

			if(StringUtils.isBlank(item.approvalName)){
				holder.applicantView.setText(context.getString(R.string.approval_apply_person) + ":");
			}else{
				holder.applicantView.setText(context.getString(R.string.approval_apply_person) + ":"+item.approvalName);
			}

			// Both type checks run in turn, so a type containing both the flight and the hotel
			// text ends up as a hotel card; isFlight is written back into the entry for onClick.
			if(item.approvalType.contains(context.getString(R.string.flight_ticket))){
				holder.signImageView.setImageResource(R.drawable.approval_flight_icon);
				holder.titleView.setText(context.getString(R.string.approval_flight));
				item.isFlight = true;
				holder.outOfLineView.setVisibility(View.VISIBLE);
			}

			if(item.approvalType.contains(context.getString(R.string.hotel_domestic_hotel))){
				holder.signImageView.setImageResource(R.drawable.approval_hotel_icon);
				holder.titleView.setText(context.getString(R.string.approval_hotel));
				item.isFlight = false;
				holder.outOfLineView.setVisibility(View.GONE);
			}

			String outOfline;
			if(item.isOutOfLine){
				outOfline = context.getString(R.string.violation);
			}else{
				outOfline = context.getString(R.string.no_policy_violation);
			}

			holder.amountTitleView.setText(context.getString(R.string.order_total) + ":");
			// Whole amounts are shown as an int and others after truncateToTwoDecimals; for
			// example, 300.0 goes through priceSpanInt as 300, while 128.56 goes through
			// priceSpanFloat.
			if(StringUtils.hasFraction(item.orderAmount)){
				holder.amountView.setText(StringUtils.priceSpanFloat(context,
                        StringUtils.truncateToTwoDecimals(item.orderAmount)));
			}else{
				holder.amountView.setText(StringUtils.priceSpanInt(context,
                        (int) item.orderAmount));
			}
			holder.outOfLineView.setText(outOfline);
			holder.infoView.setText(item.orderHead);

			// Statuses 0 and 3 are the pending ones. With time left, the countdown is shown in red
			// under the remaining-time title; otherwise the overtime text replaces it. Other
			// statuses show their text from getApprovalStatusText.
			if(item.approvalStatus == 0 || item.approvalStatus == 3){
				if(getRemainingTime(item) <= 0){
					holder.surplusTitleView.setVisibility(View.GONE);
					holder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
					holder.timeView.setText(context.getString(R.string.approval_overtime));
				}else{
					holder.surplusTitleView.setVisibility(View.VISIBLE);
					holder.timeView.setTextColor(context.getResources().getColor(R.color.red));
					String time = DateUtils.formatRemainingTime(getRemainingTime(item));
					holder.timeView.setText(time);
				}
			}else{
				holder.surplusTitleView.setVisibility(View.GONE);
				holder.timeView.setTextColor(context.getResources().getColor(R.color.black_1));
				holder.timeView.setText(getApprovalStatusText(item));
			}

			holder.rejectButton.setOnClickListener(this);
			holder.rejectButton.setTag(item);

			holder.throughButton.setOnClickListener(this);
			holder.throughButton.setTag(item);

			// The buttons appear only for a pending entry that has time left and lists the current
			// user among its approvers.
			if((item.approvalStatus == 0 || item.approvalStatus == 3) && getRemainingTime(item) > 0 && isCurrentUserApprover(item)){
				holder.buttonLayout.setVisibility(View.VISIBLE);
			}else{
				holder.buttonLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return approvals.size();
	}

	/**
	 * Reads the digits between the first '(' and the first ')' of effectiveTimeSpan as epoch
	 * milliseconds and subtracts the current clock; for example, '(5000)' read at 3000 gives 2000.
	 * Missing brackets or non-digits make substring or parseLong throw, and each call reads the
	 * clock afresh.
	 */
	private long getRemainingTime(ApprovalDTO item){
		long nowDate = System.currentTimeMillis();
		return Long.parseLong(item.effectiveTimeSpan.substring(item.effectiveTimeSpan.indexOf("(") + 1, item.effectiveTimeSpan.indexOf(")"))) - nowDate;
	}

	/**
	 * Compares each approver's ApprovalUID with the user's uid; an empty approver list or a null
	 * user gives false.
	 */
	public boolean isCurrentUserApprover(ApprovalDTO dto){
		if(userInfo != null){
			for(ApprovalUser flag : dto.currentApprovalUser){
				if(flag.ApprovalUID.equals(userInfo.uid)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Status 3 reads as waiting only when the current user is an approver; codes outside 0 to 4
	 * give an empty string.
	 */
	private String getApprovalStatusText(ApprovalDTO dto){
		String status = "";
		switch (dto.approvalStatus){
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
				if(isCurrentUserApprover(dto)){
					status = context.getString(R.string.user_wait_approve);
				}else{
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
	 * The position argument is compared with each entry's approvalID rather than used as an index,
	 * and every match is replaced and notified at its own index.
	 */
	public void replaceApproval(int position, ApprovalDTO item) {
		for(int i=0;i<approvals.size();i++){
			if(approvals.get(i).approvalID==position){
				approvals.set(i, item);
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * Replaces the current entries with the incoming list, followed by the loading footer when it
	 * is shown. Views are not notified of the change.
	 */
	public void updateApprovals(ArrayList<ApprovalDTO> approvals) {
		this.approvals.clear();
		addApprovals(approvals);
	}

	/**
	 * The placeholder is a blank ApprovalDTO with isLoading 1, added after the new entries; no
	 * change notification is sent.
	 */
	public void addApprovals(ArrayList<ApprovalDTO> approvals) {
		this.approvals.addAll(approvals);
		if(showLoadingFooter) {
			ApprovalDTO approval = new ApprovalDTO();
			approval.isLoading = 1;
			this.approvals.add(approval);
		}
	}

	public void setFragment(FlightApprovalOrderListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the entry's isLoading, so position must be within the list; a null entry maps to
		// type 0.
		return (approvals != null && approvals.get(position) != null) ? approvals.get(position).isLoading : 0;
	}

	public void clearApprovals() {
		approvals.clear();
	}

	public void setShowLoadingFooter(boolean showLoadingFooter) {
		this.showLoadingFooter = showLoadingFooter;
	}

	/**
	 * Removes by list index, unlike replaceApproval, and notifies nothing, so callers must refresh
	 * the view.
	 */
	public void removeApproval(int position) {
		this.approvals.remove(position);
	}

	public ArrayList<ApprovalDTO> getApprovals() {
		return approvals;
	}

	public void setOnApprovalActionListener(OnApprovalActionListener listener) {
		this.listener = listener;
	}

	/**
	 * rejectApproval is true for the reject button and false for the approve button.
	 */
	public interface OnApprovalActionListener {
		void onApprovalAction(ApprovalDTO item, boolean rejectApproval);
	}

	public static class ApprovalViewHolder extends RecyclerView.ViewHolder{

		CardView itemLayout;
		TextView applicantView, timeView, amountTitleView, amountView, surplusTitleView, titleView, infoView, outOfLineView;
		TextView rejectButton, throughButton;
		ImageView signImageView;
		LinearLayout buttonLayout;

		/**
		 * For the footer type no views are looked up, so all fields stay null and binding must
		 * skip such rows.
		 */
		public ApprovalViewHolder(View itemView, int viewType) {
			super(itemView);
			if(viewType != 1){
				applicantView = (TextView) itemView.findViewById(R.id.approval_user);
				signImageView = (ImageView) itemView.findViewById(R.id.approval_sign);
				amountView = (TextView) itemView.findViewById(R.id.amount_price);
				timeView = (TextView)itemView.findViewById(R.id.approval_time);
				surplusTitleView = (TextView)itemView.findViewById(R.id.approval_surplus_time_title);
				throughButton = (TextView) itemView.findViewById(R.id.through_approval);
				rejectButton = (TextView)itemView.findViewById(R.id.reject_approval);
				titleView = (TextView)itemView.findViewById(R.id.approval_title);
				amountTitleView = (TextView)itemView.findViewById(R.id.amount_price_title);
				outOfLineView = (TextView) itemView.findViewById(R.id.out_of_line);
				infoView = (TextView) itemView.findViewById(R.id.approval_info);
				itemLayout = (CardView)itemView.findViewById(R.id.item_layout);
				buttonLayout = (LinearLayout) itemView.findViewById(R.id.approval_btn_layout);
			}
		}
	}
}
