/*
 * A drop-down menu of flight sort orders. Labels come from R.array.array_flight_sort, each
 * position has an icon, and a radio button marks the current order. Positions 0 to 3 map to the
 * same FlightSortEnum values in getView and in onSortSelected, so the string array, the icons and
 * both mappings must stay in the same order. A click updates sortType and reports it through the
 * listener. The initial order is by time.
 */
package com.veltatro.android.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.enumtype.FlightSortEnum;
import com.veltatro.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {
    private Context context;

    private FlightSortEnum sortType;

    private SortChangeListener listener;

    /**
     * Indexed by position in getView, so it needs at least as many entries as the string array or
     * getView will throw.
     */
    private int[] icons = {
            R.drawable.ic_take_off,
            R.drawable.ic_arrow_up,
            R.drawable.ic_arrow_down,
            R.drawable.ic_duration,
    };

    public interface SortChangeListener {
        void onSortChanged(FlightSortEnum sortType);
    }

    public SortMenuAdapter(Context context) {
        super(context, 0);
        this.context = context;

        String[] sortMenu = context.getResources().getStringArray(R.array.array_flight_sort);
        addAll(sortMenu);

        // Matches position 0, so the first row starts checked.
        sortType = FlightSortEnum.sortByTime;
    }

    public FlightSortEnum getSortType() {
        return sortType;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        SortItemHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortItemHolder();
            holder.label = (TextView) contentView.findViewById(R.id.text);
            holder.radio = (RadioButton) contentView.findViewById(R.id.radio);
            holder.content = contentView.findViewById(R.id.content);
            contentView.setTag(holder);
        } else {
            holder = (SortItemHolder) contentView.getTag();
        }

        String sortInfo = getItem(position);
        holder.label.setText(sortInfo);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);

        // Each row is set checked or unchecked explicitly, because a reused view would otherwise
        // keep its old radio state.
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

        // The final position is captured for this row and replaced on each getView call.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortSelected(position);
            }
        });
        return contentView;
    }

    /**
     * With no listener set, a click changes nothing, not even sortType. A position outside 0 to 3
     * keeps the current sortType but still reports it. This method does not redraw, so the radios
     * show the new order only the next time getView runs.
     */
    private void onSortSelected(int position) {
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
            listener.onSortChanged(sortType);
        }
    }

    static class SortItemHolder {
        TextView label;

        RadioButton radio;

        View content;
    }

    public void setListener(SortChangeListener listener) {
        this.listener = listener;
    }
}
