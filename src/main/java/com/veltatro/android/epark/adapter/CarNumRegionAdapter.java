/*
 * Lists string entries in rows of text and icon, highlighting the row at selectedPosition with a
 * border and a visible icon. Rows are recycled through a RegionViewHolder kept as the view's tag.
 */
package com.veltatro.android.epark.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;

public class CarNumRegionAdapter extends ArrayAdapter<String> {
    Context context;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    int selectedPosition = -1;

    public CarNumRegionAdapter(Context context) {
        // Resource 0 is never used, because getView inflates its own row layout.
        super(context, 0);
        this.context = context;
    }

    public void setSelectedPosition(int postion) {
        // Only stores the index; rows change on their next getView pass, for example after
        // notifyDataSetChanged.
        this.selectedPosition = postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String regionShort = getItem(position);

        RegionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.park_car_num_region_item, parent, false);
            holder = new RegionViewHolder();
            holder.carNumText = (TextView) convertView.findViewById(R.id.car_num_short);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_pic);
            convertView.setTag(holder);
        } else {
            holder = (RegionViewHolder) convertView.getTag();
        }

        holder.carNumText.setText(regionShort);
        // The tag holds the same string, so code holding the view can read the entry back.
        holder.carNumText.setTag(regionShort);

        // Both branches set the background and the icon, since a recycled row keeps the previous
        // row's state.
        if (selectedPosition == position) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.textview_border_selected));
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class RegionViewHolder {
        TextView carNumText;
        ImageView selectIcon;
    }
}
