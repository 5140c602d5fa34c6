/*
 * Shows car plate region strings as rows, each with a text label and a check image, and highlights
 * at most one of them. The caller fills the items through the inherited ArrayAdapter methods and
 * picks the highlighted position with setSelectedIndex. getView compares each row's position to
 * that index and reuses rows through a view holder kept in the row's tag.
 */
package com.syvovio.android.epark.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;

/**
 * 车牌号码归属地适配器；
 */
public class CarNumRegionAdapter extends ArrayAdapter<String> {

    /** 上下文 */
    Context context;
    /** 选中的车牌号码归属地索引; */
    int selectedIndex = -1;

    public CarNumRegionAdapter(Context c) {
        // Resource id 0 is passed because getView inflates its own layout and never relies on the
        // base class resource.
        super (c, 0);
        context = c;
    }

    @Override
    public View getView(int position, View v, ViewGroup root) {
        CarNumRegionViewHolder holder;
        String text = getItem(position);
        if(v == null) {
            LayoutInflater li = LayoutInflater.from(context);
            v = li.inflate( R.layout.park_car_num_region_item, root, false);
            holder = new CarNumRegionViewHolder();
            holder.carNumShort = (TextView)v.findViewById(R.id.car_num_short);
            holder.selectPic = (ImageView)v.findViewById(R.id.select_pic);
            v.setTag(holder);
        }
        else {
            holder = (CarNumRegionViewHolder)v.getTag();
        }

        holder.carNumShort.setText(text);
        holder.carNumShort.setTag(text);
        // Both branches reset the background and the image visibility, so a recycled row never
        // keeps the highlight of the position it showed before; the initial -1 matches no
        // position.
        if(selectedIndex == position) {
            v.setBackground(context.getResources().getDrawable(R.drawable.textview_border_selected));
            holder.selectPic.setVisibility(View.VISIBLE);
        }
        else {
            v.setBackgroundColor(Color.WHITE);
            holder.selectPic.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * 设置当前选中的车牌号码归属地索引;
     * @param index 当前选中的车牌号码归属地索引;
     */
    public void setSelectedIndex(int index) {
        // Only stores the index; rows change on their next getView, so the caller must refresh the
        // list for the new highlight to appear.
        selectedIndex = index;
    }

    /**
     * view holder;
     */
    static class CarNumRegionViewHolder {
        TextView carNumShort;
        ImageView selectPic;
    }
}
