/*
 * Shows GetBusinessAndDistinctList items, added through ArrayAdapter, as name rows. The one whose
 * id equals selectedId gets a check drawable. Rows reuse business_list_item, with a holder cached
 * in the view tag, so a recycled row keeps its name and check views.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

public class BusinessSelectAdapter extends ArrayAdapter<GetBusinessAndDistinctList> {

	private Context context;
	private ArrayList<String> items;
	String selectedId;
	public BusinessSelectAdapter(Context context, String selectedId) {
		super(context, 0);
		this.context=context;
		this.selectedId=selectedId;
	}
	
	/**
	 * Only stores the id, so rows show the new mark after the caller triggers a redraw such as
	 * notifyDataSetChanged.
	 */
	public void setSelectedId(String selectedId){
		this.selectedId=selectedId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// UI holder.
		CheckViewHolder holder = new CheckViewHolder();
		// Cached.
		if (convertView == null) {
			// Root view.
			convertView = LayoutInflater.from(context).inflate(R.layout.business_list_item, null);
			// Find views.
			holder.name = (TextView) convertView.findViewById(R.id.businessname);
			holder.checkBox=(ImageView) convertView.findViewById(R.id.check_box);
			// Cached.
			convertView.setTag(holder);
		} else {
			// Cached.
			holder = (CheckViewHolder) convertView.getTag();
		}
		GetBusinessAndDistinctList group=this.getItem(position);
		// A null selectedId matches nothing, so no row gets the mark.
		if(group.id.equals(selectedId)){
			holder.checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_done_blue));
		}else{
			// The background has to be cleared here because a recycled row may still carry the
			// check from an earlier item.
			holder.checkBox.setBackgroundColor(0);
		}
		holder.name.setText(group.name);
		return convertView;
	}
	
	static class CheckViewHolder {
		TextView name;
		ImageView checkBox;
	}

}
