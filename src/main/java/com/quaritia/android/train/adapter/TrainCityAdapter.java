/*
 * Feeds a RecyclerView of city rows for CityListActivity from the list given to the constructor.
 * Each row shows the city code or the city name, and rows flagged hasName also show englishName on
 * a randomly coloured background. A tap goes through onClick, which reads the city stored as the
 * view's tag during binding and hands it to the activity after a delay.
 */
package com.quaritia.android.train.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.CityListActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.helper.TravelFormValidator;

import java.util.List;

public class TrainCityAdapter extends RecyclerView.Adapter<TrainCityAdapter.HeaderViewHolder> implements View.OnClickListener {

    private CityListActivity activity;
    private List<TrainCityModel> cities;

    public TrainCityAdapter(CityListActivity activity, boolean isHot, List<TrainCityModel> hotCities) {
        this.activity = activity;
        this.cities = hotCities;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, viewGroup, false);
        HeaderViewHolder holder = new HeaderViewHolder(v);
        holder.cityName.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int i) {
        TrainCityModel city = cities.get(i);
        // When isEnglish returns true, the code is shown instead of the name.
        if (TravelFormValidator.isEnglish(activity)) {
            holder.cityName.setText(city.cityCode);
        } else {
            holder.cityName.setText(city.cityName);
        }
        // The tag links binding to onClick, which passes it back to the activity unchanged, so it
        // must be the bound city.
        holder.cityName.setTag(city);

        if (city.hasName) {
            // The random value lies in 1..0xFFFFFF, and its negation is an opaque ARGB colour; for
            // example, color 1 gives -1, which is 0xFFFFFFFF, opaque white.
            int color = (int) (Math.random() * 0xFFFFFF + 1);
            GradientDrawable drawable = (GradientDrawable) holder.title.getBackground();
            drawable.setColor(-color);
            holder.title.setText(city.englishName);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            cityName = (TextView) itemView.findViewById(R.id.text);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }

    @Override
    public void onClick(final View v) {
        // v is final so the delayed task can use it; the tag is read when the task runs, not at
        // the moment of the tap.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.returnSelectedCity(v.getTag());
            }
        }, 200);
    }

    @Override
    public int getItemViewType(int position) {
        // Titled and untitled rows get different view types, so RecyclerView reuses each kind only
        // for rows of the same kind, even though both use one layout.
        return cities.get(position).hasName ? 0 : 1;
    }

    public int getCityCount() {
        return cities.size();
    }

}
