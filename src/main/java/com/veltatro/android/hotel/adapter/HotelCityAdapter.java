/*
 * Supplies autocomplete suggestions of hotel cities. The adapter keeps the full city list passed
 * in, while its own displayed items start empty and are replaced each time CityNameFilter runs.
 * performFiltering scans the full list for prefix matches against a lowercased query and stops at
 * ten results; publishResults clears the displayed items and adds the matches, which getView
 * renders as rows with a marker icon.
 */
package com.veltatro.android.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCityAdapter extends ArrayAdapter<HotelCityModel> {
    private CityNameFilter filter;
    private ArrayList<HotelCityModel> cities;
    private Context context;
    private static final int MAX_RESULTS = 10;

    /**
     * super gets no items: rows shown come only from filter results, while cities stays the source
     * that every query is matched against.
     */
    public HotelCityAdapter(Context context, ArrayList<HotelCityModel> cities) {
        super(context, 0);

        this.context = context;
        this.cities = cities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when none is recycled; its holder is stored as the tag so
            // later reuse skips the findViewById lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            holder = new CityViewHolder();
            holder.label = (TextView)convertView.findViewById(R.id.text);
            holder.label.setBackgroundColor(Color.WHITE);
            convertView.setTag(holder);
        }
        else {
            holder = (CityViewHolder)convertView.getTag();
        }

        HotelCityModel item = getItem(position);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.label.setText(item.cityName);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused, so every query goes through the same
        // instance.
        if (this.filter == null) {
            this.filter = new CityNameFilter();
        }

        return this.filter;
    }

    static class CityViewHolder {
        TextView label;
    }

    private class CityNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (!TextUtils.isEmpty(constraint)) {
                // The query is lowercased once; the city code is lowercased as well before the
                // prefix test, so query "Sh" becomes "sh" and matches a code "SHA".
                String lowConstraint = constraint.toString().toLowerCase();
                ArrayList<HotelCityModel> resultCities = new ArrayList<HotelCityModel>();
                for(HotelCityModel city : cities) {
                    String cityName = city.cityName;
                    String code = city.cityCode.toLowerCase();

                    if (cityName.startsWith(lowConstraint) || code.startsWith(lowConstraint)) {
                        resultCities.add(city);
                    }

                    // Checked after each add, so the scan stops as soon as ten matches exist; the
                    // order of the cities list decides which ten are kept.
                    if (resultCities.size() == MAX_RESULTS) {
                        break;
                    }
                }

                filterResults.values = resultCities;
                filterResults.count = resultCities.size();
            } else {
                // values stays null on this path, which publishResults relies on.
                filterResults.count = 0;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<HotelCityModel> cities = (ArrayList<HotelCityModel>)results.values;
            HotelCityAdapter.this.clear();
            // an empty constraint leaves no result list
            if (cities != null) {
                HotelCityAdapter.this.addAll(cities);
            }
        }
    }
}
