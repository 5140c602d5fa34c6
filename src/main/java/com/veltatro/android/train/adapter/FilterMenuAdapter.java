/*
 * Lists the train filter choices from the array_train_filter string resource as radio rows with a
 * single stored selected index. getView checks only the row whose position equals that index.
 * Tapping a row stores its position and reports it to the registered FilterSelectListener.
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
import com.veltatro.android.widget.RadioButton;

public class FilterMenuAdapter extends ArrayAdapter<String> {
    Context context;

    int selectedIndex;
    FilterSelectListener listener;

    public FilterMenuAdapter(Context context, int selectedIndex) {
        super(context, 0);
        this.context = context;
        // Initially checked position; a value outside the array leaves every row unchecked.
        this.selectedIndex = selectedIndex;

        Resources res = context.getResources();
        addAll(res.getStringArray(R.array.array_train_filter));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilterMenuItemHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            viewHolder = new FilterMenuItemHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radio);
            viewHolder.contentView = convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterMenuItemHolder) convertView.getTag();
        }

        String menuName = getItem(position);
        viewHolder.nameView.setText(menuName);

        // Both branches set the state because reused rows would otherwise keep a stale check.
        if (selectedIndex == position) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        // A new listener on each bind captures this row's position, so a reused view reports the
        // row it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(position);
            }
        });

        return convertView;
    }

    private void selectIndex(int index) {
        // Only the field changes here; each radio reflects it the next time getView runs for that
        // row.
        this.selectedIndex = index;
        // The listener is optional; without one, a tap only changes the stored index.
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    public void setOnFilterSelectedListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public static interface FilterSelectListener {
        public void onSelected(int index);
    }

    static class FilterMenuItemHolder {
        TextView nameView;
        RadioButton radioButton;
        View contentView;
    }
}
