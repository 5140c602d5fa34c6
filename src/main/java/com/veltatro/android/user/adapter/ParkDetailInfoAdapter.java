/*
 * Lists CarNumber entries as title/value rows, using province as the title and number as the
 * value. Two rows are singled out by comparing the title with fixed text. One gets red value text,
 * and the other gets a clickable icon that asks the ParkOrderDetailActivity given through
 * setOptions to show its time picker.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.epark.status.CarNumber;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;

/**
 * park order detail item-list adapter
 */

public class ParkDetailInfoAdapter extends ArrayAdapter<CarNumber> {

	Context context;
	boolean showBookingTime = false;
	ParkOrderDetailActivity activity;

	public ParkDetailInfoAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarNumber model = getItem(position);

		// A new row is inflated on every call, so the holder stored as the tag is never read back
		// here.
		convertView = LayoutInflater.from(this.context).inflate(R.layout.park_detail_info_item, parent, false);
		ParkDetailViewHolder holder = new ParkDetailViewHolder();
		holder.titleView = (TextView) convertView.findViewById(R.id.detail_title);
		holder.infoView = (TextView) convertView.findViewById(R.id.detail_info);
		holder.iconView = (ImageView) convertView.findViewById(R.id.time_pic);

		convertView.setTag(holder);

		Log.e("model.title=", "" + model.province);
		Log.e("model.info+", "" + model.number);

		holder.titleView.setText(model.province);
		holder.infoView.setText(model.number);
		if ("\u53d6\u8f66\u5bc6\u7801".equals(model.province)) {
			holder.infoView.setTextColor(context.getResources().getColor(R.color.red));
		}
		// The icon is shown only when setOptions turned showBookingTime on, and that same call
		// supplies the activity the click handler below uses. Every other row hides it.
		if (showBookingTime) {
			if ("\u9884\u7ea6\u6cca\u8f66\u65f6\u95f4".equals(model.province)) {
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		holder.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showTimePicker();
			}
		});
		return convertView;
	}

	public void setOptions(boolean b, ParkOrderDetailActivity act) {
		this.showBookingTime = b;
		this.activity = act;
	}

	static class ParkDetailViewHolder {
		TextView titleView;
		TextView infoView;
		ImageView iconView;
	}
}
