/*
 * A spinner adapter whose rows show a fixed label, two spaces, then the item text, with only the
 * label part coloured. Items come from the constructor's array. getView reuses convertView through
 * a holder stored in its tag and builds a styled string for each row.
 */
package com.veltatro.android.flight.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;

public class LabeledSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;

    private String label;

    public LabeledSpinnerAdapter(Context context, String label, String[] items) {
        super(context, 0);
        this.context = context;
        this.label = label;
        // A null label becomes empty so the concatenation and label.length() in getView still
        // work; the span then covers 0 to 0.
        if (this.label == null) this.label = "";

        // A null or empty array leaves the adapter with no items.
        if (items != null && items.length > 0) {
            for (String item: items) {
                add(item);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_with_label_item, parent, false);
            holder = new LabelViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }

        String cityName = getItem(position);
        // For example, label "From" and item "Beijing" give "From  Beijing", and the span covers
        // characters 0 to 4.
        String content = label + "  " + cityName;
        SpannableString spannableString= new SpannableString(content);
        // EXCLUSIVE_EXCLUSIVE keeps the colour to the label's characters, so text inserted at
        // either edge is not coloured.
        spannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.text.setText(spannableString);

        return convertView;
    }

    static class LabelViewHolder {
        TextView text;
    }
}
