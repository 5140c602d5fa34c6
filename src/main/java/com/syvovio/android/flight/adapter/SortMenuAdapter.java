/*
 * Fills a flight sort menu from a string array, one row per sort with an icon and a radio button,
 * and turns a tap on a row into a FlightSortEnum passed to a listener. The current sort starts as
 * sortByTime and sets which single row is checked in getView. Row order, icon order and the
 * position-to-enum mapping in applySort all follow the same 0 to 3 sequence, so these three must
 * stay in step.
 */
package com.syvovio.android.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.enumtype.FlightSortEnum;
import com.syvovio.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {

    public interface OnSortChangedListener {
        void onSortSelected(FlightSortEnum sortType);
    }

    static class SortViewHolder {
        TextView label;
        RadioButton radio;
        View content;
    }

    private Context context;
    /**
     * Indexed by row position, so the sort string array can hold at most four entries.
     */
    private int[] iconIds = {
            R.drawable.ic_take_off,
            R.drawable.ic_arrow_up,
            R.drawable.ic_arrow_down,
            R.drawable.ic_duration
    };

    private OnSortChangedListener listener;
    private FlightSortEnum sortType;

    public SortMenuAdapter(Context context) {
        super(context, 0);
        this.context = context;
        // The items come from the array resource, so the row labels follow its order.
        addAll(context.getResources().getStringArray(R.array.array_flight_sort));
        sortType = FlightSortEnum.sortByTime;
    }

    public FlightSortEnum getSortType() {
        return sortType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortViewHolder holder;
        View view = convertView;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortViewHolder();
            holder.label = (TextView) view.findViewById(R.id.text);
            holder.radio = (RadioButton) view.findViewById(R.id.radio);
            holder.content = view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (SortViewHolder) view.getTag();
        }

        String item = getItem(position);
        holder.label.setText(item);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
        // Each position maps to one enum value: 0 time, 1 price ascending, 2 price descending, 3
        // duration; only the row matching the current sort is checked, and all others are cleared.
        if (sortType == FlightSortEnum.sortByTime && position == 0) {
            holder.radio.setChecked(true);
        } else if (sortType == FlightSortEnum.sortByPriceAsce && position == 1) {
            holder.radio.setChecked(true);
        } else if (sortType == FlightSortEnum.sortByPriceDsce && position == 2) {
            holder.radio.setChecked(true);
        } else if (sortType == FlightSortEnum.sortByDuration && position == 3) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // The final position is captured here, so each tap applies the sort for the row that was
        // bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySort(position);
            }
        });
        return view;
    }

    private void applySort(int position) {
        // The sort type changes only while a listener is set; with no listener a tap leaves it as
        // it was.
        if (listener != null) {
            switch (position) {
                case 0:
                    sortType = FlightSortEnum.sortByTime;
                    break;
                case 1:
                    sortType = FlightSortEnum.sortByPriceAsce;
                    break;
                case 2:
                    sortType = FlightSortEnum.sortByPriceDsce;
                    break;
                case 3:
                    sortType = FlightSortEnum.sortByDuration;
                    break;
            }
            // The listener receives the new value even when it equals the previous sort; a
            // position outside 0 to 3 leaves the previous sort and reports it again.
            listener.onSortSelected(sortType);
        }
    }

    public void setOnSortChangedListener(OnSortChangedListener listener) {
        this.listener = listener;
    }
}
