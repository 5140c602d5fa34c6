/*
 * Shows the entries of the trip prepay string array as radio rows and reports the choice between
 * the first two as a boolean. prepaySelected is the only selection state: getView derives every
 * radio's checked state from it, and selectOption rewrites it on a tap. selectOption does not
 * refresh the adapter, so the radios show the new choice only once the list rebinds.
 */
package com.syvovio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] prepayOptions;
    OnSortSelectedListener listener;
    private boolean prepaySelected;

    public SortMenuAdapter(Context context, boolean prepaySelected) {
        super(context, 0);
        this.context = context;
        // The string array is loaded once and becomes the adapter's items, so rows follow the
        // array's order.
        prepayOptions = context.getResources().getStringArray(R.array.array_trip_prepay);
        addAll(prepayOptions);
        this.prepaySelected = prepaySelected;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SortMenuViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new SortMenuViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.radio = (RadioButton) view.findViewById(R.id.radio);
            holder.content = view.findViewById(R.id.content);

            view.setTag(holder);
        } else {
            holder = (SortMenuViewHolder) view.getTag();
        }


        String option = getItem(position);
        holder.text.setText(option);

        // Exactly one radio is checked: position 0 when not prepaid, position 1 when prepaid.
        // Every other row is explicitly unchecked because views are recycled.
        if(prepaySelected == false && position == 0){
            holder.radio.setChecked(true);
        }else if(prepaySelected == true && position == 1){
            holder.radio.setChecked(true);
        }else{
            holder.radio.setChecked(false);
        }

        // A new listener is set on each bind, so the captured position always matches the row's
        // current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(position);
            }
        });

        view.setBackgroundResource(R.drawable.bg_pop_item);

        return view;
    }


    // Position 0 means not prepaid, position 1 means prepaid
    private void selectOption(int position) {
        // With no listener, a tap is ignored entirely and the state does not change. A tap on a
        // position above 1 leaves the state as it was but still reports it.
        if (listener != null) {
            switch (position) {
                case 0:
                    prepaySelected = false;
                    break;

                case 1:
                    prepaySelected = true;
                    break;
            }
            listener.onSortSelected(prepaySelected);
        }
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSortSelectedListener {

        void onSortSelected(boolean prepay);
    }

    static class SortMenuViewHolder {
        TextView text;
        RadioButton radio;
        View content;
    }
}
