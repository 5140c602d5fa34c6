/*
 * Lists cost centers in a RecyclerView, with each row showing a name, a line of approver names and
 * a radio button for choosing one center. setData supplies the list, the current selection and an
 * approver name. The radio button is disabled when a center has no approvers, or when its single
 * approver equals that name. Tapping the radio button stores that row's model as the selection,
 * reports it to the select listener and rebinds every row so the check follows the selection.
 * Tapping the row content reaches onClick, which forwards the tagged model to the click listener.
 */
package com.veltatro.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.comm.CostCenterListApprovalModel;
import com.veltatro.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class CostCenterAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private ArrayList<GetCostCenterModel> costCenters;

    /**
     * Receives the model of a tapped content area; when null, taps are ignored.
     */
    CostCenterClickListener clickListener;

    CostCenterSelectListener selectListener;

    /**
     * The row whose CostCenterListId equals this model's id is drawn checked.
     */
    private GetCostCenterModel selectedModel;
    /**
     * Compared with the approver of centers that have exactly one approver, to decide whether the
     * radio button is enabled.
     */
    private String approverName;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder produces only GroupDetailViewHolder instances.
        bindHolder((GroupDetailViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class GroupDetailViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView approvalView;
        RadioButton radioButton;
        View contentView;

        public GroupDetailViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.cost_center_name);
            approvalView = (TextView) itemView.findViewById(R.id.group_approval_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            contentView = itemView.findViewById(R.id.content_layout);
        }
    }

    public CostCenterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                // The model comes from the tag that bindHolder placed on the content view.
                GetCostCenterModel costCenter = (GetCostCenterModel) v.getTag();
                if (clickListener != null) {
                    clickListener.onGroupClicked(costCenter);
                }
                Log.e("group_text===","group_text");
                break;
        }
    }

    /**
     * Stores references only and triggers no redraw, so the caller refreshes the adapter
     * afterwards.
     */
    public void setData(ArrayList<GetCostCenterModel> costCenters, GetCostCenterModel selectedModel, String approverName) {
        this.costCenters = costCenters;
        this.selectedModel = selectedModel;
        this.approverName = approverName;
    }

    public void setSelected(GetCostCenterModel costCenter) {
        this.selectedModel = costCenter;
    }

    /**
     * Empties the same list object that was passed to setData, and needs setData to have run
     * first, since costCenters starts out null.
     */
    public void clear(){
        costCenters.clear();
    }

    public GroupDetailViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_detail_item, null);
        return new GroupDetailViewHolder(view);
    }

    public void bindHolder(GroupDetailViewHolder holder, int position) {
        final GetCostCenterModel costCenter = costCenters.get(position);

        holder.nameView.setText(costCenter.CostCenterListName);

        if (costCenter.costCenterListApprovalModels != null) {
            // The text starts with a space and each approver is followed by one, so approvers A
            // and B yield " A B ".
            String name = " ";
            for(CostCenterListApprovalModel model : costCenter.costCenterListApprovalModels){
                name += model.ApproverName + " ";
            }
            holder.approvalView.setText("审批人: " + name);
            // For example, a single approver equal to approverName disables the button, while two
            // approvers that include that name leave it enabled.
            if (costCenter.costCenterListApprovalModels.size() == 1 && costCenter.costCenterListApprovalModels.get(0).ApproverName.equals(approverName)){
                holder.radioButton.setEnabled(false);
            } else {
                holder.radioButton.setEnabled(true);
            }

        } else {
            holder.approvalView.setText("暂无审批人");
            holder.radioButton.setEnabled(false);
        }
        
        holder.radioButton.setTag(costCenter);
        // A new listener is created on every bind and captures this row's model, so a recycled
        // holder always selects the model it currently shows.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("view===", "view");
                selectedModel = costCenter;
                if (selectListener != null) {
                    selectListener.onSelected(selectedModel);
                }
                // Rebinding every row is what clears the check on the previously selected row.
                notifyDataSetChanged();
            }
        });

        // With no selection, the checked state is not touched here.
        if (selectedModel != null) {
            if (costCenter.CostCenterListId == selectedModel.CostCenterListId) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }

        }
        // The tag carries the model that onClick passes to the click listener.
        holder.contentView.setTag(costCenter);
        holder.contentView.setOnClickListener(this);
        
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData is
        // called.
        return costCenters == null ? 0 : costCenters.size();
    }

    public void setClickListener(CostCenterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CostCenterClickListener {
        public void onGroupClicked(GetCostCenterModel group);
    }

    public void setSelectListener(CostCenterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface CostCenterSelectListener {
        public void onSelected(GetCostCenterModel group);
    }
}
