/*
 * Drives the sort menu for hotel results. Labels are loaded from a string array resource at
 * construction, getView shows each with an icon and checks the radio button only on the row whose
 * position matches the current HotelSortEnum, and a tap runs selectSort, which stores the new type
 * and passes it to OnSortChangedListener. Position 0 means recommended, 1 price ascending and 2
 * price descending.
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

public class HotelSortTypeAdapter extends ArrayAdapter<String> {
    /**
     * One icon per row position, so the label array must not exceed three entries or getView reads
     * past this array.
     */
    private int[] icons = {R.drawable.ic_take_off, R.drawable.ic_arrow_up,
            R.drawable.ic_arrow_down};
    private String[] sortNames;
    private HotelSortEnum sortType;
    private Context context;
    OnSortChangedListener sortListener;

    public HotelSortTypeAdapter(Context context, HotelSortEnum sortType) {
        super(context, 0);
        this.context = context;
        // Labels come in resource order, which has to agree with the icon order and the
        // position-to-sort mapping.
        sortNames = context.getResources().getStringArray(R.array.array_hotel_sort);
        addAll(sortNames);

        this.sortType = sortType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortViewHolder();
            holder.label = (TextView)convertView.findViewById(R.id.text);
            holder.radio = (RadioButton)convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }
        else {
            holder = (SortViewHolder)convertView.getTag();
        }

        String sortName = getItem(position);
        holder.label.setText(sortName);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);

        // 勾选
        if ((sortType == HotelSortEnum.sortByPriceAsc) && position == 1) {
            holder.radio.setChecked(true);
        }
        else if ((sortType == HotelSortEnum.sortByPriceDsc) && position == 2) {
            holder.radio.setChecked(true);
        }
        else if ((sortType == HotelSortEnum.sortByRecommend) && position == 0) {
            holder.radio.setChecked(true);
        }
        else {
            // Cleared explicitly so a recycled row does not keep a check from the position it
            // showed before.
            holder.radio.setChecked(false);
        }

        // A fresh listener per bind keeps the captured position in step with the row's current
        // position.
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
     * With no listener set, sortType is left unchanged and nothing is reported; positions above 2
     * report the old sortType.
     */
    private void selectSort(int which) {
        if (sortListener != null) {
            switch (which) {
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
            sortListener.onSortChanged(sortType);
        }
    }

    public void setSortListener(OnSortChangedListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Enum order mirrors the row positions that getView checks and selectSort maps.
     */
    public enum HotelSortEnum {
        sortByRecommend,
        sortByPriceAsc,
        sortByPriceDsc
    }

    public interface OnSortChangedListener {
        void onSortChanged(HotelSortEnum sortType);
    }

    static class SortViewHolder {
        TextView label;
        RadioButton radio;
        View content;
    }
}
