/*
 * Lists cities in a RecyclerView, each row showing a colored title and a vertical list of the
 * city's airports; tapping an airport hands it back to the owning ParkingActivity.
 * onCreateViewHolder and onBindViewHolder delegate to createCityViewHolder and bindCityViews,
 * which rebuild the airport rows from the shared city list on every bind. Each airport row carries
 * its AirportModel as the tag of its content view, and the adapter itself is that view's click
 * listener, so onClick reads the model back from the tag.
 */
package com.syvovio.android.epark.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.epark.AirportModel;
import com.syvovio.android.business.epark.CityModel;
import com.syvovio.android.epark.activity.ParkingActivity;

import java.util.ArrayList;

public class ParkingCityAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    ParkingActivity activity;
    ArrayList<CityModel> cities;

    public ParkingCityAdapter(ParkingActivity a, ArrayList<CityModel> list) {
        activity = a;
        cities = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityViews((CityViewHolder)holder, position);
    }

    /**
     * 创建view holder;
     * @param parent parent view;
     * @param viewType view type;
     * @return view holder;
     */
    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        Context context = activity.getApplicationContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.park_city_item, parent, false);
        CityViewHolder cityViewHolder = new CityViewHolder(itemView);
        return cityViewHolder;
    }

    /**
     * bind view and data;
     * @param holder view holder;
     * @param index index;
     */
    public void bindCityViews(CityViewHolder holder, int index) {
        CityModel city = cities.get(index);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The first entry gets a fixed label instead of its city name when its isSucessLocation
        // flag is set; every other row shows its name on a random background color.
        if (index == 0 && city.isSucessLocation) {
            holder.title.setText("\u5f53\u524d");
        }
        else {
            // The value lies in 1..0xFFFFFF, so its negation spans 0xFF000001..0xFFFFFFFF and
            // always has full alpha; for example, 1 gives -1, which is opaque white.
            int color = (int)(Math.random() * 0xFFFFFF + 1);
            GradientDrawable drawable = (GradientDrawable)holder.title.getBackground();
            drawable.setColor(-color);
            holder.title.setText(city.cityName);
            holder.title.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so the airport rows of the previously bound city must be removed
        // before this city's rows are added.
        holder.airportList.removeAllViews();
        for (int i=0; i<city.airports.size(); ++i) {
            AirportModel airport = city.airports.get(i);
            View view = activity.getLayoutInflater().inflate(R.layout.park_airport_item, null);
            TextView textView = (TextView)view.findViewById(R.id.airport_text);
            View contentView = view.findViewById(R.id.content_layout);
            textView.setText(airport.airportName);
            contentView.setTag(airport);
            contentView.setOnClickListener(this);
            holder.airportList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onClick(final View v) {
        // Defers the callback by 200 ms on the view's message queue; the airport is read from the
        // tag only when the runnable runs.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                AirportModel airport = (AirportModel) v.getTag();
                activity.onAirportSelected(airport);
            }
        }, 200);

    }

    /**
     * Holds the title and the container that bindCityViews clears and refills with airport rows.
     */
    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout airportList;
        public CityViewHolder (View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.title);
            airportList = (LinearLayout)v.findViewById(R.id.airport_list);
        }
    }
}
