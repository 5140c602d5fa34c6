/*
 * Backs a city autocomplete: the full city list given to the constructor is searched by
 * CityFilter, and the adapter itself holds only the current matches. Filter runs performFiltering
 * off the main thread and passes its results to publishResults on the main thread, which replaces
 * the adapter's contents. getView then draws each match as a row with a marker icon and the city
 * name. The adapter starts empty, so no row shows until a query has been filtered.
 */
package com.quaritia.android.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.train.TrainCityModel;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends ArrayAdapter<TrainCityModel> {

    /**
     * Caps the matches per query; the scan stops as soon as this many are found, so cities later
     * in the list are never considered once the cap is hit.
     */
    private static final int MAX_RESULTS = 10;

    private Context context;
    private CityFilter filter;
    /**
     * Source list searched on every query; it is kept by reference and is never changed here.
     */
    private List<TrainCityModel> cities;

    public CitySearchAdapter(Context context, List<TrainCityModel> cities) {
        super(context, 0);
        this.context = context;
        this.cities = cities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            holder = new CityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text);
            // The white background is set only when a row is first inflated; recycled rows keep
            // it.
            holder.nameView.setBackgroundColor(0xFFFFFFFF);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        TrainCityModel city = getItem(position);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.nameView.setText(city.cityName);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every call returns the same filter.
        if (filter == null) filter = new CityFilter();
        return filter;
    }

    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty query leaves values null, which publishResults turns into an empty list.
            if (TextUtils.isEmpty(constraint)) {
                results.count = 0;
                return results;
            }

            // The keyword, the name and the code are all lowercased, so matching ignores case.
            String keyword = constraint.toString().toLowerCase();
            int size = cities.size();
            ArrayList<TrainCityModel> result = new ArrayList<>(MAX_RESULTS);
            for (int i = 0; i < size; i++) {
                TrainCityModel input = cities.get(i);
                String name = input.cityName.toLowerCase();
                String code = input.cityCode.toLowerCase();
                // Prefix match on either field: with keyword "sh", a city whose name or code
                // begins with sh is kept, while one that only contains sh further in is not.
                if (name.startsWith(keyword)|| code.startsWith(keyword)) result.add(input);
                if (result.size() == MAX_RESULTS) break;
            }

            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<TrainCityModel> cities = (ArrayList<TrainCityModel>) results.values;
            // ArrayAdapter's clear and addAll notify the attached view by default, so the list
            // redraws without an explicit notifyDataSetChanged.
            clear();
            // An empty query yields no values
            if (cities != null) {
                addAll(cities);
            }
        }
    };

    static class CityViewHolder {
        TextView nameView;
    }

}
