/*
 * Connects TaxiSeeOffAirportFragment to its inflated layout. bind is reached through
 * ButterKnife.bind in the fragment's onCreateView; it looks up each view by id in source, casts it
 * to the field's type, stores it on the fragment and attaches click listeners that call the
 * fragment's handler methods. unbind clears the stored fields again. The quoted descriptions only
 * name the field or method for the error raised when a required view is missing.
 */
package com.veltatro.android.taxi.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.SlideSwitcher;

public class TaxiSeeOffAirportFragment$$ViewBinder<T extends TaxiSeeOffAirportFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, so the layout must contain every
   * one of these ids, including the four that only carry a click handler.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared field type, so a view whose class does not
    // fit the field fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.taxi_type, "field 'taxiTypeText'");
    target.taxiTypeText = finder.castView(view, R.id.taxi_type, "field 'taxiTypeText'");
    view = finder.findRequiredView(source, R.id.depart, "field 'departView' and method 'departClick'");
    target.departView = finder.castView(view, R.id.depart, "field 'departView'");
    // DebouncingOnClickListener drops clicks that arrive before an earlier click has been handled,
    // so a quick double tap runs departClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.departClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_airport, "field 'selectAirportView' and method 'selectAirport'");
    target.selectAirportView = finder.castView(view, R.id.select_airport, "field 'selectAirportView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectAirport();
      }
    });
    view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'costCenterlayout' and method 'costCenterInfoLayout'");
    // costCenterlayout and costLine are plain View fields, so they are assigned without a cast.
    target.costCenterlayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.costCenterInfoLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_name, "field 'bookingName'");
    target.bookingName = finder.castView(view, R.id.booking_name, "field 'bookingName'");
    view = finder.findRequiredView(source, R.id.booking_time, "field 'bookingTime'");
    target.bookingTime = finder.castView(view, R.id.booking_time, "field 'bookingTime'");
    view = finder.findRequiredView(source, R.id.see_cost_line, "field 'costLine'");
    target.costLine = view;
    view = finder.findRequiredView(source, R.id.see_pay_type_name, "field 'seePayText'");
    target.seePayText = finder.castView(view, R.id.see_pay_type_name, "field 'seePayText'");
    view = finder.findRequiredView(source, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
    target.seeOffCostSwitch = finder.castView(view, R.id.see_off_cost_switch, "field 'seeOffCostSwitch'");
    view = finder.findRequiredView(source, R.id.cost_center_info, "field 'costCenterInfo'");
    target.costCenterInfo = finder.castView(view, R.id.cost_center_info, "field 'costCenterInfo'");
    // submit_taxi_type is both a field and a click target; the fragment also recolours and enables
    // it through this field in setSubmitEnabled.
    view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'submitTaxiType' and method 'submitTaxiType'");
    target.submitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'submitTaxiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submitTaxiType();
      }
    });
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
    target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
    // booking_time_layout, booking_other_layout, select_type and see_pay_tips have no matching
    // field, so only a listener is attached to each.
    view = finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.bookingTimeLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.bookingOtherLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectType();
      }
    });
    view = finder.findRequiredView(source, R.id.see_pay_tips, "method 'seePayTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.seePayTips();
      }
    });
  }

  /**
   * Nulls each field set in bind so the fragment stops holding the views; the click listeners stay
   * on the views themselves.
   */
  @Override public void unbind(T target) {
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
