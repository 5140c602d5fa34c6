/*
 * Backs a Spinner of car levels whose position 0 is a hint entry built from the constructor's tip
 * text. The closed spinner shows the tip in its own colour while the hint is selected. The
 * drop-down shows a fixed label at position 0, and isEnabled keeps that row from being picked.
 * Real levels must follow the hint, from position 1 on.
 */
package com.veltatro.android.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.taxi.CityCarLevel;
import com.veltatro.android.util.StringUtils;

import java.security.InvalidParameterException;

public class CarLevelSpinnerAdapter extends ArrayAdapter<CityCarLevel> {
    Context context;
    String defaultTip;

    public CarLevelSpinnerAdapter(Context context, String tip) {
        super(context, 0);
        this.context = context;
        this.defaultTip = tip;
        // An empty tip is rejected with InvalidParameterException, so every instance has a hint at
        // position 0.
        if (StringUtils.isEmpty(tip)) {
            throw new InvalidParameterException("must set default tip text");
        }
        // first entry is the hint item
        CityCarLevel carLevel = new CityCarLevel();
        carLevel.name = tip;
        add(carLevel);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;

        // Standard convertView recycling: a new view stores its holder in its tag, and a reused
        // view hands it back, so findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_left, parent, false);
            holder = new SpinnerViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // The colour is set in both branches because a recycled view may still carry another
        // position's colour.
        if (position == 0) {
            holder.textView.setTextColor(0xff999999);
        } else {
            holder.textView.setTextColor(0xff333333);
        }
        holder.textView.setText(getItem(position).name);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables only the hint row; for example, with the hint plus two levels, positions 1 and
        // 2 can be selected.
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

        if (position == 0) {
            holder.textView.setTextColor(0xff999999);
            holder.textView.setText("选择车型:");
        } else {
            holder.textView.setTextColor(0xff333333);
            holder.textView.setText(getItem(position).name);
        }
        return convertView;
    }

    static class SpinnerViewHolder {
        TextView textView;
    }
}
