/*
 * Lists cost centers in a RecyclerView with a radio button per row, tracks one selected cost
 * center, and reports taps through two optional listeners. setData must run before any rows show;
 * until then getItemCount returns 0. Tapping the row body sends that row's model to the click
 * listener. Tapping the radio button makes that model the selection, tells the change listener,
 * and redraws every row so that only the matching row is checked. A radio button is disabled when
 * its cost center has no approvers, or when its only approver's name equals the name given to
 * setData.
 */
package com.syvovio.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.comm.CostCenterListApprovalModel;
import com.syvovio.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class CostCenterAdapter extends
		RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private ArrayList<GetCostCenterModel> costCenters;
	/**
	 * Shared by every row: bindHolder checks a row's radio button when its CostCenterListId
	 * matches this model's, and a radio tap replaces it.
	 */
	private GetCostCenterModel selected;
	/**
	 * Name that disables a row's radio button when it is that cost center's single approver;
	 * multi-approver rows stay enabled even if it is among them.
	 */
	private String approverName;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((CostCenterHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return createHolder(parent, type);
	}

	public CostCenterAdapter(Context context) {
		this.context = context;
	}

	public static interface OnCostCenterClickListener {
		void onCostCenterClicked(GetCostCenterModel model);
	}

	public static interface OnCostCenterChangeListener {
		void onCostCenterChanged(GetCostCenterModel model);
	}

	OnCostCenterClickListener selectListener;
	OnCostCenterChangeListener changeListener;

	@Override
	public void onClick(View view) {
		// Only clicks on the content_layout view are handled, and the model comes from the tag
		// that bindHolder sets on that view.
		switch (view.getId()) {
		case R.id.content_layout:
			GetCostCenterModel model = (GetCostCenterModel) view.getTag();
			if (selectListener != null)
				selectListener.onCostCenterClicked(model);
			Log.e("group_text===", "group_text");
			break;
		}
	}

	public void setData(ArrayList<GetCostCenterModel> costCenters,
			GetCostCenterModel selectedCostCenter, String approverName) {
		this.costCenters = costCenters;
		this.selected = selectedCostCenter;
		this.approverName = approverName;
	}

	public void setSelected(GetCostCenterModel selected) {
		this.selected = selected;
	}

	public void clear() {
		this.costCenters.clear();
	}

	public CostCenterHolder createHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.group_detail_item, null);
		return new CostCenterHolder(view);
	}

	public void bindHolder(CostCenterHolder holder, int i) {
		final GetCostCenterModel costCenter = this.costCenters.get(i);
		holder.nameView.setText(costCenter.CostCenterListName);

		if (costCenter.costCenterListApprovalModels != null) {

			// Approver names are joined with spaces and padded by spaces, so approvers A and B
			// give " A B " after the label.
			String apporvers = " ";
			for (CostCenterListApprovalModel model : costCenter.costCenterListApprovalModels) {
				apporvers = apporvers + model.ApproverName + " ";
			}
			holder.approvalView.setText("审批人: " + apporvers);

			if (costCenter.costCenterListApprovalModels.size() == 1) {

				String approverName = costCenter.costCenterListApprovalModels
						.get(0).ApproverName;

				// With exactly one approver, equals is called on that approver's name and compared
				// with the name given to setData.
				if (approverName.equals(this.approverName)) {
					holder.radioButton.setEnabled(false);
				} else {
					holder.radioButton.setEnabled(true);
				}
			} else {
				holder.radioButton.setEnabled(true);
			}
		} else {
			holder.approvalView.setText("暂无审批人");
			holder.radioButton.setEnabled(false);
		}

		// The click handler below uses the captured costCenter rather than this tag.
		holder.radioButton.setTag(costCenter);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.e("view===", "view");
				// The selection is updated before the change listener hears of it, then every row
				// is redrawn so the previously selected row's button is cleared.
				selected = costCenter;
				if (changeListener != null)
					changeListener.onCostCenterChanged(selected);

				notifyDataSetChanged();
			}
		});

		// While nothing is selected, a row's checked state is left as it was.
		if (null != selected) {
			if (costCenter.CostCenterListId == selected.CostCenterListId) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
		}

		holder.contentView.setTag(costCenter);
		// The adapter itself receives body taps and forwards them in onClick above.
		holder.contentView.setOnClickListener(this);

	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids follow positions rather than cost centers.
		return position;
	}

	@Override
	public int getItemCount() {
		return this.costCenters == null ? 0 : this.costCenters.size();
	}

	public void setClickListener(OnCostCenterClickListener listener) {
		this.selectListener = listener;
	}

	public void setChangeListener(OnCostCenterChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public static class CostCenterHolder extends RecyclerView.ViewHolder {

		TextView nameView;
		TextView approvalView;
		RadioButton radioButton;
		View contentView;

		public CostCenterHolder(View itemView) {
			super(itemView);

			nameView = (TextView) itemView.findViewById(R.id.cost_center_name);
			approvalView = (TextView) itemView
					.findViewById(R.id.group_approval_name);
			radioButton = (RadioButton) itemView
					.findViewById(R.id.radio_button);
			contentView = itemView.findViewById(R.id.content_layout);

		}
	}

}
