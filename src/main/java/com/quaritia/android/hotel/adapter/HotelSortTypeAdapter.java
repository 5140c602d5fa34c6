package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;

/**
 * Backs the sort menu for the hotel list, with labels from array_hotel_sort. Rows show a position
 * icon and a radio button checked only where the row matches sortType. A tap stores the sort for
 * that position and passes it to SortListener. Row order is fixed: 0 recommended, 1 price
 * ascending, 2 price descending, and labels and icons must follow it.
 */
public class HotelSortTypeAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] sortNames;
    /**
     * One icon per row, looked up by position, so more than three labels would index past the end
     * of this array.
     */
    private int[] icons = {R.drawable.ic_take_off, R.drawable.ic_arrow_up, R.drawable.ic_arrow_down};

    private HotelSortEnum sortType;
    public HotelSortTypeAdapter(Context context, HotelSortEnum sortType) {
        super(context, 0);
        this.context = context;
        sortNames = context.getResources().getStringArray(R.array.array_hotel_sort);
        // Adding the labels makes the adapter's item count equal the string array's length.
        addAll(sortNames);
        this.sortType = sortType;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SortViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sort_menu_item, viewGroup, false);

            holder = new SortViewHolder();
            holder.label = (TextView) view.findViewById(R.id.text);
            holder.radio = (com.quaritia.android.widget.RadioButton) view.findViewById(R.id.radio);
            holder.container = view.findViewById(R.id.content);

            view.setTag(holder);
        } else {
            holder = (SortViewHolder) view.getTag();
        }

        String item = getItem(position);
        holder.label.setText(item);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        // Only the row that matches sortType is checked. All other rows are unchecked explicitly,
        // because recycled rows may still carry an earlier checked state.
        if(sortType==HotelSortEnum.sortByPriceAsc && position==1){
            holder.radio.setChecked(true);
        }else if(sortType==HotelSortEnum.sortByPriceDsc && position==2){
            holder.radio.setChecked(true);
        }else if(sortType==HotelSortEnum.sortByRecommend && position==0){
            holder.radio.setChecked(true);
        }else{
            holder.radio.setChecked(false);
        }
        // Set on every bind so the captured position always belongs to the row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSort(position);

            }
        });

        // Reapplied on each bind, so a recycled row always ends up with the popup item background.
        view.setBackgroundResource(R.drawable.bg_pop_item);

        return view;
    }

    /**
     * Does nothing when no listener is set. Otherwise it updates sortType and reports it, but does
     * not redraw, so the radios change only when the rows are next drawn.
     */
    private void selectSort(int position) {
        if (listener != null) {
            switch (position) {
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

    SortListener listener;

    public void setListener(SortListener listenr) {
        this.listener = listenr;
    }

    public enum HotelSortEnum{
        /**
         * Values are in row order, positions 0 to 2.
         */
        sortByRecommend, sortByPriceAsc,sortByPriceDsc
    }

    public interface SortListener {
        public void onSortSelected(HotelSortEnum sort);
    }

    static class SortViewHolder {
        TextView label;
        com.quaritia.android.widget.RadioButton radio;
        View container;
    }
}
