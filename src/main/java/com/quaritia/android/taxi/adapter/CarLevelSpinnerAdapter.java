/*
 * Spinner adapter whose first entry is a placeholder CityCarLevel that holds the default tip. The
 * constructor adds it, so real levels added afterwards through ArrayAdapter's add methods start at
 * position 1. The placeholder is drawn grey in the closed spinner and is disabled. In the dropdown
 * it shows a fixed prompt instead of the tip, and real levels are drawn dark.
 */
package com.quaritia.android.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.taxi.CityCarLevel;
import com.quaritia.android.util.StringHelper;

import java.security.InvalidParameterException;

/**
 * car level spinner adapter
 */

public class CarLevelSpinnerAdapter extends ArrayAdapter<CityCarLevel> {


    /**
     * Caches the label view on each row through setTag, so recycled rows skip findViewById.
     */
    static class SpinnerViewHolder {
        TextView label;
    }

    String defaultTip;
    Context context;

    public CarLevelSpinnerAdapter(Context context, String defaultTip) {
        // A resource id of 0 is passed because both view methods inflate their own layouts and
        // never use ArrayAdapter's default view.
        super(context, 0);
        this.context = context;
        this.defaultTip = defaultTip;

        // The placeholder must have visible text. An empty or missing tip throws here, after the
        // fields are already set.
        if (StringHelper.isEmpty(defaultTip)) {
            throw new InvalidParameterException("must set default tip text");
        }

        CityCarLevel carLevel = new CityCarLevel();
        carLevel.name = defaultTip;
        this.add(carLevel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_left, parent, false);
            viewHolder = new SpinnerViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (SpinnerViewHolder) convertView.getTag();
        }

        // Position 0 is the placeholder, so it gets the lighter grey. Every real level gets the
        // darker text colour.
        if (position == 0) {
            viewHolder.label.setTextColor(0xff999999);
        } else {
            viewHolder.label.setTextColor(0xff333333);
        }
        viewHolder.label.setText(getItem(position).name);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only position 0 is disabled, so the placeholder cannot be picked from the dropdown.
        // Every later position can.
        if (position > 0) {
            return true;
        }
        return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item_left, parent, false);
            viewHolder = new SpinnerViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpinnerViewHolder) convertView.getTag();
        }

        // In the dropdown the placeholder row shows a fixed prompt rather than defaultTip. The
        // closed spinner still shows defaultTip through getView.
        if (position == 0) {
            viewHolder.label.setTextColor(0xff999999);
            viewHolder.label.setText("选择车型:");
        } else {
            viewHolder.label.setTextColor(0xff333333);
            viewHolder.label.setText(getItem(position).name);
        }

        return convertView;
    }
}
