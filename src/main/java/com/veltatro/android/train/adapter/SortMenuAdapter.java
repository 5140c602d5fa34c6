/*
 * Lists the train sort choices from array_train_sort as radio rows, each with an icon, and tracks
 * the chosen TrainSortEnum. Positions 0, 1 and 2 stand for depart time, arrive time and duration.
 * getView uses that mapping to decide which row is checked, and a tap uses it to turn the position
 * back into an enum for the SortSelectListener.
 */
package com.veltatro.android.train.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.enumtype.TrainSortEnum;
import com.veltatro.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {
    Context context;

    TrainSortEnum sortType;
    SortSelectListener listener;

    /**
     * Icons indexed by row position, so the string array must hold no more than three entries or
     * getView throws.
     */
    private int[] iconIds = new int[]{
            R.drawable.ic_take_off,
            R.drawable.ic_arrive,
            R.drawable.ic_duration
    };

    public SortMenuAdapter(Context context, TrainSortEnum selected) {
        super(context, 0);
        this.context = context;
        // If this is none of the three handled values, no row is checked.
        this.sortType = selected;

        Resources res = context.getResources();
        addAll(res.getStringArray(R.array.array_train_sort));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortMenuItemHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            viewHolder = new SortMenuItemHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.radioButton = (RadioButton)convertView.findViewById(R.id.radio);
            viewHolder.contentView = convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SortMenuItemHolder) convertView.getTag();
        }

        String menuName = getItem(position);
        viewHolder.nameView.setText(menuName);
        viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);

        // Example: with sortByArriveTime only row 1 is checked, and rows 0 and 2 fall to the else
        // branch, which unchecks reused views.
        if (sortType == TrainSortEnum.sortByDepartTime && position == 0) {
            viewHolder.radioButton.setChecked(true);
        } else if (sortType == TrainSortEnum.sortByArriveTime && position == 1) {
            viewHolder.radioButton.setChecked(true);
        } else if (sortType == TrainSortEnum.sortByDuration && position == 2) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        // A new listener on each bind captures the position of the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(position);
            }
        });

        return convertView;
    }

    private void selectSort(int menuPosition) {
        // This mapping must stay in step with the checks in getView and the order of
        // array_train_sort.
        switch (menuPosition) {
            case 0:
                sortType = TrainSortEnum.sortByDepartTime;
                break;
            case 1:
                sortType = TrainSortEnum.sortByArriveTime;
                break;
            case 2:
                sortType = TrainSortEnum.sortByDuration;
                break;
            // Any other position leaves sortType unchanged, yet the listener is still called with
            // it.
            default:
                break;
        }
        // The listener is optional; without one, a tap only updates sortType.
        if (listener != null) {
            listener.onSortSelected(sortType);
        }
    }

    public void setOnSortSelectedListener(SortSelectListener listener) {
        this.listener = listener;
    }

    public static interface SortSelectListener {
        public void onSortSelected(TrainSortEnum sortEnum);
    }

    static class SortMenuItemHolder {
        TextView nameView;
        RadioButton radioButton;
        View contentView;
    }
}
