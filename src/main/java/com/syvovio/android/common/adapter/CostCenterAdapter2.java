/*
 * Shows a list of cost centers, each row with the center's name, its approvers' names and, when
 * enabled, its parent center's grade name. setData stores the list and the current approver's
 * name, and binding then decides for each row whether it can be tapped. onClick passes the tagged
 * model to the select listener. A row whose only approver is the current approver gets no click
 * handler and cannot be selected, and neither can a row whose approval list is null.
 */
package com.syvovio.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.veltatro.android.business.comm.CostCenterListApprovalModel;
import com.veltatro.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class CostCenterAdapter2 extends RecyclerView.Adapter implements
        View.OnClickListener {

    /**
     * Holds the caller's list object, not a copy. It is null until setData is called, and while
     * null getItemCount reports 0.
     */
    private ArrayList<GetCostCenterModel> costCenters;
    private Context context;
    /**
     * Receives row taps from onClick. It may stay null, in which case taps are ignored.
     */
    CostCenterSelectListener selectListener;
    CostCenterClickListener clickListener;
    private boolean showGrade = false;
    private String currentApproverName;

    public CostCenterAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only the row container is registered with this listener, and its tag is the
        // GetCostCenterModel stored there during binding.
        switch (v.getId()) {
            case R.id.content_layout:
                GetCostCenterModel costCenterModel = (GetCostCenterModel) v
                        .getTag();
                if (selectListener != null) {
                    selectListener.onCostCenterSelect(costCenterModel);
                }
                break;
        }
    }

    public void setData(ArrayList<GetCostCenterModel> costCenters,
                        String currentApproverName) {
        // Only stores the values and triggers no refresh, so rows already bound keep their old
        // text and click state until they are bound again.
        this.costCenters = costCenters;
        this.currentApproverName = currentApproverName;
    }

    public void onSelect(GetCostCenterModel costCenterModel) {

    }

    public void clear() {
        // Empties the same list object that was passed to setData, so the caller's list is emptied
        // as well.
        if (costCenters != null) {
            costCenters.clear();
        }
    }

    public CostCenterViewHolder createCostCenterViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.select_order_group_item, null);
        return new CostCenterViewHolder(itemView);
    }

    public void bindCostCenterViewHolder(CostCenterViewHolder holder,
                               final int position) {
        GetCostCenterModel cost = costCenters.get(position);
        holder.costCenterName.setText(cost.CostCenterListName);
        // 复用的条目先清除之前的点击事件
        holder.contentLayout.setTag(null);
        holder.contentLayout.setOnClickListener(null);
        if (cost.costCenterListApprovalModels != null) {
            Iterator<CostCenterListApprovalModel> approvals = cost.costCenterListApprovalModels
                    .iterator();
            // The string starts with a space and each name adds a trailing space, so approvers "A"
            // and "B" give " A B ".
            String names = " ";
            while (approvals.hasNext()) {
                names += approvals.next().ApproverName + " ";

            }
            holder.approvalName.setText("审批人: " + names);

            // A row stays selectable unless it has exactly one approver whose name equals
            // currentApproverName. An empty approver list (size 0) still leaves the row
            // selectable.
            if (cost.costCenterListApprovalModels.size() != 1
                    || !cost.costCenterListApprovalModels.get(0).ApproverName
                    .equals(this.currentApproverName)) {

                holder.contentLayout.setTag(cost);
                holder.contentLayout.setOnClickListener(this);
            }
        } else {
            holder.approvalName.setText("暂无审批人");
        }

        // showGrade is only ever switched on, by enableGrade, so rows bound before that call keep
        // their grade view hidden until they are bound again.
        if (showGrade) {
            holder.gradeName.setVisibility(View.VISIBLE);
            String gradeName = "上级c成本中心:"
                    + (cost.CostCenterGradeName == null ? "无"
                    : cost.CostCenterGradeName);
            holder.gradeName.setText(gradeName);
        } else {
            holder.gradeName.setVisibility(View.GONE);
        }
    }

    public void enableGrade() {
        showGrade = true;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal the adapter position, so a row's id changes when the list order changes.
        return position;
    }

    public static class CostCenterViewHolder extends RecyclerView.ViewHolder {
        TextView costCenterName;
        TextView approvalName;
        View contentLayout;
        TextView gradeName;

        public CostCenterViewHolder(View itemView) {
            super(itemView);
            costCenterName = (TextView) itemView
                    .findViewById(R.id.cost_center_name);
            approvalName = (TextView) itemView
                    .findViewById(R.id.group_approval_name);
            contentLayout = itemView.findViewById(R.id.content_layout);
            gradeName = (TextView) itemView.findViewById(R.id.group_higher_name);
        }
    }

    @Override
    public int getItemCount() {
        return costCenters == null ? 0 : costCenters.size();
    }

    public void setSelectListener(CostCenterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setClickListener(CostCenterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CostCenterSelectListener {
        void onCostCenterSelect(GetCostCenterModel costCenterModel);
    }

    public interface CostCenterClickListener {
        void onCostCenterClick(GetCostCenterModel costCenterModel);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates CostCenterViewHolder instances.
        bindCostCenterViewHolder((CostCenterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createCostCenterViewHolder(parent, viewType);
    }
}
