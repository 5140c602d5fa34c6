/*
 * Supplies a list view with one row per MyListItem, each row showing only that item's name in the
 * textview of user_address_item. getView inflates a new row on every call, and getItemId returns
 * the position itself.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.MyListItem;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private String title;
	private List<MyListItem> items;

	public AddressListAdapter(Context context, String title,
			List<MyListItem> items) {
		this.context = context;
		this.title = title;

		// A null title becomes an empty string, so title is never null after construction.
		if (this.title == null)
			this.title = "";

		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.user_address_item, null);

		if (view != null) {
			TextView textView = (TextView) view
					.findViewById(R.id.textview);
			// The row position indexes items directly, which works because getCount reports the
			// size of this same list.
			textView.setText(this.items.get(position).name);
		}

		return view;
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
		return position;
	}

}
