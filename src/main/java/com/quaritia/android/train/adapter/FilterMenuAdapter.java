/*
 * Builds a single-choice menu from the array_train_filter string resource, one row per entry, each
 * with a label and a radio button. Tapping a row stores its position as selectedIndex and passes
 * that position to the listener, if one is set; the position is the index into the resource array.
 */
package com.quaritia.android.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.widget.RadioButton;

public class FilterMenuAdapter extends ArrayAdapter<String> {
    Context context;
    /**
     * Position whose radio is checked; every getView call compares against it, so a value outside
     * the list leaves all rows unchecked.
     */
    int selectedIndex;
    OnFilterSelectListener listener;

    public FilterMenuAdapter(Context context, int selectedIndex) {
        super(context, 0);
        this.context = context;
        this.selectedIndex = selectedIndex;
        String[] sortTypes = context.getResources().getStringArray(R.array.array_train_filter);
        addAll(sortTypes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilterMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new FilterMenuViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (com.quaritia.android.widget.RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (FilterMenuViewHolder) convertView.getTag();
        }

        String type = getItem(position);
        holder.label.setText(type);
        if (selectedIndex == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // The listener is attached again on every bind, so a recycled row reports its current
        // position, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(position);
            }
        });
        return convertView;
    }

    /**
     * Only stores the index and calls the listener; the checked radio changes the next time rows
     * are bound, because nothing here refreshes the views.
     */
    private void selectIndex(int index) {
        selectedIndex = index;
        if (listener != null) listener.onFilterSelected(index);
    }

    public void setListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    static class FilterMenuViewHolder {
        TextView label;
        RadioButton radio;
        View content;
    }

    public interface OnFilterSelectListener {
        public void onFilterSelected(int index);
    }
}
