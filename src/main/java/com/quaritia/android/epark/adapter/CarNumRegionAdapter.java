/*
 * Shows each string in a row with a check image, reusing rows through a holder kept in the view's
 * tag. setSelectedPosition only stores an index, so the highlight moves only after the list is
 * refreshed, for example by notifyDataSetChanged.
 */
package com.quaritia.android.epark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;

public class CarNumRegionAdapter extends ArrayAdapter<String> {
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    int selectedPosition = -1;
    Context context;

    static class CarNumRegionViewHolder {
        TextView carNumShort;
        ImageView selectPic;
    }


    public CarNumRegionAdapter(Context context) {
        // Resource id 0 is unused because getView inflates its own layout.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        CarNumRegionViewHolder holder;
        // New rows cache their child views in a holder; recycled rows reuse it instead of calling
        // findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.park_car_num_region_item, parent, false);
            holder = new CarNumRegionViewHolder();
            holder.carNumShort = (TextView) convertView.findViewById(R.id.car_num_short);
            holder.selectPic = (ImageView) convertView.findViewById(R.id.select_pic);
            convertView.setTag(holder);
        } else {
            holder = (CarNumRegionViewHolder) convertView.getTag();
        }
        holder.carNumShort.setText(item);
        holder.carNumShort.setTag(item);

        // Both branches reset the background and image, since a recycled row may still carry
        // another row's highlight.
        if (selectedPosition == position) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.textview_border_selected));
            holder.selectPic.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(0xffffffff);
            holder.selectPic.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
