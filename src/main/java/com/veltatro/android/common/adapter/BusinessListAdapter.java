/*
 * Shows a list of strings, one name per row, read directly from the list given to the constructor.
 * getCount and getItem consult that list live, so the caller's changes appear only after the
 * adapter is notified, and item ids are simply positions.
 */
package com.veltatro.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltatro.android.R;

import java.util.ArrayList;

public class BusinessListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    /**
     * The list is held by reference and must be non-null, because getCount calls size on it.
     */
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Only a newly inflated row needs its TextView looked up; a recycled row brings the same
        // holder back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.business_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.businessname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
    }
}
