/*
 * Builds the flight sort menu: each row shows a label from the array_flight_sort string array with
 * an icon, plus a radio button marking the current FlightSortEnum. Positions 0 to 3 stand for
 * sorting by time, ascending price, descending price and duration, both when getView checks a
 * radio button and when applySort stores the choice. A tap updates selectedSort and reports it to
 * the listener.
 */
package com.quaritia.android.flight.adapter;

import static com.quaritia.android.enumtype.FlightSortEnum.sortByDuration;
import static com.quaritia.android.enumtype.FlightSortEnum.sortByPriceAsce;
import static com.quaritia.android.enumtype.FlightSortEnum.sortByPriceDsce;
import static com.quaritia.android.enumtype.FlightSortEnum.sortByTime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.enumtype.FlightSortEnum;
import com.quaritia.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Indexed by row position, so the string array must have at most four entries or
     * iconIds[position] goes out of range.
     */
    private int[] iconIds = {R.drawable.ic_take_off, R.drawable.ic_arrow_up, R.drawable.ic_arrow_down, R.drawable.ic_duration};
    private FlightSortEnum selectedSort;

    public SortMenuAdapter(Context context) {
        super(context, 0);
        this.context = context;

        addAll(context.getResources().getStringArray(R.array.array_flight_sort));
        // Sorting by time is the starting choice.
        selectedSort = sortByTime;
    }

    public FlightSortEnum getSelectedSort() {
        return selectedSort;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortMenuViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortMenuViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.radioButton = (RadioButton) view.findViewById(R.id.radio);
            holder.contentView = view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SortMenuViewHolder) view.getTag();
        }
        String text = getItem(position);
        holder.textView.setText(text);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);

        // Only the row whose position matches selectedSort is checked; every other row is
        // unchecked explicitly because recycled views keep their old state.
        if (selectedSort == sortByTime && position == 0) {
            holder.radioButton.setChecked(true);
        } else if (selectedSort == sortByPriceAsce && position == 1) {
            holder.radioButton.setChecked(true);
        } else if (selectedSort == sortByPriceDsce && position == 2) {
            holder.radioButton.setChecked(true);
        } else if (selectedSort == sortByDuration && position == 3) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // A fresh listener on each bind makes the captured position match the row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySort(position);
            }
        });

        return view;
    }

    /**
     * With no listener a tap changes nothing. A position above 3 leaves selectedSort as it was but
     * still reports it.
     */
    private void applySort(final int position) {
        if (listener != null) {
            switch (position) {
                case 0:
                    selectedSort = sortByTime;
                    break;
                case 1:
                    selectedSort = sortByPriceAsce;
                    break;
                case 2:
                    selectedSort = sortByPriceDsce;
                    break;
                case 3:
                    selectedSort = sortByDuration;
                    break;
                default:
                    break;
            }
            listener.onSortSelected(selectedSort);
        }
    }

    /**
     * Null until setListener is called.
     */
    private SortSelectListener listener;

    public void setListener(SortSelectListener listener) {
        this.listener = listener;
    }

    static class SortMenuViewHolder {
        TextView textView;
        RadioButton radioButton;
        View contentView;
    }

    public interface SortSelectListener {
        void onSortSelected(FlightSortEnum sort);
    }
}
