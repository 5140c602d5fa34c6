/*
 * Backs a city autocomplete dropdown from a fixed list of TrainCityModel entries handed in at
 * construction. The adapter starts empty; typing runs CityFilter, whose performFiltering scans
 * that list for cities whose name or pinyin begins with the query and keeps at most MAX_RESULTS.
 * publishResults then replaces the adapter's items with that subset, and getView draws each one as
 * a marker icon beside the city name, reusing rows through a tag-held holder.
 */
package com.veltatro.android.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.train.TrainCityModel;

import java.util.ArrayList;
import java.util.List;

public class CityAutoCompleteAdapter extends ArrayAdapter<TrainCityModel> {

    /**
     * Caps matches per query, so later matches in list order are never offered.
     */
    private static final int MAX_RESULTS = 10;
    private Context context;

    /**
     * Source list; only read here, including from the filter's worker thread, where Filter runs
     * performFiltering.
     */
    private List<TrainCityModel> cities;
    private CityFilter filter;

    public CityAutoCompleteAdapter(Context context, List<TrainCityModel> cities) {
        // Resource id 0 goes unused because getView inflates hotel_city_item itself; items arrive
        // only through publishResults.
        super(context, 0);
        this.context = context;
        this.cities = cities;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HotelCityViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            viewHolder = new HotelCityViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.text);
            viewHolder.nameView.setBackgroundColor(0xFFFFFFFF);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HotelCityViewHolder) view.getTag();
        }

        TrainCityModel city = getItem(position);
        viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        viewHolder.nameView.setText(city.cityName);
        return view;
    }

    @Override
    public Filter getFilter() {
        // Built lazily once, so every query goes through the same filter instance.
        if (filter == null) {
            filter = new CityFilter();
        }
        return filter;
    }

    private class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query gives count 0 and null values, which publishResults turns into
            // an empty dropdown.
            if (!TextUtils.isEmpty(constraint)) {
                // Only the query and pinyin are lowercased; the city name is compared as stored.
                String searchString = constraint.toString().toLowerCase();
                int count = cities.size();
                ArrayList<TrainCityModel> filteredList = new ArrayList<TrainCityModel>(MAX_RESULTS);
                TrainCityModel city;
                for (int i = 0; i < count; i++) {
                    city = cities.get(i);
                    String name = city.cityName;
                    String mspell = city.cityPinyin.toLowerCase();
                    if (name.startsWith(searchString) || mspell.startsWith(searchString))
                        //put matched objects into filtered list
                        filteredList.add(city);

                    // Checked after every city, so the scan ends right after the tenth match.
                    if (filteredList.size() == MAX_RESULTS) {
                        break;
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
            } else {
                results.count = 0;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<TrainCityModel> filteredList = (ArrayList<TrainCityModel>) results.values;
            // Clearing first means only the latest query's matches remain.
            clear();
            if (filteredList != null) {
                addAll(filteredList);
            }
        }
    }

    static class HotelCityViewHolder {
        TextView nameView;
    }
}
