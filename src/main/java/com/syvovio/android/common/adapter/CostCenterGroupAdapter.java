/*
 * Shows group entries (cost center models) in a RecyclerView, each as a clickable name that passes
 * its model to an optional click listener. Every row except the last is drawn blue and the last is
 * drawn gray. setGroups replaces the list reference; getItemCount returns 0 while no list has been
 * set.
 */
package com.syvovio.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class CostCenterGroupAdapter extends
		RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private ArrayList<GetCostCenterModel> groups;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((GroupHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return createHolder(parent, type);
	}

	public CostCenterGroupAdapter(Context context) {
		this.context = context;
	}

	public static interface OnGroupClickListener {
		void onGroupClicked(GetCostCenterModel group);
	}

	public static interface OnGroupSelectedListener {
		void onGroupSelected(int position);
	}

	OnGroupClickListener itemClickListener;
	OnGroupSelectedListener groupSelectListener;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only clicks from the group_text view are handled; its model comes from the tag that
		// bindHolder sets.
		case R.id.group_text:
			GetCostCenterModel group = (GetCostCenterModel) view.getTag();
			if (itemClickListener != null) {
				itemClickListener.onGroupClicked(group);
			}
			break;
		}
	}

	public void setGroups(ArrayList<GetCostCenterModel> groups) {
		this.groups = groups;
	}

	public GroupHolder createHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.select_group_item, null);
		return new GroupHolder(view);
	}

	public void bindHolder(GroupHolder holder, int i) {
		GetCostCenterModel model = this.groups.get(i);
		// The color is set on both branches because holders are reused: a holder that once showed
		// the last row in gray would otherwise stay gray when rebound to an earlier row. With
		// three groups, index 2 is gray and indices 0 and 1 are blue.
		if (i == this.groups.size() - 1) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.gray));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.blue));
		}
		holder.nameView.setText(model.CostCenterListName);
		// The tag carries the model so that onClick can hand it to the listener without looking up
		// the position.
		holder.nameView.setTag(model);
		holder.nameView.setOnClickListener(this);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public int getItemCount() {
		return groups == null ? 0 : this.groups.size();
	}

	public void setItemClickListener(OnGroupClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setGroupSelectListener(OnGroupSelectedListener listener) {
		this.groupSelectListener = listener;
	}

	public static class GroupHolder extends RecyclerView.ViewHolder {
		TextView nameView;

		public GroupHolder(View itemView) {
			super(itemView);

			nameView = (TextView) itemView.findViewById(R.id.group_text);
		}
	}

}
