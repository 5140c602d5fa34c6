/*
 * Shows a flat list of TaxiCityModel entries, some flagged as section titles. Every row shows the
 * city name, and title rows also show a badge with the section text on a random background. The
 * list passed to the constructor is read directly, so changes the caller makes to it appear on the
 * next refresh. A tap on a name goes through onClick, which reads the model from the view's tag
 * and forwards it to the CityClickListener.
 */
package com.veltatro.android.taxi.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.HeaderViewHolder> implements View.OnClickListener {
    private ArrayList<TaxiCityModel> cities;

    private Activity activity;
    CityClickListener clickListener;

    public CityListAdapter(Activity activity, ArrayList<TaxiCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public int getItemViewType(int position) {
        // Both types inflate the same layout; the split only keeps title and non-title rows in
        // separate recycle pools.
        return cities.get(position).isTitle ? 0 : 1;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        HeaderViewHolder header = new HeaderViewHolder(view);
        // The listener is attached once per holder; the tag set in onBindViewHolder tells it which
        // city the row shows now.
        header.nameText.setOnClickListener(this);

        return header;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        TaxiCityModel city = cities.get(position);
        holder.nameText.setText(city.name);
        holder.nameText.setTag(city);
        if (city.isTitle) {
            // random opaque color for the section title background
            int color = -(int) (1.0f + Math.random() * 0xFFFFFF);
            GradientDrawable drawable = (GradientDrawable) holder.titleText.getBackground();
            drawable.setColor(color);
            holder.titleText.setText(city.title);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the badge takes.
            holder.titleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            TaxiCityModel city = (TaxiCityModel) view.getTag();
            clickListener.onCityClick(city);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }


    public interface CityClickListener {
        void onCityClick(TaxiCityModel cityModel);
    }

    public void setClickListener(CityClickListener listener) {
        clickListener = listener;
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView nameText;

        public HeaderViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.text);
            titleText = (TextView) v.findViewById(R.id.title);
        }

    }
}
