/*
 * Supplies city suggestions for a text field with type-ahead. The full city list is kept apart
 * from the adapter's own items. CityFilter scans it on each query for up to ten cities whose name
 * or code starts with the typed text, and publishResults replaces the adapter's items with those
 * matches. The adapter starts with no items and shows only what the last filter pass published.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * 酒店城市搜索列表
 *
 */
public class HotelCityAdapter extends ArrayAdapter<HotelCityModel> {
    /**
     * Upper bound on the number of matches returned by one filter pass.
     */
    private static final int MAX_RESULTS = 10;

    private Context context;
    /**
     * The full list that is searched; it is never shown directly.
     */
    private ArrayList<HotelCityModel> cities;

    public HotelCityAdapter(Context context, ArrayList<HotelCityModel> cities) {
        super(context, 0);
        this.context = context;
        this.cities = cities;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CityViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.hotel_city_item, viewGroup, false);

            holder = new CityViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            // Set once when the row is inflated, so recycled rows keep the opaque white
            // background.
            holder.text.setBackgroundColor(0xffffffff);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder) view.getTag();
        }

        HotelCityModel item = getItem(position);
            holder.text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
            holder.text.setText(item.cityName);

        return view;
    }

    /**
     * Created on first request and reused afterwards, so every query goes through one filter
     * instance.
     */
    private CityFilter filter;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CityFilter();
        }
        return filter;
    }

    static class CityViewHolder {
        TextView text;
    }

    private class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty query leaves values null with a count of 0, which makes
            // publishResults clear the list.
            if (!TextUtils.isEmpty(constraint)) {
                // Only the query and the city code are lowercased, while the name is compared as
                // stored. For example, "SHA" becomes "sha" and matches the code "SHA".
                String filterName = constraint.toString().toLowerCase();

                ArrayList<HotelCityModel> results = new ArrayList<HotelCityModel>();
                for (HotelCityModel city : cities) {
                    String cityName = city.cityName;
                    String cityCode = city.cityCode.toLowerCase();
                    // 城市名、城市代码
                    if (cityName.startsWith(filterName) || cityCode.startsWith(filterName)) {
                        results.add(city);
                    }
                    // The size is checked after each add, so the scan stops at the tenth match.
                    // List order decides which ten are kept.
                    if (results.size() == MAX_RESULTS) {
                        break;
                    }
                }

                filterResults.values = results;
                filterResults.count = results.size();
            } else {
                filterResults.count = 0;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // values is null for an empty query, and the null check below then leaves the adapter
            // empty.
            ArrayList<HotelCityModel> results1 = (ArrayList<HotelCityModel>) results.values;
            // ArrayAdapter notifies its observers on clear and addAll by default, so the dropdown
            // redraws without an explicit notify.
            clear();
            if (results1 != null) {
                addAll(results1);
            }
        }
    }

}
