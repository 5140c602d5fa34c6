/*
 * Shows each CarPlate of a parking order detail as a row with a title and a value, and marks
 * certain rows by comparing region with literal strings. setDetailOptions decides whether the row
 * whose region matches the pick-time literal shows a clock image. A tap on that image calls back
 * into the given activity to open its time picker.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.epark.ParkDetailInfo;
import com.quaritia.android.user.activity.ParkOrderDetailActivity;

public class ParkDetailAdapter extends ArrayAdapter<ParkDetailInfo.CarPlate> {
    Context context;
    boolean showPickTime = false;
    ParkOrderDetailActivity activity;

    public ParkDetailAdapter(Context context) {
        // Resource id 0 is passed because getView builds every row itself.
        super(context, 0);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ParkDetailInfo.CarPlate model = getItem(position);
        // A new row and a new holder are made on every call; the holder is stored as a tag but
        // never read back here.
        View view = LayoutInflater.from(context).inflate(R.layout.park_detail_info_item, parent, false);
        ParkDetailViewHolder parkDetailViewHolder = new ParkDetailViewHolder();
        parkDetailViewHolder.title = (TextView) view.findViewById(R.id.detail_title);
        parkDetailViewHolder.info = (TextView) view.findViewById(R.id.detail_info);
        parkDetailViewHolder.timePic = (ImageView) view.findViewById(R.id.time_pic);
        view.setTag(parkDetailViewHolder);
        Log.e("model.title=", model.region+"");
        Log.e("model.info+" ,model.plateNumber+"");
        parkDetailViewHolder.title.setText(model.region);
        parkDetailViewHolder.info.setText(model.plateNumber);
        // Only the row whose region equals this literal gets red value text.
        if ("取车密码".equals(model.region)) {
            parkDetailViewHolder.info.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The image shows only when setDetailOptions turned showPickTime on and the region equals
        // this literal.
        if (showPickTime && "预约泊车时间".equals(model.region)) {
            parkDetailViewHolder.timePic.setVisibility(View.VISIBLE);
        } else {
            parkDetailViewHolder.timePic.setVisibility(View.GONE);
        }

        // The listener is attached on every row, so activity must be set through setDetailOptions
        // before a visible image is tapped.
        parkDetailViewHolder.timePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showTimePicker();
            }
        });

        return view;
    }

    static class ParkDetailViewHolder {
        TextView title;
        TextView info;
        ImageView timePic;
    }

    public void setDetailOptions(boolean showPickTime, ParkOrderDetailActivity activity) {
        this.showPickTime = showPickTime;
        this.activity = activity;
    }
}
