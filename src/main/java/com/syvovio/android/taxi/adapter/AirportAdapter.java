/*
 * Shows airport entries in a RecyclerView using the hotel search row layout. Each row shows the
 * airport name as both title and subtitle and hides the icon. Callers fill the list through
 * addItems, addItem and clear, and none of these notify the RecyclerView, so the caller must
 * trigger the refresh. Tapping a row hands its airport model to the listener set with setListener.
 */
package com.syvovio.android.taxi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.taxi.AirportListModel;

import java.util.ArrayList;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.AirportViewHolder> implements View.OnClickListener {
	ArrayList<AirportListModel> items = new ArrayList<>();
	Context context;
	OnAirportClickListener listener;
	
	public AirportAdapter(Activity context) {
		this.context = context;
	}
	
	@Override
	public AirportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
		AirportViewHolder holder = new AirportViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(AirportViewHolder holder, int position) {
		AirportListModel district = items.get(position);
		holder.titleText.setText(district.name);
		holder.subtitleText.setText(district.name);
		// The row layout's icon is hidden on every bind, since airport rows show no icon.
		holder.icon.setVisibility(View.GONE);
		holder.titleText.setTextColor(context.getResources().getColor(R.color.dark_gray));
		// The model is stored on the row as a tag, so the click handler reads the airport bound at
		// click time rather than a position that may have shifted.
		holder.container.setTag(district);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AirportListModel airport = (AirportListModel) v.getTag();
				// A click is ignored if it comes before setListener is called, or after the
				// listener is set to null.
				if (listener != null) {
					listener.onAirportClick(airport);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Appends to the existing entries; call clear first to replace them.
	 */
	public void addItems(ArrayList<AirportListModel> aiportModels) {
		items.addAll(aiportModels);
	}
	
	public void addItem(AirportListModel item) {
		items.add(item);
	}
	
	public void clear() {
		items.clear();
	}
	
	public void setListener(OnAirportClickListener listener) {
		this.listener = listener;
	}
	
	static class AirportViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		TextView subtitleText;
		ImageView icon;
		View container;
		
		public AirportViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.text1);
			subtitleText = (TextView) itemView.findViewById(R.id.text2);
			icon = (ImageView) itemView.findViewById(R.id.passenger_name);
			container = itemView.findViewById(R.id.layout_container);
		}
	}
	
	public static interface OnAirportClickListener {
		public void onAirportClick(AirportListModel airportListModel);
	}
}
