/*
 * Wires TaxiSeeOffAirportFragment to its layout in Butterknife's binder form. bind finds each
 * required view by id in source, casts it into the matching target field, and for clickable views
 * attaches a listener that calls the target's handler method. unbind clears the stored view fields
 * again. bind must run, as ButterKnife.bind does in the fragment's onCreateView, before any bound
 * field is read.
 */
package com.syvovio.android.taxi.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.SlideSwitcher;

public class TaxiSeeOffAirportFragment$$ViewBinder<T extends TaxiSeeOffAirportFragment> implements ButterKnife.ViewBinder<T>{
	/**
	 * findRequiredView throws when an id is absent from source; the quoted text names the field or
	 * method for that error message.
	 */
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source){
		// One local is reused for every lookup, so each listener attaches to the view found just
		// before it.
		View view;
		view = finder.findRequiredView(source, R.id.taxi_type, "field 'taxiTypeText'");
		target.taxiTypeText = finder.castView(view, R.id.taxi_type, "field 'taxiTypeText'");
		view = finder.findRequiredView(source, R.id.depart, "field 'departView' and method 'departClick'");
		target.departView = finder.castView(view, R.id.depart, "field 'departView'");
		// Butterknife's debouncing listener ignores further clicks until it re-enables itself on
		// the main thread, so a quick double tap calls departClick once.
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.departClick();
			}
		});
		view = finder.findRequiredView(source, R.id.select_airport, "field 'selectAirportView' and method 'selectAirport'");
		target.selectAirportView = finder.castView(view, R.id.select_airport, "field 'selectAirportView'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.selectAirport();
			}
		});
		view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'costCenterlayout' and method 'costCenterInfoLayout'");
		// costCenterlayout is a plain View, so the found view is stored without a cast.
		target.costCenterlayout = view;
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.costCenterInfoLayout();
			}
		});
		view = finder.findRequiredView(source, R.id.booking_name, "field 'bookingName'");
		target.bookingName = finder.castView(view, R.id.booking_name, "field 'bookingName'");
		view = finder.findRequiredView(source, R.id.booking_time, "field 'bookingTime'");
		target.bookingTime = finder.castView(view, R.id.booking_time, "field 'bookingTime'");
		// costLine is also a plain View and is assigned straight from the lookup.
		target.costLine = finder.findRequiredView(source, R.id.see_cost_line, "field 'costLine'");
		view = finder.findRequiredView(source, R.id.see_pay_type_name, "field 'seePayText'");
		target.seePayText = finder.castView(view, R.id.see_pay_type_name, "field 'seePayText'");
		view = finder.findRequiredView(source, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
		target.seeOffCostSwitch = finder.castView(view, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
		view = finder.findRequiredView(source, R.id.cost_center_info, "field 'costCenterInfo'");
		target.costCenterInfo = finder.castView(view, R.id.cost_center_info, "field 'costCenterInfo'");
		view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'submitTaxiType' and method 'submitTaxiType'");
		// The field and the click method share the name submitTaxiType; the field holds the
		// button, and the listener calls the method.
		target.submitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'submitTaxiType'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.submitTaxiType();
			}
		});
		view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
		target.remarkOneText = finder.castView(    view, R.id.remarkOne, "field 'remarkOneText'");
		view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
		target.remarkTwoText = finder.castView(    view, R.id.remarkTwo, "field 'remarkTwoText'");
		view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
		target.remarkThreeText = finder.castView(    view, R.id.remarkThree, "field 'remarkThreeText'");
		// Views bound only for a click handler are kept in no field, so unbind has nothing to
		// clear for them.
		view = finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingTimeLayout'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.bookingTimeLayout();
			}
		});
		view = finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.bookingOtherLayout();
			}
		});
		view = finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.selectType();
			}
		});
		view = finder.findRequiredView(source, R.id.see_pay_tips, "method 'seePayTips'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override public void doClick(View v){
				target.seePayTips();
			}
		});
	}

	/**
	 * Nulls the fourteen fields that bind set; the click listeners stay attached to their views.
	 */
	@Override public void unbind(T target){
		target.taxiTypeText = null;
		target.departView = null;
		target.selectAirportView = null;
		target.costCenterlayout = null;
		target.bookingName = null;
		target.bookingTime = null;
		target.costLine = null;
		target.seePayText = null;
		target.seeOffCostSwitch = null;
		target.costCenterInfo = null;
		target.submitTaxiType = null;
		target.remarkOneText = null;
		target.remarkTwoText = null;
		target.remarkThreeText = null;
	}
}
