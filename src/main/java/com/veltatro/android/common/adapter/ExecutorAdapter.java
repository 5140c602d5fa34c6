/*
 * Lists people by name, each with one travel-policy description picked by a mode fixed at
 * construction: 0 shows the flight policy, 1 the hotel policy and any other value the train
 * policy. Each row is inflated once and then reuses its tagged holder.
 */
package com.veltatro.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.syvovio.android.business.account.PersonModel;

public class ExecutorAdapter extends ArrayAdapter<PersonModel> {

    private Context context;

    /**
     * Selects which policy text fills policyView, for example 0 gives flight and 1 gives hotel.
     */
    private int mode;

    public ExecutorAdapter(Context context, int mode) {
        super(context, 0);
        this.context = context;
        this.mode = mode;
    }

    static class ViewHolder {
        TextView nameView;
        TextView policyView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for new rows; recycled rows fetch their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.executor_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.policyView = (TextView) convertView.findViewById(R.id.policy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonModel model = getItem(position);
        holder.nameView.setText(model.userName);
        if (mode == 0) {
            holder.policyView.setText(model.flightPolicyDesc);
        } else if (mode == 1) {
            holder.policyView.setText(model.hotelPolicyDesc);
        } else {
            holder.policyView.setText(model.trainPolicyDesc);
        }
        return convertView;
    }
}
