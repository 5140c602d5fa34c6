/*
 * Backs a suggestion list of cities. The adapter starts empty and only its filter fills it.
 * CityFilter scans the full city list for entries whose name or lowercased spelling starts with
 * the lowercased typed text, keeping at most ten. publishResults then replaces the adapter's
 * contents with those matches. The full list stays in cities, while ArrayAdapter's own storage
 * holds only the current matches, which getView shows with a marker icon and the city's name.
 */
package com.syvovio.android.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.train.TrainCityModel;

import java.util.ArrayList;
import java.util.List;

public class TrainCityAdapter extends ArrayAdapter<TrainCityModel> {

    /**
     * The scan stops as soon as this many matches are collected, so later entries in the list
     * never appear even if they match.
     */
    private static final int MAX_RESULTS = 10;
    private Context context;
    private List<TrainCityModel> cities;
    private CityFilter cityFilter;

    public TrainCityAdapter(Context context, List<TrainCityModel> cities) {
        // With no initial items, nothing is shown until a filter run publishes results.
        super(context, 0);

        this.context = context;
        this.cities = cities;
    }

    static class CityItemHolder {
        TextView nameText;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CityItemHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            holder = new CityItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.text);
            // -1 is the colour int with every bit set, which is opaque white.
            holder.nameText.setBackgroundColor(-1);
            convertView.setTag(holder);
        } else {
            holder = (CityItemHolder) convertView.getTag();
        }
        TrainCityModel city = getItem(i);

        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.nameText.setText(city.siteName);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created lazily and then reused, so every call returns the same instance.
        if (cityFilter == null) {
            cityFilter = new CityFilter();
        }
        return cityFilter;
    }

    private class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // For empty input values is an empty list and count is 0.
            if (!TextUtils.isEmpty(constraint)) {
                // The keyword is lowercased and compared with the lowercased siteSpell, but
                // siteName is compared unchanged. For example, typing "Be" matches a spelling
                // "Beijing" through "be".
                String keyword = constraint.toString().toLowerCase();
                int count = cities.size();
                final ArrayList<TrainCityModel> matchedCities = new ArrayList<>(MAX_RESULTS);

                for (int i = 0; i < count; i++) {
                    TrainCityModel city = cities.get(i);
                    String name = city.siteName;
                    String pinyin = city.siteSpell.toLowerCase();
                    if (name.startsWith(keyword) || pinyin.startsWith(keyword)) {
                        matchedCities.add(city);
                    }
                    // The size is checked after each add, so the loop ends exactly on the tenth
                    // match.
                    if (matchedCities.size() == MAX_RESULTS) {
                        break;
                    }

                }
                results.values = matchedCities;
                results.count = matchedCities.size();
            } else {
                results.values = new ArrayList<TrainCityModel>();
                results.count = 0;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<TrainCityModel> matchedCities = (ArrayList<TrainCityModel>) results.values;
            // clear and addAll replace the shown items. With ArrayAdapter's default
            // notify-on-change, each call refreshes the attached view.
            clear();
            addAll(matchedCities);
        }

    }
}
