/*
 * Backs a spinner whose selected view shows a fixed label in front of the chosen item, with the
 * label drawn in gray. The constructor loads the items into the ArrayAdapter's own list, and
 * getView builds the combined text for each position. A null label becomes an empty string, so the
 * span always has a valid range.
 */
package com.syvovio.android.flight.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;

public class LabeledSpinnerAdapter extends ArrayAdapter<String> {

    static class LabelViewHolder {
        TextView textView;
    }

    private Context context;
    private String label;

    public LabeledSpinnerAdapter(Context context, String label, String[] items) {
        // Passes 0 as the resource because getView inflates its own layout.
        super(context, 0);
        this.context = context;
        this.label = label;
        if (this.label == null) {
            this.label = "";
        }
        // A null or empty array leaves the adapter with no items.
        if (items != null && items.length > 0) {
            for (String item : items) {
                add(item);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder;
        View view = convertView;
        // Inflates and tags a new row only when no recycled view is offered, and otherwise reuses
        // the holder stored in the tag.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_with_label_item, parent, false);
            holder = new LabelViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (LabelViewHolder) view.getTag();
        }

        String item = getItem(position);
        // For example, label "Cabin" and item "Economy" give "Cabin  Economy", with two spaces
        // between them.
        String text = label + "  " + item;
        //着色
        SpannableString span = new SpannableString(text);
        // Only the first label.length() characters are colored, so for "Cabin" that is positions 0
        // to 5; an empty label gives a zero-length span and no visible color.
        span.setSpan(new ForegroundColorSpan(0xFF999999), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.setText(span);

        return view;
    }
}
