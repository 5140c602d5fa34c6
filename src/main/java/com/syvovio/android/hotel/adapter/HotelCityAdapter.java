/*
 * Backs a filtered list of cities. The adapter shows nothing until its filter runs, then shows up
 * to ten cities from the full list whose name or code starts with the typed text. The full list is
 * kept in cities and is never changed here. The filter builds a new match list on a background
 * thread, and publishResults replaces the adapter's contents with it on the UI thread, leaving the
 * list empty for empty input.
 */
package com.syvovio.android.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCityAdapter extends ArrayAdapter<HotelCityModel> {
    /**
     * Caps the matches per query; the loop stops as soon as the tenth match is added.
     */
    private static final int MAX_RESULTS = 10;

    private ArrayList<HotelCityModel> cities;
    private Context context;

    public HotelCityAdapter(Context context, ArrayList<HotelCityModel> cities) {
        // Passes resource 0 and no objects, so the shown list starts empty. getView inflates its
        // own layout, so that resource id is never used.
        super(context, 0);
        this.context = context;
        this.cities = cities;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            holder = new CityItemHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            // Set once at inflation; recycled rows keep it, so it is not repeated on each bind.
            holder.label.setBackgroundColor(0xffffffff);
            convertView.setTag(holder);
        } else {
            holder = (CityItemHolder) convertView.getTag();
        }

        HotelCityModel item = getItem(position);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.label.setText(item.cityName);

        return convertView;
    }

    private CityNameFilter filter;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CityNameFilter();
        }
        return filter;
    }

    private class CityNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (!TextUtils.isEmpty(constraint)) {
                // Only the constraint and the city code are lowercased; the name is compared as
                // stored. Typing "SH" becomes "sh", which matches a code "SHA" once the code is
                // lowered to "sha".
                String filterString = constraint.toString().toLowerCase();
                ArrayList values = new ArrayList();
                for (HotelCityModel city : cities) {
                    String cityName = city.cityName;
                    String cityCode = city.cityCode;
                    cityCode = cityCode.toLowerCase();
                    if (cityName.startsWith(filterString) || cityCode.startsWith(filterString)) {
                        values.add(city);
                    }
                    // Checked after each add, so the list holds at most MAX_RESULTS entries and
                    // later cities are not examined.
                    if (values.size() == MAX_RESULTS)
                        break;
                }
                results.values = values;
                results.count = values.size();
            } else {
                // Empty or null input gives count 0 and leaves values null.
                results.count = 0;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<HotelCityModel> values = (ArrayList<HotelCityModel>) results.values;
            // clear and addAll change the adapter's own shown list, never cities, so each query
            // starts again from the full list.
            clear();
            // an empty constraint yields no values list
            if (values != null) {
                addAll(values);
            }
        }
    }

    static class CityItemHolder {
        TextView label;
    }

}
