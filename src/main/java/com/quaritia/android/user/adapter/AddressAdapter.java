/*
 * Lists name-code pairs in an AdapterView, one text row per pair that shows only the pair's name.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.NameCodePair;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private String title;
    private List<NameCodePair> addresses;

    public AddressAdapter(Context context, String title, List<NameCodePair> addresses) {
        super();
        this.context = context;
        this.title = title;
        // A null title is stored as an empty string.
        if (this.title == null) {
            this.title = "";
        }
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when the list above it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, with no parent, and the convertView passed in is
        // not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.user_address_item, null);
        if(view != null) {
            TextView address = view.findViewById(R.id.textview);
            address.setText(addresses.get(position).name);
        }
        return view;
    }
}
