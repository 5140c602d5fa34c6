/*
 * Lists GetCostCenterModel entries by CostCenterListName in a RecyclerView and reports a tapped
 * entry to the OnGroupClickListener. Each row's text view holds its model as a tag and shares this
 * adapter's onClick, which reads the tag back. The last row is drawn gray and the rest blue.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter implements OnClickListener {

	private Context context;
	private ArrayList<GetCostCenterModel> groups;

	OnGroupClickListener clickListener;
	OnPositionClickListener positionListener;

	public GroupAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
		bindHolder(groupViewHolder, position);

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		// RecyclerView passes the view type in the argument named position; with a single row
		// type, createHolder does not use it.
		return createHolder(parent,position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.group_text:
				GetCostCenterModel groupModel = (GetCostCenterModel)v.getTag();
				if(clickListener!=null){
					clickListener.onGroupClick(groupModel);
				}
				break;
		}
	}

	public void setGroups(ArrayList<GetCostCenterModel> groups){
		// Stores the reference without notifying, so the caller must refresh the view after
		// replacing the list.
		this.groups=groups;
	}

	public static class GroupViewHolder extends ViewHolder {

		TextView groupText;
		
		public GroupViewHolder(View view) {
			super(view);
			groupText = (TextView) view.findViewById(R.id.group_text);
		}

	}

	public interface OnGroupClickListener {
		public void onGroupClick(GetCostCenterModel groupModel);
	}

	public interface OnPositionClickListener {
		public void onPosition(int position);
	}

	public GroupViewHolder createHolder(ViewGroup parent, int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.select_group_item, null);
		return new GroupViewHolder(v);
	}

	public void bindHolder(GroupViewHolder holder, final int position) {
		GetCostCenterModel group = groups.get(position);
		// The color depends on position, so when the list grows the old last row turns blue only
		// after it is rebound. With three items, positions 0 and 1 are blue and 2 is gray.
		if (position == groups.size() - 1) {
			holder.groupText.setTextColor(context.getResources().getColor(R.color.gray));
		} else {
			holder.groupText.setTextColor(context.getResources().getColor(R.color.blue));
		}
		holder.groupText.setText(group.CostCenterListName);
		holder.groupText.setTag(group);
		holder.groupText.setOnClickListener(this);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// A list that was never set counts as empty, so the RecyclerView can be attached before
		// setGroups is called.
		return groups == null ? 0 : groups.size();
	}
	public void setOnGroupClickListener(OnGroupClickListener listener){
		clickListener=listener;
	}

	public void setOnPositionListener(OnPositionClickListener listener){
		positionListener=listener;
	}
}
