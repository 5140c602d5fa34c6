/*
 * Adapts a Spinner whose first entry is a required hint text, drawn greyed out and not selectable;
 * further choices are added after it through ArrayAdapter. Both constructors reject an empty hint
 * and add it at position 0. The three-argument form also sets isCostCenter, which picks the hint
 * wording shown in the dropdown. getView and getDropDownView use the same holder pattern over two
 * different layouts.
 */
package com.quaritia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.util.StringHelper;

import java.security.InvalidParameterException;

public class TipSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Hint kept at position 0.
     */
    String tipText;	// tip
    Context context;
    /**
     * When true, dropdown position 0 reads the cost-centre hint followed by a colon; otherwise it
     * reads the reason hint.
     */
    boolean isCostCenter;
    public TipSpinnerAdapter(Context context, String tipText) {
        super(context, 0);
        this.context = context;
        this.tipText = tipText;
        // An empty hint throws before anything is added, so the adapter never exists without its
        // position-0 entry.
        if(StringHelper.isEmpty(tipText)) {
            throw new InvalidParameterException("must set default tip text");
        }
        add(this.tipText);
    }

    public TipSpinnerAdapter(Context context, String tipText,boolean isCostCenter) {
        super(context, 0);
        this.context = context;
        this.tipText = tipText;
        if(StringHelper.isEmpty(tipText)) {
            throw new InvalidParameterException("must set default tip text");
        }

        this.isCostCenter = isCostCenter;
        add(this.tipText);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        // A recycled view brings its holder in the tag; only new views are inflated and looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_left, parent, false);

            holder = new SpinnerViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // Position 0 is the hint, drawn in lighter grey (0xff999999) than real entries
        // (0xff333333).
        if(position == 0) {
            holder.textView.setTextColor(0xff999999);
        } else {
            holder.textView.setTextColor(0xff333333);
        }
        holder.textView.setText(getItem(position));
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the hint row so it can't be picked: position 0 gives false and position 1 gives
        // true.
        return position > 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item_left, parent, false);

            holder = new SpinnerViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // In the dropdown, position 0 shows a resource string instead of tipText, so the closed
        // spinner and the open list can word the hint differently.
        if(position == 0) {
            holder.textView.setTextColor(0xff999999);
            String text = "";
            if(isCostCenter){
                text = context.getString(R.string.select_costCenter_hint)+":";
            }else{
                text = context.getString(R.string.select_reason1);
            }
            holder.textView.setText(text);
        } else {
            holder.textView.setTextColor(0xff333333);
            holder.textView.setText(getItem(position));
        }
        return convertView;
    }

    static class SpinnerViewHolder {
        TextView textView;
    }
}
