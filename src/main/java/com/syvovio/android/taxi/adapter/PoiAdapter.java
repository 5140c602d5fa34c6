/*
 * Lists map points of interest from the AMap services library, using each POI's ad code as a
 * marker for two special kinds of row. An ad code of "location" gives a blue current-location row,
 * and "cityName" gives a row whose subtitle is the city name. Any other ad code gives a normal row
 * with the POI snippet as subtitle. Entries are added through addItems, addItem and clear without
 * notifying the RecyclerView, and getItems returns the live list. Tapping a row hands its POI to
 * the listener.
 */
package com.syvovio.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.syvovio.android.R;

import java.util.ArrayList;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {
	ArrayList<PoiItem> items = new ArrayList<>();
	Context context;
	OnPoiClickListener listener;
	
	public PoiAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
		PoiViewHolder holder = new PoiViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(PoiViewHolder holder, int position) {
		// Returns without binding when the list is empty, leaving the holder as it was.
		if (items == null || items.size() == 0) {
			return;
		}
		
		PoiItem poi = items.get(position);
		if (poi != null) {
			// The row text comes from the POI's toString value; the ad code alone decides which
			// kind of row is drawn.
			if (poi.getAdCode() != null && "location".equals(poi.getAdCode())) {
				holder.titleText.setText(poi.toString());
				holder.titleText.setTextColor(context.getResources().getColor(R.color.blue));
				holder.subtitleText.setText(context.getString(R.string.hotel_address));
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.my_location));
			} else if (poi.getAdCode() != null && "cityName".equals(poi.getAdCode())) {
				holder.titleText.setText(poi.toString());
				holder.subtitleText.setText(poi.getCityName());
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.location_history));
			} else {
				// A null toString result leaves the views of an ordinary row unchanged.
				if (poi.toString() != null) {
					holder.titleText.setText(poi.toString());
					holder.subtitleText.setText(poi.getSnippet());
					holder.titleText.setTextColor(context.getResources().getColor(R.color.dark_gray));
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
				}
			}
			
			// The POI is stored on the row, so a click reports the item bound at click time rather
			// than a position.
			holder.container.setTag(poi);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoiItem item = (PoiItem) v.getTag();
				if (listener != null) {
					listener.onPoiClick(item);
				}
			}
		});
		}
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public void addItems(ArrayList<PoiItem> poiItems) {
		items.addAll(poiItems);
	}
	
	public void addItem(PoiItem item) {
		items.add(item);
	}
	
	public void clear() {
		items.clear();
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it change what the adapter shows on
	 * its next refresh.
	 */
	public ArrayList<PoiItem> getItems() {
		return items;
	}
	
	public void setListener(OnPoiClickListener listener) {
		this.listener = listener;
	}
	
	public static class PoiViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		TextView subtitleText;
		View container;
		ImageView icon;
		
		public PoiViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.text1);
			subtitleText = (TextView) itemView.findViewById(R.id.text2);
			container = itemView.findViewById(R.id.layout_container);
			icon = (ImageView) itemView.findViewById(R.id.passenger_name);
		}
	}
	
	public static interface OnPoiClickListener {
		public void onPoiClick(PoiItem poiItem);
	}
}
