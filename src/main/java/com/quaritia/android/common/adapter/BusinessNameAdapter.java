/*
 * Shows one text row per string in the given list, inflating business_list_item and keeping the
 * row's name view in a holder stored as the view's tag, so a recycled row skips the lookup. The
 * list is held by reference, so changes the caller makes to it appear once the view is told the
 * data changed.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaritia.android.R;

import java.util.ArrayList;

public class BusinessNameAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> names;
	
	public BusinessNameAdapter(Context context,ArrayList<String> names){
		this.context=context;
		this.names=names;
	}
	
	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// UI holder.
		ViewHolder holder = new ViewHolder();
		// Cached.
		if (convertView == null) {
			// Root view.
			convertView = LayoutInflater.from(context).inflate(R.layout.business_list_item, null);
			// Find views.
			holder.name = (TextView) convertView.findViewById(R.id.businessname);
			// Cached.
			convertView.setTag(holder);
		} else {
			// Cached.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(names.get(position));
		return convertView;
	}
	
	 static class ViewHolder {
		 TextView name;
	}

}
