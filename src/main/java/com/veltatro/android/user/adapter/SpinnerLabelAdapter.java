/*
 * Renders each string label behind a shared prefix in spinner rows, with the prefix colored and
 * the label in the row's default color.
 */
package com.veltatro.android.user.adapter;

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

public class SpinnerLabelAdapter extends ArrayAdapter<String> {
    private Context context;
    private String prefix;

    public SpinnerLabelAdapter(Context context, String prefix, String labels[]) {
        super(context, 0);
        this.context = context;
        this.prefix = prefix;

        if (this.prefix == null)
            this.prefix = "";

        // A null or empty labels array leaves the adapter with no items.
        if (labels != null && labels.length > 0) {
            for (String label : labels) {
                add(label);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder = null;

        // Rows are reused: a new view and holder are created only when convertView is null, and
        // otherwise the holder comes from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_with_label_item, parent, false);

            holder = new SpinnerViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder)convertView.getTag();
        }

        String label = getItem(position);

        // Three spaces separate prefix and label, and the span below covers indices 0 to
        // prefix.length(). For prefix "Sort" and label "Price", the text is "Sort   Price" and
        // only "Sort" takes the color.
        label = prefix + "   " + label;
        SpannableString ssBuilder = new SpannableString(label);
        // the prefix is drawn in gray
        ForegroundColorSpan fcsGray = new ForegroundColorSpan(0xFF999999);
        ssBuilder.setSpan(fcsGray, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.textView.setText(ssBuilder);

        return convertView;
    }

    static class SpinnerViewHolder {
        public TextView textView;
    }
}
