/*
 * Lists the titles from the train filter string array as single-choice rows, each with a radio
 * button that is checked only at the position equal to selectedIndex. Tapping a row stores that
 * position and reports it to the registered listener. selectIndex does not call
 * notifyDataSetChanged, so the radios show the new index only once getView runs again.
 */
package com.syvovio.android.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.widget.RadioButton;

public class FilterMenuAdapter extends ArrayAdapter<String> {

    Context context;
    OnMenuItemSelectedListener listener;
    /**
     * A value outside 0..count-1 leaves every radio unchecked.
     */
    int selectedIndex;

    public FilterMenuAdapter(Context context, int selectedIndex) {
        // ArrayAdapter uses the resource id only in its own getView, which is overridden here, so
        // 0 is never inflated.
        super(context, 0);
        this.context = context;
        this.selectedIndex = selectedIndex;
        String[] titles = context.getResources().getStringArray(R.array.array_train_filter);
        addAll(titles);
    }

    static class MenuItemHolder {
        TextView titleText;
        RadioButton radio;
        View content;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        // A new view gets its child lookups once, and they are cached in its tag; a recycled view
        // reuses them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new MenuItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = (View) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        String title = getItem(position);
        holder.titleText.setText(title);
        if (selectedIndex == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // A new listener is set on each bind because a recycled view moves to a different
        // position, and the final position is captured for it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(position);
            }
        });
        return convertView;
    }

    private void selectIndex(int index) {
        this.selectedIndex = index;
        // With no listener, the tap only updates selectedIndex.
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    public void setOnSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemSelectedListener {
        void onItemSelected(int index);
    }

}
