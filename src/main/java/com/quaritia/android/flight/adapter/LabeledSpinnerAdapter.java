/*
 * Feeds a spinner a list of strings, drawing each row as a fixed label, two spaces, then the item,
 * with the label part in gray. Items are added once in the constructor, and getView reuses
 * recycled row views through a holder kept in the view's tag.
 */
package com.quaritia.android.flight.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;

public class LabeledSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private String label;

    public LabeledSpinnerAdapter(Context context, String label, String[] texts) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0);
        this.context = context;
        this.label = label;
        // A null label becomes empty, so the concatenation and label.length() in getView still
        // work and the span then covers no characters.
        if (this.label == null) {
            this.label = "";
        }
        // A null or empty array leaves the adapter empty.
        if (texts != null && texts.length > 0) {
            for (String text : texts) {
                add(text);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabeledSpinnerViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_with_label_item, parent, false);
            holder = new LabeledSpinnerViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LabeledSpinnerViewHolder) view.getTag();
        }
        String text = getItem(position);
        // Example: label "Class" and item "Economy" give "Class  Economy", and the span covers
        // indices 0 to 5, only "Class".
        String result = label + "  " + text;
        SpannableString ss = new SpannableString(result);
        // 0xff999999 is an opaque gray in ARGB form.
        ss.setSpan(new ForegroundColorSpan(0xff999999), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.setText(ss);
        return view;
    }

    static class LabeledSpinnerViewHolder {
        TextView textView;
    }
}
