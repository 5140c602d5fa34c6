/*
 * Feeds a RecyclerView with flight cities. Rows flagged as titles also show a coloured header
 * label, and every row uses one layout that differs only in whether its title view is visible.
 * Clicking a name hands the bound FlightCityModel back to the CityListActivity after a short
 * delay. The adapter only reads the list it was given and never changes it.
 */
package com.syvovio.android.flight.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.CityListActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightCityModel;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> implements View.OnClickListener {

    private CityListActivity activity;

    private ArrayList<FlightCityModel> cities;

    public CityListAdapter(CityListActivity activity, ArrayList<FlightCityModel> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public void onClick(final View view) {
        // The selection runs 200 ms later on the view's message queue rather than inside the click
        // callback; the tag read then is the model set in onBindViewHolder.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.onCitySelected(view.getTag());
            }
        }, 200);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View itemView = inflater.inflate(R.layout.header_item, parent, false);
        CityViewHolder holder = new CityViewHolder(itemView);
        // One shared listener serves every row and tells rows apart by the view's tag, not by
        // holder position.
        holder.nameView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        FlightCityModel city = cities.get(position);
        holder.nameView.setText(city.name);
        holder.nameView.setTag(city);
        if (city.isTitle) {
            // Math.random()*0xFFFFFF+1 lies in [1, 0x1000000), so the cast gives n from 1 to
            // 0xFFFFFF, and -n always has 0xFF in its top byte: n = 1 gives 0xFFFFFFFF and n =
            // 0xFFFFFF gives 0xFF000001, so the colour is always opaque.
            int color = -(int)(Math.random()*0xFFFFFF+1);  // random color
            ((GradientDrawable) holder.titleView.getBackground()).setColor(color);
            holder.titleView.setText(city.title);
            holder.titleView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE, so non-title rows keep the space of the title view.
            holder.titleView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        FlightCityModel city = cities.get(position);
        if (city.isTitle) {
            // Title rows get type 0 and all others type 1; onCreateViewHolder ignores the type and
            // inflates the same layout for both.
            return 0;
        }else {
            return 1;
        }
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView titleView;

        private CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
