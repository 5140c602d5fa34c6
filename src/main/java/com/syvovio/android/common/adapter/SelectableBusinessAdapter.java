/*
 * Lists business entries in a ListView and marks the entry whose id equals selectedId with a check
 * mark, using ArrayAdapter's own item storage. setSelectedId only changes the stored id, so rows
 * show the new choice once they are redrawn.
 */
package com.syvovio.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

public class SelectableBusinessAdapter extends
		ArrayAdapter<GetBusinessAndDistinctList> {

	private Context context;
	String selectedId;

	private ArrayList<String> names;

	public SelectableBusinessAdapter(Context context, String selectedId) {
		super(context, 0);
		this.context = context;
		this.selectedId = selectedId;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but for a recycled row it is replaced by the one
		// stored in the tag.
		BusinessSelectHolder holder = new BusinessSelectHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.business_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.businessname);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (BusinessSelectHolder) convertView.getTag();
		}

		GetBusinessAndDistinctList item = getItem(position);

		// equals is called on the item's id, so a null selectedId marks no row.
		if (item.id.equals(selectedId)) {
			holder.checkView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.ic_done_blue));
		} else {
			// Color 0 is fully transparent and clears the check a recycled row may still show from
			// another entry.
			holder.checkView.setBackgroundColor(0);
		}

		holder.nameView.setText(item.name);

		return convertView;
	}

	static class BusinessSelectHolder {
		TextView nameView;
		ImageView checkView;
	}
}
