/*
 * Shows a city list in a RecyclerView in which placeholder rows also reveal a section tag on a
 * randomly colored badge. Each row's name view carries its TrainCityModel as a tag. A click waits
 * 200 ms and then passes that tag back to the owning CityListActivity through returnSelectedCity.
 * Row text is the pinyin or the native name, depending on PassengerValidator.isEnglish.
 */
package com.veltatro.android.train.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.helper.PassengerValidator;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private CityListActivity activity;
    private List<TrainCityModel> cities;

    public CityListAdapter(CityListActivity activity, boolean isDisplayFullName, List<TrainCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    /**
     * viewType is not read, so placeholder and normal rows both inflate header_item.
     */
    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        Context context = activity.getApplicationContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.header_item, parent, false);

        CityViewHolder viewHolder = new CityViewHolder(rootView);
        // The adapter itself serves as the one listener for all rows; which city was tapped
        // travels in the name view's tag.
        viewHolder.nameView.setOnClickListener(this);
        return viewHolder;
    }

    public void bindCityViewHolder(CityViewHolder holder, int position) {
        TrainCityModel train = cities.get(position);
        if (PassengerValidator.isEnglish(activity)) {
            holder.nameView.setText(train.cityPinyin);
        } else {
            holder.nameView.setText(train.cityName);
        }

        // Reset on every bind so a recycled view reports the city it now shows.
        holder.nameView.setTag(train);

        if (train.isPlaceholder) {
            // The cast yields 1..0xFFFFFF, and negating gives -0xFFFFFF..-1, whose top byte is
            // always 0xFF, so the color is opaque; e.g. 1 becomes -1, which is 0xFFFFFFFF, white.
            int color = -(int) (Math.random() * 0xFFFFFF + 1);
            // The title's background must be a GradientDrawable or this cast throws.
            GradientDrawable drawable = (GradientDrawable) holder.titleView.getBackground();
            drawable.setColor(color);
            holder.titleView.setText(train.cityTag);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the row.
            holder.titleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onClick(final View view) {
        //延迟处理点击事件
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.returnSelectedCity(view.getTag());
            }
        }, 200);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityViewHolder((CityViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders report type 0 and others 1, so RecyclerView recycles each kind only into
        // its own kind.
        TrainCityModel train = cities.get(position);
        if (train.isPlaceholder)
            return 0;
        else
            return 1;
    }

    public int getCityCount() {
        return cities.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView titleView;

        public CityViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.text);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }
}
