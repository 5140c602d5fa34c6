/*
 * Drives a sort menu for hotel city results. The labels come from a string array resource; each
 * row shows an icon and a radio button that is checked only for the row matching the current
 * HotelCitySortEnum, and tapping a row maps its position to a sort type and reports it to
 * OnSortCityChangedListener. Positions 0, 1 and 2 stand for recommended, price ascending and price
 * descending, the same order as the enum.
 */
package com.veltatro.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.widget.RadioButton;

public class HotelSortCityTypeAdapter extends ArrayAdapter<String> {
    /**
     * Indexed by row position, so the label array may hold at most three entries; a fourth row
     * would read past the end of this array.
     */
    private int[] icons = {R.drawable.ic_take_off, R.drawable.ic_arrow_up,
            R.drawable.ic_arrow_down};
    private String[] sortNames;
    private HotelCitySortEnum sortType;
    private Context context;
    OnSortCityChangedListener sortListener;

    public HotelSortCityTypeAdapter(Context context, HotelCitySortEnum sortType) {
        super(context, 0);
        this.context = context;
        // Labels are added once at construction, and their order must match the icons and the
        // position checks in getView.
        sortNames = context.getResources().getStringArray(R.array.array_hotel_city_sort);
        addAll(sortNames);

        this.sortType = sortType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortCityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortCityViewHolder();
            holder.label = (TextView)convertView.findViewById(R.id.text);
            holder.radio = (com.veltatro.android.widget.RadioButton)convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }
        else {
            holder = (SortCityViewHolder)convertView.getTag();
        }

        String sortName = getItem(position);
        holder.label.setText(sortName);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);

        // 勾选
        if ((sortType == HotelCitySortEnum.sortByRecommend) && position == 0) {
            holder.radio.setChecked(true);
        }
        else if ((sortType == HotelCitySortEnum.sortByPriceAsc) && position == 1) {
            holder.radio.setChecked(true);
        }
        else if ((sortType == HotelCitySortEnum.sortByPriceDsc) && position == 2) {
            holder.radio.setChecked(true);
        }
        else {
            // Every other combination is unchecked explicitly because a recycled row may still
            // show the check from its earlier position.
            holder.radio.setChecked(false);
        }

        // The listener is replaced on each call so it captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(position);
            }
        });

        convertView.setBackgroundResource(R.drawable.bg_pop_item);

        return convertView;
    }

    /**
     * Without a listener nothing happens, not even the sortType update. A position above 2 keeps
     * the previous sortType but still reports it.
     */
    private void selectSort(int which) {
        if (sortListener != null) {
            switch (which) {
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
            sortListener.onSortChanged(sortType);
        }
    }

    public void setSortListener(OnSortCityChangedListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Declaration order matches the row positions 0 to 2 used in getView and selectSort.
     */
    public enum HotelCitySortEnum {
        sortByRecommend,
        sortByPriceAsc,
        sortByPriceDsc
    }

    public interface OnSortCityChangedListener {
        void onSortChanged(HotelCitySortEnum sortCity);
    }

    static class SortCityViewHolder {
        TextView label;
        RadioButton radio;
        View content;
    }
}
