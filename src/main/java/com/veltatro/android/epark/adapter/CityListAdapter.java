/*
 * Shows cities in a RecyclerView; each row has a title and a vertical list of its airports,
 * rebuilt on every bind. Each airport row carries its AirportModel2 as a tag and uses this adapter
 * as its click listener. onClick waits 200 ms, reads that tag, and passes the airport to the
 * activity's onAirportSelected. The cities list is kept as passed in, so changes to it need the
 * usual adapter notifications.
 */
package com.veltatro.android.epark.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.epark.AirportModel2;
import com.veltatro.android.business.epark.CityModel;
import com.veltatro.android.epark.activity.ParkingActivity;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    ParkingActivity activity;
    ArrayList<CityModel> cities;

    public CityListAdapter(ParkingActivity activity, ArrayList<CityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.park_city_item, parent, false);
        return new CityViewHolder(v);
    }

    public void bindCityViewHolder(CityViewHolder holder, int position) {
        CityModel city = cities.get(position);
        holder.cityTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Only the first row can show the fixed "当前" label, and only when the city's
        // isSucessLocation is set; that row skips the random color.
        if (position == 0 && city.isSucessLocation) {
            holder.cityTitle.setText("当前");
        } else {
            // Math.random() lies in [0,1), so the cast gives 1 to 0xFFFFFF and the color runs from
            // -1 to -0xFFFFFF. Such negative ints have alpha 0xFF: -1 is 0xFFFFFFFF, opaque white,
            // and -0xFFFFFF is 0xFF000001, so every color is opaque.
            int color = -(int) (Math.random() * 0x00FFFFFF + 1);
            // The title's background must be a GradientDrawable, or this cast throws.
            GradientDrawable drawable = (GradientDrawable) holder.cityTitle.getBackground();
            drawable.setColor(color);
            holder.cityTitle.setText(city.cityName);
            holder.cityTitle.setVisibility(View.VISIBLE);

        }
        // A recycled holder still contains the previous city's airports, so they are cleared
        // before refilling.
        holder.airportList.removeAllViews();
        for (int i = 0; i < city.airports.size(); i++) {
            AirportModel2 airport = city.airports.get(i);
            // Inflated without a parent, so the XML layout params are dropped; addView below
            // supplies full width and wrapped height instead.
            View itemView = activity.getLayoutInflater().inflate(R.layout.park_airport_item, null);
            TextView textView = (TextView) itemView.findViewById(R.id.airport_text);
            View contentLayout = itemView.findViewById(R.id.content_layout);
            textView.setText(airport.airportName);
            contentLayout.setTag(airport);
            // A single listener, this adapter, serves every airport row; the tag tells the rows
            // apart.
            contentLayout.setOnClickListener(this);
            holder.airportList.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityViewHolder((CityViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    @Override
    public void onClick(final View view) {
        // 延迟200毫秒响应点击
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tag is read when the delayed task runs, not at the moment of the tap.
                AirportModel2 airport = (AirportModel2) view.getTag();
                activity.onAirportSelected(airport);
            }
        }, 200);

    }

    /**
     * The CityViewHolder
     */
    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityTitle;
        LinearLayout airportList;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.cityTitle = (TextView) itemView.findViewById(R.id.title);
            this.airportList = (LinearLayout) itemView.findViewById(R.id.airport_list);
        }
    }
}
