/*
 * Shows cost-center groups as a list of names in a RecyclerView, drawing the last entry gray and
 * every earlier one blue. Binding stores each model as the name view's tag, and onClick reads it
 * back to hand the tapped group to the GroupSelectListener. setGroups only swaps the list
 * reference, so the caller refreshes the adapter afterwards.
 */
package com.veltatro.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private ArrayList<GetCostCenterModel> groups;

    /**
     * Receives the group whose name was tapped; when null, taps are ignored.
     */
    GroupSelectListener clickListener;

    PositionClickListener positionListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder produces only this adapter's ViewHolder.
        bindHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.group_text);
        }
    }

    public GroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the name view is registered with this listener, so its id is the only case
            // handled.
            case R.id.group_text:
                GetCostCenterModel group = (GetCostCenterModel) v.getTag();
                if (clickListener != null) {
                    clickListener.onGroupSelected(group);
                }

                break;
        }
    }

    public void setGroups(ArrayList<GetCostCenterModel> groups) {
        this.groups = groups;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_group_item, null);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position) {
        final GetCostCenterModel group = groups.get(position);


        // With three groups, position 2 is drawn gray and positions 0 and 1 blue. Both branches
        // set a colour because a recycled holder may still carry the other one.
        if (position == groups.size() - 1) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blue));
        }

        holder.nameView.setText(group.CostCenterListName);
        // The tag lets the shared onClick find the model for whichever row was tapped.
        holder.nameView.setTag(group);
        holder.nameView.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setGroups is
        // called.
        return groups == null ? 0 : groups.size();
    }

    public void setClickListener(GroupSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GroupSelectListener {
        public void onGroupSelected(GetCostCenterModel group);
    }

    public void setPositionListener(PositionClickListener positionListener) {
        this.positionListener = positionListener;
    }

    public interface PositionClickListener {
        public void onPositionClick(int position);
    }
}
