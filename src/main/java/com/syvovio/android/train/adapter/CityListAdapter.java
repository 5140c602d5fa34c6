/*
 * Feeds a RecyclerView with city rows from a list, showing each city's spelled name when
 * PassengerValidator reports an English locale and its plain name otherwise. onCreateViewHolder
 * and onBindViewHolder forward to inflateViewHolder and bindItem, and every row inflates the same
 * layout whatever its view type. Each name view carries its city as a tag, and a tap hands that
 * tag to the activity's onCitySelected after a 200 ms delay. Rows flagged as titles also show a
 * title label on a randomly coloured background.
 */
package com.syvovio.android.train.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.CityListActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.helper.PassengerValidator;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Used both as the source of the inflation context and as the receiver of city selections.
     */
    private CityListActivity activity;
    private List<TrainCityModel> cities;

    public CityListAdapter(CityListActivity activity, boolean pinned, List<TrainCityModel> cities) {
        this.activity = activity;
        // The list is held by reference, so getItemCount and getCityCount always report the
        // caller's current list size.
        this.cities = cities;
    }

    /**
     * viewType is ignored. The click listener is attached once per holder rather than on each
     * bind, because onClick finds the city through the view tag that bindItem sets.
     */
    public CityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder holder = new CityViewHolder(view);
        holder.nameText.setOnClickListener(this);
        return holder;
    }

    public void bindItem(CityViewHolder holder, int i) {
        TrainCityModel city = cities.get(i);

        if (PassengerValidator.isEnglishLocale(activity)) {
            holder.nameText.setText(city.siteSpell);
        } else {
            holder.nameText.setText(city.siteName);
        }
        // Rebinding overwrites the tag, so a recycled row always reports the city it currently
        // shows.
        holder.nameText.setTag(city);
        if (city.isTitle) {
            // random opaque color: values in [-0x1000000, -1] have alpha 0xFF
            int color = (int) (Math.random() * 16777215 + 1);
            color = -color;
            // The cast requires the title's background in the layout to be a GradientDrawable, or
            // binding a title row throws ClassCastException.
            GradientDrawable drawable = (GradientDrawable) holder.titleText.getBackground();
            drawable.setColor(color);
            holder.titleText.setText(city.title);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's space in the layout, so title and non-title rows keep
            // the same geometry.
            holder.titleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onClick(final View view) {
        // The city is read from the tag when the Runnable runs, 200 ms after the tap, not at the
        // moment of the tap.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.onCitySelected(view.getTag());
            }
        }, 200);
    }

    @Override
    public int getItemViewType(int i) {
        // onCreateViewHolder ignores this value, but RecyclerView still keeps title and non-title
        // holders in separate recycling pools.
        TrainCityModel city = cities.get(i);
        if (city.isTitle) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CityViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public int getCityCount() {
        return cities.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView titleText;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text);
            titleText = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
