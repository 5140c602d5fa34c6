/*
 * Shows hotel cities as tappable cells in a RecyclerView for CityListActivity. bindItem labels
 * each cell with the city code when PassengerValidator reports English and with the city name
 * otherwise, stores the city in the label's tag, and shows a country badge with a random
 * background color for selected cities. A tap on a label hands that city back to the activity
 * after a short delay through returnSelectedCity.
 */
package com.veltatro.android.hotel.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCityHeaderAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    CityListActivity activity;
    private ArrayList<HotelCityModel> cities;

    public HotelCityHeaderAdapter(CityListActivity activity, ArrayList<HotelCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HeaderViewHolder) holder, position);
    }

    /**
     * The adapter itself listens to every label, so onClick tells cells apart only by the tag that
     * bindItem sets.
     */
    public HeaderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity.getApplicationContext()).inflate(
                R.layout.header_item, parent, false);

        HeaderViewHolder headerViewHolder = new HeaderViewHolder(itemView);
        headerViewHolder.textView.setOnClickListener(this);

        return headerViewHolder;
    }

    public void bindItem(HeaderViewHolder viewHolder, int position) {
        HotelCityModel city = cities.get(position);

        if (PassengerValidator.isEnglish(activity)) {
            viewHolder.textView.setText(city.cityCode);
        } else {
            viewHolder.textView.setText(city.cityName);
        }
        // The tag is rewritten on every bind, so a recycled label always carries the city of its
        // current position.
        viewHolder.textView.setTag(city);

        if (city.isSelected) {
            // random opaque badge color
            int color = -(int) (Math.random() * 0xFFFFFF + 1.0);
            // The title's background must be a GradientDrawable, otherwise this cast fails.
            GradientDrawable drawable = (GradientDrawable)viewHolder.titleView.getBackground();
            drawable.setColor(color);
            viewHolder.titleView.setText(city.country);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            viewHolder.titleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onClick(final View view) {
        // The city is sent 200 ms after the tap, and the tag is read only when the runnable runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.returnSelectedCity(view.getTag());
            }
        }, 200);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            textView = ((TextView)itemView.findViewById(R.id.text));
            titleView = ((TextView)itemView.findViewById(R.id.title));
        }
    }
}
