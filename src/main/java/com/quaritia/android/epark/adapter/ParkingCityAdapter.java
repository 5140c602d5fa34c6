/*
 * Lists cities, each with a badge and its airports rebuilt as child views on every bind. A click
 * on any airport row comes to this adapter, which 200 ms later passes the AirportModel from that
 * row's tag to the activity's selectAirport. The city list is held by reference, not copied, and
 * its size is the item count.
 */
package com.quaritia.android.epark.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.epark.AirportModel;
import com.quaritia.android.business.epark.CityModel;
import com.quaritia.android.epark.activity.ParkingActivity;

import java.util.ArrayList;

public class ParkingCityAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    ParkingActivity activity;
    ArrayList<CityModel> cities;

    public ParkingCityAdapter(ParkingActivity activity, ArrayList<CityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    static class ParkingCityViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout airportList;

        public ParkingCityViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            airportList = (LinearLayout) itemView.findViewById(R.id.airport_list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder type.
        return inflateCityHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ParkingCityViewHolder.
        bindCityHolder((ParkingCityViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public ParkingCityViewHolder inflateCityHolder(ViewGroup parent, int viewType) {
        View flightItem = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.park_city_item, parent, false);
        return new ParkingCityViewHolder(flightItem);
    }

    public void bindCityHolder(final ParkingCityViewHolder holder, int position) {
        CityModel temp = cities.get(position);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Only a first entry with isSucessLocation set gets the fixed current-location label;
        // every other row gets the city name on a randomly colored badge.
        if (position == 0 && temp.isSucessLocation) {
            holder.title.setText("当前");
        } else {
            // random opaque-ish background color for the city badge
            int color = -(int) (Math.random() * 0xFFFFFF + 1);
            GradientDrawable drawable = (GradientDrawable) holder.title.getBackground();
            drawable.setColor(color);
            holder.title.setText(temp.cityName);
            holder.title.setVisibility(View.VISIBLE);
        }
        // Clears airport rows left in a recycled holder; without this they would pile up on each
        // bind.
        holder.airportList.removeAllViews();
        for (int i = 0; i < temp.airports.size(); i++) {
            AirportModel m = temp.airports.get(i);
            // Inflated with no parent, so the XML layout params are dropped; addView below
            // supplies width and height instead.
            View v = activity.getLayoutInflater().inflate(R.layout.park_airport_item, null);
            TextView tv_airport_item = (TextView) v.findViewById(R.id.airport_text);
            View viewContent = v.findViewById(R.id.content_layout);
            tv_airport_item.setText(m.name);
            // The model stored in this tag is what onClick hands to the activity.
            viewContent.setTag(m);
            viewContent.setOnClickListener(this);
            holder.airportList.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onClick(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tag is read when the runnable runs, not at click time.
                AirportModel m = (AirportModel) v.getTag();
                activity.selectAirport(m);
            }
        }, 200);

    }
}
