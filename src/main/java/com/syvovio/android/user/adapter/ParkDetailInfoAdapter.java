/*
 * Shows PlateInfo entries as title and value rows, with region as the title and number as the
 * value. Entries whose region matches one fixed label show their value in red. When configure has
 * enabled showPickupTime, the row whose region matches another fixed label shows an icon, and
 * clicking it calls back into the ParkOrderDetailActivity. Every getView call inflates a fresh row
 * instead of reusing convertView.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.epark.model.PlateInfo;
import com.syvovio.android.user.activity.ParkOrderDetailActivity;

public class ParkDetailInfoAdapter extends ArrayAdapter<PlateInfo> {

    Context context;
    boolean showPickupTime = false;
    ParkOrderDetailActivity activity;

    public ParkDetailInfoAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout. Entries are added
        // afterwards through the ArrayAdapter methods.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlateInfo model = this.getItem(position);
        convertView = LayoutInflater.from(this.context).inflate(
                R.layout.park_detail_info_item, parent, false);
        DetailViewHolder holder = new DetailViewHolder();
        holder.titleView = (TextView) convertView
                .findViewById(R.id.detail_title);
        holder.infoView = (TextView) convertView.findViewById(R.id.detail_info);
        holder.iconView = (ImageView) convertView.findViewById(R.id.time_pic);
        convertView.setTag(holder);
        Log.e("model.title=", model.region + "");
        // Regions are matched against exact fixed strings, so the red value and the icon depend on
        // the data carrying exactly that text.
        if (!"取车密码".equals(model.region)) {
            // 取车密码不写入日志
            Log.e("model.info+", model.number + "");
        }
        holder.titleView.setText(model.region);
        holder.infoView.setText(model.number);
        if ("取车密码".equals(model.region)) {
            holder.infoView.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The icon is visible only when showPickupTime is set and the region matches. Every other
        // row hides it.
        if (showPickupTime) {
            if ("预约泊车时间".equals(model.region)) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // The click handler uses the activity stored by configure, so configure must run before a
        // visible icon can be tapped.
        holder.iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.showParkTimeFragment();
            }
        });
        return convertView;
    }

    /**
     * Rows that are already drawn keep their old icon state until they are drawn again.
     */
    public void configure(boolean showPickupTime, ParkOrderDetailActivity activity) {
        this.showPickupTime = showPickupTime;
        this.activity = activity;
    }

    static class DetailViewHolder {
        TextView titleView;
        TextView infoView;
        ImageView iconView;
    }
}
