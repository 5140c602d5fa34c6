/*
 * Shows cost centers in a RecyclerView: each row gets the center's name, its approver names joined
 * on one line and, after enableGrade, the parent cost center. Callers pass the list and the
 * current approver's name to setData and then refresh the view themselves, because setData does
 * not notify. Rows that pass the approver check carry their model as the tag of the content
 * layout, so onClick can hand that model to the registered click listener.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.comm.CostCenterListApprovalModel;
import com.quaritia.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

/**
 * 成本中心列表
 */
public class CostCenterAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {
	private ArrayList<GetCostCenterModel> costCenters;
	/**
	 * Compared in onBindCostCenterViewHolder against each center's approvers; a center whose only
	 * approver has this name gets no click handling.
	 */
	private String approverName;

	private Context context;
	private boolean showGrade = false;

	public interface OnCostCenterClickListener {
		void onCostCenterClick(GetCostCenterModel model);
	}

	public interface OnCostCenterSelectListener {
		void onCostCenterSelected(GetCostCenterModel costCenterModel);
	}

	OnCostCenterClickListener clickListener;
	OnCostCenterSelectListener selectListener;

	public CostCenterAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only returns CostCenterViewHolder.
		onBindCostCenterViewHolder((CostCenterViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateCostCenterViewHolder(parent, viewType);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// Before setData the list is null, which counts as an empty adapter.
		return costCenters == null ? 0 : costCenters.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.content_layout:
				// The tag is the bound model, set in onBindCostCenterViewHolder only on rows that
				// were given this listener.
				GetCostCenterModel costCenterModel = (GetCostCenterModel) v.getTag();
				if (clickListener != null) {
					clickListener.onCostCenterClick(costCenterModel);
				}
				break;
		}
	}

	public void onItemSelected(final GetCostCenterModel costCenterModel) {

	}

	public void setData(ArrayList<GetCostCenterModel> costCenters, String approverName) {
		// Keeps the caller's list itself, so clear later empties that same list.
		this.costCenters = costCenters;
		this.approverName = approverName;
	}

	public void clear() {
		if (costCenters != null) {
			costCenters.clear();
		}
	}

	public CostCenterViewHolder onCreateCostCenterViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the root layout params of the row layout are not applied.
		View convertView = LayoutInflater.from(context).inflate(R.layout.select_order_group_item, null);
		return new CostCenterViewHolder(convertView);
	}

	public void onBindCostCenterViewHolder(CostCenterViewHolder holder, int position) {
		GetCostCenterModel costCenter = costCenters.get(position);
		holder.nameView.setText(costCenter.CostCenterListName);

		if (costCenter.costCenterListApprovalModels != null) {
			// Starts and ends with a space: approvers A and B give " A B ".
			String approvalName = " ";

			for (CostCenterListApprovalModel approver : costCenter.costCenterListApprovalModels) {
				approvalName = approvalName + approver.ApproverName + " ";
			}
			holder.approvalView.setText("审批人: " + approvalName);

			// Clickable unless the list holds exactly one approver whose name equals approverName;
			// an empty list has size 0, so it stays clickable and get(0) is never reached.
			if (costCenter.costCenterListApprovalModels.size() != 1 || !costCenter.costCenterListApprovalModels.get(0).ApproverName.equals(approverName)) {
				holder.contentView.setTag(costCenter);
				holder.contentView.setOnClickListener(this);
			}
			else {
				// Both are reset because a recycled holder may still carry a previous row's tag
				// and listener.
				holder.contentView.setTag(null);
				holder.contentView.setOnClickListener(null);
			}
		}
		else {
			holder.approvalView.setText("暂无审批人");
		}

		if (showGrade) {
			holder.gradeView.setVisibility(View.VISIBLE);
			// A missing parent name shows as 无 (none).
			String gradeContent = costCenter.CostCenterGradeName == null ? "无" : costCenter.CostCenterGradeName;
			gradeContent = "上级c成本中心:" + gradeContent;
			holder.gradeView.setText(gradeContent);
		}
		else {
			holder.gradeView.setVisibility(View.GONE);
		}
	}

	public static class CostCenterViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView approvalView;
		View contentView;
		TextView gradeView;

		public CostCenterViewHolder(View convertView) {
			super(convertView);
			nameView = (TextView) convertView.findViewById(R.id.cost_center_name);
			approvalView = (TextView) convertView.findViewById(R.id.group_approval_name);
			contentView = convertView.findViewById(R.id.content_layout);
			gradeView = (TextView) convertView.findViewById(R.id.group_higher_name);
		}
	}

	/**
	 * Takes effect only for rows bound afterwards; rows already on screen keep the grade hidden
	 * until rebound.
	 */
	public void enableGrade() {
		showGrade = true;
	}

	public void setClickListener(OnCostCenterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setSelectListener(OnCostCenterSelectListener selectListener) {
		this.selectListener = selectListener;
	}
}
