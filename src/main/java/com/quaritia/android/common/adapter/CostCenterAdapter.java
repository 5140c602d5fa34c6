/*
 * Lists GetCostCenterModel entries in a RecyclerView, each with its name, its approvers and a
 * radio button for picking one entry. setData supplies the list, the current selection and an
 * approver name used to disable some radio buttons. Tapping a radio button makes that entry the
 * selection, reports it to the OnSelectListener and rebinds every row. Tapping the row body
 * reports the entry to the OnItemClickListener through the shared onClick, which reads the model
 * the row stored in its tag.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.comm.CostCenterListApprovalModel;
import com.quaritia.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class CostCenterAdapter extends RecyclerView.Adapter implements OnClickListener {

	private Context context;
	private ArrayList<GetCostCenterModel> costCenters;
	private GetCostCenterModel selected;
	private String approverName;
	OnItemClickListener clickListener;
	OnSelectListener selectListener;

	public CostCenterAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CostCenterViewHolder costCenterViewHolder = (CostCenterViewHolder) holder;
		bindHolder(costCenterViewHolder, position);

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		// RecyclerView passes the view type in the argument named position; there is one row type,
		// so createHolder ignores it.
		return createHolder(parent, position);
	}

	@Override
	public void onClick(View v) {
		// Only the row body is routed here; radio buttons get their own listener in bindHolder.
		switch (v.getId()) {
			case R.id.content_layout:
				GetCostCenterModel groupModel = (GetCostCenterModel) v.getTag();
				if (clickListener != null) {
					clickListener.onItemClick(groupModel);
				}
				Log.e("group_text===", "group_text");
				break;
		}
	}

	/**
	 * Stores references only and does not notify the RecyclerView, so the caller must trigger a
	 * refresh afterwards.
	 */
	public void setData(ArrayList<GetCostCenterModel> costCenters, GetCostCenterModel groupModel, String approverName) {
		this.costCenters = costCenters;
		this.selected = groupModel;
		this.approverName = approverName;
	}

	public void setSelected(GetCostCenterModel groupModel) {
		this.selected = groupModel;
	}

	/**
	 * Empties the very list passed to setData, so the caller's list is emptied too; setData must
	 * have run first.
	 */
	public void clear() {
		costCenters.clear();
	}


	public static class CostCenterViewHolder extends ViewHolder {

		TextView costCenterName;
		TextView approvalName;
		RadioButton radioButton;
		View contentLayout;

		public CostCenterViewHolder(View view) {
			super(view);
			costCenterName = (TextView) view.findViewById(R.id.cost_center_name);
			approvalName = (TextView) view.findViewById(R.id.group_approval_name);
			radioButton = (RadioButton) view.findViewById(R.id.radio_button);
			contentLayout = view.findViewById(R.id.content_layout);
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(GetCostCenterModel groupModel);
	}

	public CostCenterViewHolder createHolder(ViewGroup parent, int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.group_detail_item, null);
		return new CostCenterViewHolder(v);
	}

	public void bindHolder(CostCenterViewHolder holder, final int position) {
		final GetCostCenterModel group = costCenters.get(position);
		// Names start after a space and are each followed by one, so approvers A and B give " A B
		// ".
		String approvalNames = " ";
		holder.costCenterName.setText(group.CostCenterListName);
		if (group.costCenterListApprovalModels != null) {
			for (CostCenterListApprovalModel costCenterModel : group.costCenterListApprovalModels) {
				approvalNames += costCenterModel.ApproverName + " ";
			}
			holder.approvalName.setText("审批人: " + approvalNames);
			// The radio button is disabled when the sole approver is approverName or when there is
			// no approver list. Any other case enables it, which also resets recycled rows.
			if (group.costCenterListApprovalModels.size() == 1 && group.costCenterListApprovalModels.get(0).ApproverName.equals(approverName)) {
				holder.radioButton.setEnabled(false);
			}else {
				holder.radioButton.setEnabled(true);
			}
		}else {
			holder.approvalName.setText("暂无审批人");
			holder.radioButton.setEnabled(false);
		}
		holder.radioButton.setTag(group);
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("view===", "view");
				selected = group;
				if (selectListener != null) {
					selectListener.onSelect(selected);
				}
				// Rebinding all rows is what unchecks the previously chosen row, since the checked
				// state is only written in bindHolder.
				notifyDataSetChanged();
			}
		});
		// With no selection the checked state is left as the holder already had it.
		if (selected != null) {
			if (group.CostCenterListId == selected.CostCenterListId) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
		}
		holder.contentLayout.setTag(group);
		holder.contentLayout.setOnClickListener(this);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return costCenters == null ? 0 : costCenters.size();
	}

	public interface OnSelectListener {
		public void onSelect(GetCostCenterModel costCenterModel);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}
}
