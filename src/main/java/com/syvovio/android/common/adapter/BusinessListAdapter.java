/*
 * Shows a list of plain strings in a ListView, one row per entry, each row inflated from the
 * business list item layout with its text set to the string at that position. The list passed in
 * is kept, not copied, so getCount and getView read whatever it holds at the time.
 */
package com.syvovio.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.android.R;

import java.util.ArrayList;

public class BusinessListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> items;

	public BusinessListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id matches the same string only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessListHolder holder = new BusinessListHolder();

		// Only a fresh row gets its holder stored in the tag; a recycled row already carries one
		// from when it was first built.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.business_list_item, null);
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.businessname));
			convertView.setTag(holder);
		} else {
			holder = (BusinessListHolder) convertView.getTag();
		}

		holder.nameView.setText(items.get(position));

		return convertView;
	}

	static class BusinessListHolder {
		TextView nameView;
	}
}
