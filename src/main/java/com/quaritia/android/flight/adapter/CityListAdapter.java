/*
 * Shows cities in a RecyclerView, with one row layout for both view types; hot cities also show a
 * title badge with their sort key on a randomly coloured background. Each row's label carries its
 * FlightCityModel as a view tag. The adapter is registered as the label's click listener and hands
 * that tag to CityListActivity.returnSelectedCity after a short delay.
 */
package com.quaritia.android.flight.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;

import java.util.ArrayList;

/**
 * 城市列表的适配器
 */
public class CityListAdapter  extends RecyclerView.Adapter<CityListAdapter.HeaderViewHolder> implements View.OnClickListener{

    private CityListActivity activity;
    private ArrayList<FlightCityModel> cities;

    public CityListAdapter(CityListActivity activity, ArrayList<FlightCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public void onClick(final View view) {
        /*延迟200ms再返回选中的城市*/
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.returnSelectedCity(view.getTag());
            }
        }, 200);
    }

    @Override
    public int getItemViewType(int position) {
        FlightCityModel item = cities.get(position);

        // Hot cities get view type 0 and all others 1. onCreateViewHolder receives this value in
        // its position parameter but inflates the same layout for both.
        return item.isHot ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder1, int position) {
        bindCityItem((HeaderViewHolder) holder1,position);
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createCityViewHolder(parent, position);
    }


    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    public HeaderViewHolder createCityViewHolder( ViewGroup parent, int position) {
        View  view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);

        HeaderViewHolder holder = new HeaderViewHolder(view);
        // Only the label is clickable, so onClick always receives a view whose tag is the bound
        // city.
        holder.labelText.setOnClickListener(this);
        return holder;
    }

    public void bindCityItem(HeaderViewHolder holder, int position) {
        FlightCityModel city = cities.get(position);
        holder.labelText.setText(city.cityCode);
        holder.labelText.setTag(city);
        if (city.isHot) {
            // Math.random() * 0xFFFFFF + 1 lies in [1, 16777217), so after the cast and negation
            // the int is between -16777216 and -1, that is 0xFF000000 to 0xFFFFFFFF, always an
            // opaque colour; for example, 1 gives -1, which is opaque white.
            int randomColor = -(int) (Math.random() * 0xFFFFFF + 1);
            ((GradientDrawable) holder.titleText.getBackground()).setColor(randomColor);
            holder.titleText.setText(city.sortKey);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's space in the layout, unlike GONE, and must be set here
            // because recycled holders may come from a hot city.
            holder.titleText.setVisibility(View.INVISIBLE);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView labelText;

        private HeaderViewHolder(View view) {
            super(view);
            labelText = (TextView) view.findViewById(R.id.text);
            titleText = (TextView) view.findViewById(R.id.title);
        }
    }

}
