/*
 * Backs a sort menu for the hotel city list, with three rows labelled from array_hotel_city_sort.
 * Each row shows an icon for its position and a radio button checked only on the row that matches
 * the current sortType. Tapping a row maps its position to an enum value, stores it and reports it
 * to the listener. Positions 0, 1 and 2 stand for recommended, price ascending and price
 * descending, and this order must match both the string array and icons.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;

public class HotelSortCityTypeAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] sortNames;
    /**
     * Indexed by row position, so the string array may hold at most three entries. A fourth row
     * would throw ArrayIndexOutOfBoundsException here.
     */
    private int[] icons = {R.drawable.ic_take_off, R.drawable.ic_arrow_up, R.drawable.ic_arrow_down};

    private HotelSortCityTypeAdapter.HotelCitySortEnum sortType;
    public HotelSortCityTypeAdapter(Context context, HotelSortCityTypeAdapter.HotelCitySortEnum sortType) {
        super(context, 0);
        this.context = context;
        sortNames = context.getResources().getStringArray(R.array.array_hotel_city_sort);
        // The labels become the adapter's items, so getItem(position) returns the label for that
        // position.
        addAll(sortNames);
        this.sortType = sortType;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CitySortViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sort_menu_item, viewGroup, false);

            holder = new CitySortViewHolder();
            holder.label = (TextView) view.findViewById(R.id.text);
            holder.radio = (com.quaritia.android.widget.RadioButton) view.findViewById(R.id.radio);
            holder.container = view.findViewById(R.id.content);

            view.setTag(holder);
        } else {
            holder = (CitySortViewHolder) view.getTag();
        }

        String item = getItem(position);
        holder.label.setText(item);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        // Each branch pairs one sort value with its row. The final else unchecks the radio
        // explicitly, because a recycled row could still be checked from another position.
        if(sortType== HotelSortCityTypeAdapter.HotelCitySortEnum.sortByRecommend && position==0){
            holder.radio.setChecked(true);
        }else if(sortType== HotelSortCityTypeAdapter.HotelCitySortEnum.sortByPriceAsc && position==1){
            holder.radio.setChecked(true);
        }else if(sortType== HotelSortCityTypeAdapter.HotelCitySortEnum.sortByPriceDsc && position==2){
            holder.radio.setChecked(true);
        }else{
            holder.radio.setChecked(false);
        }
        // The listener captures the final position, so it is replaced on every bind to match the
        // row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSort(position);

            }
        });

        view.setBackgroundResource(R.drawable.bg_pop_item);

        return view;
    }

    /**
     * With no listener set, a tap changes nothing, not even sortType. The adapter does not redraw
     * itself here, so the radio moves only when the rows are drawn again.
     */
    private void selectSort(int position) {
        if (listener != null) {
            switch (position) {
                case 0:
                    sortType = HotelSortCityTypeAdapter.HotelCitySortEnum.sortByRecommend;
                    break;
                case 1:
                    sortType = HotelSortCityTypeAdapter.HotelCitySortEnum.sortByPriceAsc;
                    break;
                case 2:
                    sortType = HotelSortCityTypeAdapter.HotelCitySortEnum.sortByPriceDsc;
                    break;
            }
            listener.onSortSelected(sortType);
        }
    }

    HotelSortCityTypeAdapter.CitySortListener listener;

    public void setListener(HotelSortCityTypeAdapter.CitySortListener listenr) {
        this.listener = listenr;
    }

    /**
     * Declared in the same order as the menu rows, positions 0 to 2.
     */
    public enum HotelCitySortEnum{
        sortByRecommend, sortByPriceAsc,sortByPriceDsc
    }

    public interface CitySortListener {
        public void onSortSelected(HotelSortCityTypeAdapter.HotelCitySortEnum sort);
    }

    static class CitySortViewHolder {
        TextView label;
        com.quaritia.android.widget.RadioButton radio;
        View container;
    }
}
