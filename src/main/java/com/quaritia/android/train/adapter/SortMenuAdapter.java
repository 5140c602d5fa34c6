/*
 * Builds the sort-order menu from the array_train_sort string resource, giving each row an icon
 * and a radio button. Positions 0, 1 and 2 map to sortByDepartTime, sortByArriveTime and
 * sortByDuration. getView uses that mapping to check the row matching sortOrder, and selectSort
 * uses it in reverse when a row is tapped, then reports the resulting order to the listener.
 */
package com.quaritia.android.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.enumtype.TrainSortEnum;
import com.quaritia.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {
    Context context;
    TrainSortEnum sortOrder;

    OnSortChangeListener listener;
    /**
     * Indexed by row position, so the sort resource array may have at most three entries, or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] icons = {R.drawable.ic_take_off, R.drawable.ic_arrive, R.drawable.ic_duration};

    public SortMenuAdapter(Context context, TrainSortEnum sortOrder) {
        super(context, 0);
        this.context = context;
        this.sortOrder = sortOrder;
        String[] sortTypes = context.getResources().getStringArray(R.array.array_train_sort);
        addAll(sortTypes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortMenuViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (com.quaritia.android.widget.RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (SortMenuViewHolder) convertView.getTag();
        }
        String type = getItem(position);
        holder.label.setText(type);
        holder.label.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        // Exactly one row is checked when sortOrder is one of the three mapped values; any other
        // value leaves every radio unchecked.
        if (sortOrder == TrainSortEnum.sortByDepartTime && position == 0) {
            holder.radio.setChecked(true);
        } else if (sortOrder == TrainSortEnum.sortByArriveTime && position == 1) {
            holder.radio.setChecked(true);
        } else if (sortOrder == TrainSortEnum.sortByDuration && position == 2) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // Attached again on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(position);
            }
        });
        return convertView;
    }

    /**
     * An index outside 0 to 2 leaves sortOrder unchanged but still calls the listener with it; the
     * radios are redrawn only when the list next binds its rows.
     */
    private void selectSort(int index) {
        switch (index) {
            case 0:
                sortOrder = TrainSortEnum.sortByDepartTime;
                break;
            case 1:
                sortOrder = TrainSortEnum.sortByArriveTime;
                break;
            case 2:
                sortOrder = TrainSortEnum.sortByDuration;
                break;
            default:
                break;
        }

        if (listener != null) listener.onSortChanged(sortOrder);
    }

    public void setListener(OnSortChangeListener listener) {
        this.listener = listener;
    }

    static class SortMenuViewHolder {
        TextView label;
        RadioButton radio;
        View content;
    }

    public interface OnSortChangeListener {
        public void onSortChanged(TrainSortEnum order);
    }
}
