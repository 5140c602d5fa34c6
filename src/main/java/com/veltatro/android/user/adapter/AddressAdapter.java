/*
 * Backs a list widget with a list of NamedCode entries, showing each entry's name in a row
 * inflated from user_address_item, with item ids equal to positions.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.account.NamedCode;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<NamedCode> addresses;
    private Context context;
    private String placeholder;

    public AddressAdapter(Context context, String placeholder, List<NamedCode> addresses) {
        this.context = context;
        this.placeholder = placeholder;

        if (this.placeholder == null)
            this.placeholder = "";

        this.addresses = addresses;
    }

    public int getCount() {
        // The list passed to the constructor must be non-null. It is stored without copying, so
        // later changes to it appear when the widget next refreshes.
        return addresses.size();
    }

    public Object getItem(int position) {
        return addresses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and its text is set from the entry at this
        // position.
        View view = LayoutInflater.from(context).inflate(R.layout.user_address_item, null);

        if (view != null) {
            TextView textview = (TextView) view
                    .findViewById(R.id.textview);

            textview.setText(addresses.get(position).name);
        }

        return view;
    }
}
