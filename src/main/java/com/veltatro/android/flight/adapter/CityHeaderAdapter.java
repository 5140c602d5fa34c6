/*
 * Lists city cells for CityListActivity, and tapping a cell passes its FlightCityModel back to the
 * activity. Selected cities also show a title badge with the city alias on a randomly colored
 * background. Unselected cities hide the badge.
 */
package com.veltatro.android.flight.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightCityModel;

import java.util.ArrayList;

public class CityHeaderAdapter extends RecyclerView.Adapter<CityHeaderAdapter.CityHeaderViewHolder> implements View.OnClickListener {

    private ArrayList<FlightCityModel> cities;
    private CityListActivity activity;

    public CityHeaderAdapter(CityListActivity activity, ArrayList<FlightCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public void onClick(final View view) {
        // The tag holds the FlightCityModel set in onBindViewHolder; it goes to the activity 200
        // ms later through the view's message queue.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.returnSelectedCity(view.getTag());
            }
        }, 200);

    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public CityHeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        android.view.View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, viewGroup, false);
        CityHeaderViewHolder holder = new CityHeaderViewHolder(view);
        holder.cityText.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(CityHeaderViewHolder cityHeaderViewHolder, int position) {
        FlightCityModel city = cities.get(position);
        cityHeaderViewHolder.cityText.setText(city.cityName);
        cityHeaderViewHolder.cityText.setTag(city);

        if(city.selected) {
            // The product truncates to 1..0xffffff, and negating it gives 0xFF000001..0xFFFFFFFF
            // as an ARGB int, so the color is always fully opaque. For example, 1 becomes -1,
            // which is 0xFFFFFFFF.
            int color = - (int) (Math.random() * 0xffffff + 1);
            GradientDrawable drawable = (GradientDrawable) cityHeaderViewHolder.titleText.getBackground();
            drawable.setColor(color);

            cityHeaderViewHolder.titleText.setText(city.alias);
            cityHeaderViewHolder.titleText.setVisibility(View.VISIBLE);
        }

        else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            cityHeaderViewHolder.titleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        FlightCityModel city = cities.get(position);
        if(city.selected) {
            return 0;
        }
        else {
            return 1;
        }
    }

    static class CityHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView cityText;
        TextView titleText;

        private CityHeaderViewHolder(View itemView) {
            super(itemView);
            cityText = (TextView) itemView.findViewById(R.id.text);
            titleText = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
