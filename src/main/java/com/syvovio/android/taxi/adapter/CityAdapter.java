/*
 * Shows a list of cities in which entries flagged as titles also show a section label on a
 * randomly coloured background. The adapter itself is the click listener on each name view, set
 * once per holder. Each bind stores the current city in that view's tag, so a click reports the
 * city shown at that moment.
 */
package com.syvovio.android.taxi.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHeaderViewHolder> implements View.OnClickListener {
	private ArrayList<TaxiCityModel> cities;
	private Activity activity;
	OnCityClickListener listener;
	
	public CityAdapter(Activity activity, ArrayList<TaxiCityModel> cities) {
		this.activity = activity;
		this.cities = cities;
	}
	
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onCityClick((TaxiCityModel) v.getTag());
		}
	}
	
	public void setListener(OnCityClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getItemCount() {
		return cities.size();
	}
	
	@Override
	public CityHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
		CityHeaderViewHolder holder = new CityHeaderViewHolder(view);
		holder.nameText.setOnClickListener(this);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(CityHeaderViewHolder holder, int position) {
		TaxiCityModel cityModel = cities.get(position);
		holder.nameText.setText(cityModel.name);
		holder.nameText.setTag(cityModel);
		
		if (cityModel.isTitle) {
        /* 随机生成颜色*/
			int backgroundColor = -(int) (Math.random() * 0xFFFFFF + 1);
			// The label's background must be a GradientDrawable, or this cast throws.
			GradientDrawable drawable = (GradientDrawable) holder.titleText.getBackground();
			drawable.setColor(backgroundColor);
			holder.titleText.setText(cityModel.title);
			holder.titleText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the label's space in the layout.
			holder.titleText.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Title and non-title rows use separate view types, so their recycled holders are pooled
		// apart, though both inflate the same layout.
		return cities.get(position).isTitle ? 0 : 1;
	}
	
	static class CityHeaderViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView titleText;
		
		public CityHeaderViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.text);
			titleText = (TextView) itemView.findViewById(R.id.title);
		}
	}
	
	public static interface OnCityClickListener {
		public void onCityClick(TaxiCityModel city);
	}
}
