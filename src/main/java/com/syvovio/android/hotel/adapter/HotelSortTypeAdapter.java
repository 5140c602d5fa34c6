/*
 * Shows the three hotel sort options, labelled from the array_hotel_sort resource, as rows with an
 * icon and a radio mark on the option matching sortType. Row positions 0, 1 and 2 map to
 * recommended, price ascending and price descending for both icons and enum. Tapping a row stores
 * the new sort and reports it to the SortListener, if one is set.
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

public class HotelSortTypeAdapter extends ArrayAdapter<String> {

    static class SortItemHolder {
        TextView label;
        RadioButton radio;
        View content;
    }

    public enum HotelSortEnum {
        //推荐排序
        sortByRecommend,
        //按价格从低到高
        sortByPriceAsc,
        //按价格从高到低
        sortByPriceDsc
    }


    private String[] sortNames;
    private Context context;
    SortListener listener;
    private HotelSortEnum sortType;
    /**
     * Indexed by row position, so the label array needs at most three entries or getView fails on
     * the icon lookup.
     */
    private int[] sortIcons = {
            R.drawable.ic_take_off,
            R.drawable.ic_arrow_up,
            R.drawable.ic_arrow_down,
    };

    public HotelSortTypeAdapter(Context context, HotelSortEnum sortType) {
        super(context, 0);
        this.context = context;
        // Added to the adapter's list, so getCount and getItem follow the array. Its order has to
        // match the enum and icon order.
        sortNames = context.getResources().getStringArray(R.array.array_hotel_sort);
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

        // The branches test the same three pairs in another order. Each row is explicitly checked
        // or unchecked, so recycled rows carry no stale mark.
        if (sortType == HotelSortEnum.sortByPriceAsc && position == 1) {
            holder.radio.setChecked(true);
        } else if (sortType == HotelSortEnum.sortByPriceDsc && position == 2) {
            holder.radio.setChecked(true);
        } else if (sortType == HotelSortEnum.sortByRecommend && position == 0) {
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
        // With no listener a tap changes nothing, not even sortType. With one, tapping row 2
        // stores sortByPriceDsc and reports it. The rows are not redrawn here, so the marks update
        // only on the next getView.
        if (listener != null) {
            switch (option) {
            case 0:
                sortType = HotelSortEnum.sortByRecommend;
                break;
            case 1:
                sortType = HotelSortEnum.sortByPriceAsc;
                break;
            case 2:
                sortType = HotelSortEnum.sortByPriceDsc;
                break;
            }
            listener.onSortSelected(sortType);
        }
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    public interface SortListener {
        public void onSortSelected(HotelSortEnum sortType);
    }

}
