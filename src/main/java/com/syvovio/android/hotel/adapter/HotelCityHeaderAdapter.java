/*
 * Shows a RecyclerView list of cities for CityListActivity, one row per entry of the given list.
 * Each row is labelled with the city code under an English locale and with the name otherwise.
 * Rows whose city is flagged isSelected also show its first letter in a badge with a random opaque
 * color. A single click listener, the adapter itself, serves every row: it reads the city from the
 * row's tag and hands it to the activity's onCitySelected after a short delay.
 */
package com.syvovio.android.hotel.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.CityListActivity;
import com.syvovio.android.R;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCityHeaderAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used as the inflation context, for the locale check, and as the receiver of the selected
     * city.
     */
    CityListActivity activity;
    private ArrayList<HotelCityModel> cities;

    public HotelCityHeaderAdapter(CityListActivity activity,
                                  ArrayList<HotelCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHeaderViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeader((HeaderViewHolder) viewHolder, position);
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(
                R.layout.header_item, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(view);
        // The listener is attached once per holder. The city it reports comes from the tag, which
        // bindHeader rewrites on each bind.
        holder.text.setOnClickListener(this);
        return holder;
    }

    public void bindHeader(HeaderViewHolder holder, int position) {
        HotelCityModel city = cities.get(position);
        if (PassengerValidator.isEnglishLocale(activity)) {
            holder.text.setText(city.cityCode);
        } else {
            holder.text.setText(city.cityName);
        }
        // Replaced on every bind, so a recycled row reports the city it now shows.
        holder.text.setTag(city);
        if (city.isSelected) {
            // Math.random() times 0xffffff plus 1, truncated, gives n from 1 to 0xffffff, and -n
            // always has alpha 0xff. For n = 0x100, -256 is 0xFFFFFF00, an opaque yellow. A new
            // color is drawn on each bind, so a badge changes color whenever its row is bound
            // again.
            int color = -(int) (Math.random() * 0xffffff + 1);
            ((GradientDrawable) holder.title.getBackground()).setColor(color);
            holder.title.setText(city.firstLetter);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the labels stay in the same
            // place with or without a badge.
            holder.title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onClick(final View v) {
        // The callback runs 200 ms later on the view's thread and reads the tag at that time, not
        // at the moment of the click.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.onCitySelected(v.getTag());
            }
        }, 200);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
