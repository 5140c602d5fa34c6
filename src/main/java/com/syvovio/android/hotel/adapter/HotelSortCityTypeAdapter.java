/*
 * Shows the three city sort options as rows with a label, an icon and a radio mark, with the mark
 * set on the row that matches the current sortType. Labels come from a string resource array.
 * Positions 0, 1 and 2 stand for recommended, price ascending and price descending, both for the
 * icons and for the enum. Tapping a row updates sortType and passes it to the CitySortListener, if
 * one is set.
 */
package com.syvovio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.widget.RadioButton;

public class HotelSortCityTypeAdapter extends ArrayAdapter<String> {

    static class SortItemHolder {
        TextView label;
        RadioButton radio;
        View content;
    }

    public enum HotelCitySortEnum {
        //推荐排序
        sortByRecommend,
        //按价格从低到高
        sortByPriceAsc,
        //按价格从高到低
        sortByPriceDsc
    }


    private String[] sortNames;
    private Context context;
    CitySortListener listener;
    private HotelCitySortEnum sortType;
    /**
     * Indexed by row position, so the label array needs at most three entries or getView fails on
     * the icon lookup.
     */
    private int[] sortIcons = {
            R.drawable.ic_take_off,
            R.drawable.ic_arrow_up,
            R.drawable.ic_arrow_down,
    };

    public HotelSortCityTypeAdapter(Context context, HotelCitySortEnum sortType) {
        super(context, 0);
        this.context = context;
        // Loaded into the adapter's list, so getCount and getItem follow the array. Its order has
        // to match the enum and icon order.
        sortNames = context.getResources().getStringArray(R.array.array_hotel_city_sort);
        addAll(sortNames);
        this.sortType = sortType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortItemHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (SortItemHolder) convertView.getTag();
        }

        String item = getItem(position);
        holder.label.setText(item);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(sortIcons[position], 0, 0, 0);

        // Every branch sets the check explicitly, so a recycled row never keeps the mark from its
        // previous position.
        if (sortType == HotelCitySortEnum.sortByRecommend && position == 0) {
            holder.radio.setChecked(true);
        } else if (sortType == HotelCitySortEnum.sortByPriceAsc && position == 1) {
            holder.radio.setChecked(true);
        } else if (sortType == HotelCitySortEnum.sortByPriceDsc && position == 2) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // A new listener on each bind captures the row's final position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(position);
            }
        });
        convertView.setBackgroundResource(R.drawable.bg_pop_item);
        return convertView;
    }

    private void selectSort(int option) {
        // Without a listener a tap does nothing, and sortType is not updated either. With one,
        // tapping row 1 sets sortByPriceAsc and reports it. Rows are not redrawn here, so the
        // radio marks change only when the list calls getView again.
        if (listener != null) {
            switch (option) {
                case 0:
                    sortType = HotelCitySortEnum.sortByRecommend;
                    break;
                case 1:
                    sortType = HotelCitySortEnum.sortByPriceAsc;
                    break;
                case 2:
                    sortType = HotelCitySortEnum.sortByPriceDsc;
                    break;
            }
            listener.onSortSelected(sortType);
        }
    }

    public void setListener(CitySortListener listener) {
        this.listener = listener;
    }

    public interface CitySortListener {
        public void onSortSelected(HotelCitySortEnum sortType);
    }

}
