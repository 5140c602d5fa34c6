/*
 * Shows the entries of a string array as radio rows, with the choice held in one boolean. false
 * checks row 0 and true checks row 1. getView reads the boolean to set each radio button, and a
 * click on a row updates the boolean and reports it to the listener.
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

public class SortMenuAdapter extends ArrayAdapter<String> {

    private Context context;

    private String[] prepayOptions;
    /**
     * false means the first option and true means the second. The starting value comes from the
     * constructor.
     */
    private boolean selected;

    OnSortSelectedListener listener;

    public SortMenuAdapter(Context context, boolean is_pre_pay) {
        super(context, 0);

        this.context = context;
        prepayOptions = context.getResources().getStringArray(R.array.array_trip_prepay);
        // Loads the array entries into the adapter, so getItem and the row count come from the
        // array.
        this.addAll(prepayOptions);
        this.selected = is_pre_pay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortMenuViewHolder holder;
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortMenuViewHolder();

            holder.label = (TextView) view.findViewById(R.id.text);
            holder.radio = (RadioButton) view.findViewById(R.id.radio);
            holder.contentView = view.findViewById(R.id.content);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SortMenuViewHolder) view.getTag();
        }

        String option = getItem(position);
        holder.label.setText(option);
        // Rows past index 1 are always unchecked.
        if (!selected && position == 0) {
            holder.radio.setChecked(true);
        } else if (selected && position == 1) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // The click listener is set again on each bind, so a recycled row reports the position it
        // shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(position);
            }
        });

        view.setBackgroundResource(R.drawable.bg_pop_item);

        return view;
    }

    /**
     * Nothing changes unless a listener is set. Positions other than 0 and 1 keep the old value
     * but still report it. There is no notifyDataSetChanged here, so the radio buttons show the
     * new choice only when getView runs again.
     */
    private void selectOption(int position) {
        if (listener != null) {
            switch (position) {
                case 0:
                    selected = false;
                    break;
                case 1:
                    selected = true;
                    break;
            }
            listener.onSortSelected(selected);
        }
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    static class SortMenuViewHolder {
        TextView label;
        RadioButton radio;
        View contentView;
    }

    public interface OnSortSelectedListener {
        void onSortSelected(boolean is_pre_pay);
    }
}
