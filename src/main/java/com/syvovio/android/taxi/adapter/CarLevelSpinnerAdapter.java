/*
 * Backs a spinner of car levels whose first entry is a placeholder, built from the default text in
 * the constructor, so levels added later start at position 1. The placeholder is drawn in light
 * grey and reported as disabled. It can therefore show as the closed spinner's prompt but cannot
 * be picked from the dropdown. Both getView and getDropDownView reuse recycled rows through a
 * holder stored in the view's tag.
 */
package com.syvovio.android.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.taxi.CityCarLevel;
import com.syvovio.android.util.StringUtils;

import java.security.InvalidParameterException;

public class CarLevelSpinnerAdapter extends ArrayAdapter<CityCarLevel> {
	
	Context context;
	String defaultText;
	
	public CarLevelSpinnerAdapter(Context context, String defaultText) {
		super(context, 0);
		this.context = context;
		this.defaultText = defaultText;
		// A blank default text is rejected with an exception, since the placeholder row would
		// otherwise show nothing.
		if (StringUtils.isBlank(defaultText)) {
			throw new InvalidParameterException("must set default tip text");
		}
    
    /* 设置初始显示*/
		CityCarLevel t = new CityCarLevel();
		t.name = defaultText;
		add(t);
	}
	
	/**
	 * 初始显示View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder spinnerViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_left, parent, false);
			spinnerViewHolder = new SpinnerViewHolder();
			spinnerViewHolder.label = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(spinnerViewHolder);
		} else {
			spinnerViewHolder = (SpinnerViewHolder) convertView.getTag();
		}
		
		if (position == 0) {
			// Colours are opaque ARGB values: the lighter grey marks the placeholder and the
			// darker one marks real entries. Both branches set a colour because rows are recycled.
			spinnerViewHolder.label.setTextColor(0xff999999);
		} else {
			spinnerViewHolder.label.setTextColor(0xff333333);
		}
		spinnerViewHolder.label.setText(getItem(position).name);
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Position 0, the placeholder, is not selectable; every later position is.
		return position <= 0 ? false : true;
	}
	
	/**
	 * Spinner View 弹框获得焦点View
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder spinnerViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item_left, parent, false);
			spinnerViewHolder = new SpinnerViewHolder();
			spinnerViewHolder.label = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(spinnerViewHolder);
		} else {
			spinnerViewHolder = (SpinnerViewHolder) convertView.getTag();
		}
		
		// In the dropdown the placeholder shows a fixed label rather than the default text passed
		// to the constructor.
		if (position == 0) {
			spinnerViewHolder.label.setTextColor(0xff999999);
			spinnerViewHolder.label.setText("选择车型:");
		} else {
			spinnerViewHolder.label.setTextColor(0xff333333);
			spinnerViewHolder.label.setText(getItem(position).name);
		}
		return convertView;
	}
	
	static class SpinnerViewHolder {
		TextView label;
	}
	
}
