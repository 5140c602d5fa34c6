/*
 * Backs a spinner whose first entry is a placeholder tip: the constructor rejects an empty tip and
 * adds it at position 0, and callers add the real options after it. Position 0 is drawn gray and
 * reported as disabled, while later entries are dark and enabled. The closed spinner shows the tip
 * text itself at position 0. The drop-down list shows a resource hint there instead, chosen by
 * isCostCenter.
 */
package com.veltatro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.util.StringUtils;

import java.security.InvalidParameterException;

public class TipSpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    String tipText;
	/**
	 * Affects only the drop-down hint at position 0: the cost-center hint plus a colon when true,
	 * select_reason1 otherwise.
	 */
	boolean isCostCenter = false;

    public TipSpinnerAdapter(Context context, String tipText) {
        super(context, 0);
        this.context = context;
        this.tipText = tipText;

        // Throws InvalidParameterException when StringUtils.isEmpty reports the tip empty, before
        // anything has been added.
        if (StringUtils.isEmpty(tipText)) {
            throw new InvalidParameterException("must set default tip text");
        }
        add(this.tipText);
    }

	public TipSpinnerAdapter(Context context, String tipText, boolean isCostCenter) {
		super(context, 0);
		this.context = context;
		this.tipText = tipText;

		if (StringUtils.isEmpty(tipText)) {
			throw new InvalidParameterException("must set default tip text");
		}
		this.isCostCenter = isCostCenter;
		add(this.tipText);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipViewHolder holder;
        // Reuses a recycled row and takes its holder from the tag. Rows inflated here are the ones
        // that carry a TipViewHolder tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_left, parent, false);
            holder = new TipViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (TipViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.text.setTextColor(0xff999999);
        } else {
            holder.text.setTextColor(0xff333333);
        }
        holder.text.setText(getItem(position));
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Example: after add("A") the list holds the tip and "A". Position 0 returns false, so the
        // tip cannot be picked, and position 1 returns true.
        return position > 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TipViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item_left, parent, false);
            holder = new TipViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (TipViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.text.setTextColor(0xff999999);
	        String text = "";
	        if (isCostCenter)
		        text = context.getString(R.string.select_costCenter_hint) + ":";
	        else
	            text = context.getString(R.string.select_reason1);
            holder.text.setText(text);
        } else {
            holder.text.setTextColor(0xff333333);
            holder.text.setText(getItem(position));
        }
        return convertView;
    }

    static class TipViewHolder {
        TextView text;
    }

}
