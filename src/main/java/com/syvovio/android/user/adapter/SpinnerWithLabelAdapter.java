/*
 * Feeds a spinner with string items, each shown as a fixed prefix, three spaces and the item text,
 * with only the prefix coloured grey. Items are copied into the ArrayAdapter at construction.
 * getView reuses convertView through a holder tagged on the row.
 */
package com.syvovio.android.user.adapter;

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

public class SpinnerWithLabelAdapter extends ArrayAdapter<String> {

    private String prefix;
    private Context context;

    public SpinnerWithLabelAdapter(Context context, String prefix, String[] objects) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0);
        this.context = context;
        this.prefix = prefix;
        // A null prefix becomes an empty one, so the span below never sees null. An empty prefix
        // makes the span cover zero characters.
        if (this.prefix == null)
            this.prefix = "";

        // A null or empty array leaves the adapter with no items.
        if (objects != null && objects.length > 0) {
            for (String item : objects) {
                this.add(item);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LabelViewHolder labelHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.spinner_with_label_item, parent, false);

            labelHolder = new LabelViewHolder();
            labelHolder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(labelHolder);
        }

        // The holder is read back for both new and recycled rows, so any convertView must come
        // from this adapter's own layout.
        labelHolder = (LabelViewHolder) convertView.getTag();

        String item = this.getItem(position);
        String text = prefix + "   " + item;
        SpannableString spannableString = new SpannableString(text);
        // The grey span covers only the prefix characters. A prefix of "Type" spans indexes 0 to
        // 4, leaving the three spaces and the item in the default colour.
        spannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelHolder.label.setText(spannableString);

        return convertView;
    }

    static class LabelViewHolder {
        TextView label;
    }
}
