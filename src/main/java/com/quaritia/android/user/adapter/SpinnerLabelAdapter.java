/*
 * Builds each spinner row from the prefix, three spaces and the value, with only the prefix
 * coloured; the values passed to the constructor become the adapter's items in order.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;

/**
 * Spinner adapter that shows each value after a grey label prefix.
 */
public class SpinnerLabelAdapter extends ArrayAdapter<String> {
    private Context context;
    private String prefix;

    public SpinnerLabelAdapter(Context context,
                               String prefix, String[] values) {
        super(context, 0);
        this.context = context;
        this.prefix = prefix;
        // A null prefix becomes empty, so the colour span below covers nothing.
        if (this.prefix == null) {
            this.prefix = "";
        }
        // Null or empty values leave the adapter with no items.
        if (values != null && values.length > 0) {
            for (String value : values) {
                add(value);
            }
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder viewHolder;
        // Rows are reused: a new row gets a holder stored as its tag, and a recycled row hands
        // that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_with_label_item, parent, false);
            viewHolder = new SpinnerViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpinnerViewHolder) convertView.getTag();
        }

        String value = getItem(position);
        String text = prefix + "   " + value;
        Spannable spanText = new SpannableString(text);
        // The span runs from 0 to prefix.length(). Example: prefix "Sort" and value "Price" give
        // "Sort   Price", and characters 0 to 3 are grey (rgb 153).
        spanText.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), 0, prefix.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.label.setText(spanText);
        return convertView;
    }

    static class SpinnerViewHolder {
        TextView label;
    }
}
