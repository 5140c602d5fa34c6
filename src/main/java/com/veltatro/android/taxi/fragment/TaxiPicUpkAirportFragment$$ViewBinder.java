/*
 * Connects the fragment's view fields and click handlers to an inflated layout. bind looks up each
 * id through the Finder, casts the view into the matching field on the target, and gives clickable
 * ids a DebouncingOnClickListener that calls the fragment's handler method. unbind clears the
 * fields again. The fragment calls bind through ButterKnife.bind in onCreateView and unbind
 * through ButterKnife.unbind in onDestroyView, so the fields hold views only between those two
 * calls.
 */
package com.veltatro.android.taxi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class TaxiPicUpkAirportFragment$$ViewBinder<T extends TaxiPicUpkAirportFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here. The
   * quoted description names the field and method involved, so that failure says which binding
   * broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView returns a plain View and castView converts it to the field's declared type,
    // such as TextView or SlideSwitcher.
    view = finder.findRequiredView(source, R.id.flight_num, "field 'mFlightNum'");
    target.mFlightNum = finder.castView(view, R.id.flight_num, "field 'mFlightNum'");
    view = finder.findRequiredView(source, R.id.flight_hint, "field 'mFlightHint'");
    target.mFlightHint = finder.castView(view, R.id.flight_hint, "field 'mFlightHint'");
    view = finder.findRequiredView(source, R.id.time_hint, "field 'mTimeHint'");
    target.mTimeHint = finder.castView(view, R.id.time_hint, "field 'mTimeHint'");
    // One view supplies both a field and a click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.booking_time_layout, "field 'mLayoutBookingTime' and method 'bookingTimeLayout'");
    target.mLayoutBookingTime = finder.castView(view, R.id.booking_time_layout, "field 'mLayoutBookingTime'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled on the main thread. This keeps a quick double tap from opening a picker
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingTimeLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.depart, "field 'mDepartView' and method 'departClick'");
    target.mDepartView = finder.castView(view, R.id.depart, "field 'mDepartView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.departClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_airport, "field 'mSelectAirportView' and method 'selectAirport'");
    target.mSelectAirportView = finder.castView(view, R.id.select_airport, "field 'mSelectAirportView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike the other handlers, selectAirport receives the clicked view, because the fragment
        // reads that view's tag to decide whether the airport list may open.
        target.selectAirport(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.taxi_type, "field 'mTaxiType'");
    target.mTaxiType = finder.castView(view, R.id.taxi_type, "field 'mTaxiType'");
    view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'mLayoutCostCenter' and method 'costCenterInfoLayout'");
    target.mLayoutCostCenter = finder.castView(view, R.id.cost_center_info_layout, "field 'mLayoutCostCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.costCenterInfoLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_name, "field 'mTvBookingName'");
    target.mTvBookingName = finder.castView(view, R.id.booking_name, "field 'mTvBookingName'");
    view = finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvBookingTime = finder.castView(view, R.id.booking_time, "field 'mTvBookingTime'");
    view = finder.findRequiredView(source, R.id.pick_cost_line, "field 'mPickCostLine'");
    // The field is declared as a plain View, so no cast is needed.
    target.mPickCostLine = view;
    view = finder.findRequiredView(source, R.id.pick_pay_type_name, "field 'mTvPickTypeText'");
    target.mTvPickTypeText = finder.castView(view, R.id.pick_pay_type_name, "field 'mTvPickTypeText'");
    view = finder.findRequiredView(source, R.id.pick_up_cost_switch, "field 'mPickUpCostSwitch'");
    target.mPickUpCostSwitch = finder.castView(view, R.id.pick_up_cost_switch, "field 'mPickUpCostSwitch'");
    view = finder.findRequiredView(source, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    target.mTvCostCenterInfo = finder.castView(view, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType' and method 'submitTaxiType'");
    target.mTvSubmitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitTaxiType();
      }
    });
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
    target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
    // Click-only bindings: these ids have no field on the fragment, so only the listener is
    // attached.
    view = finder.findRequiredView(source, R.id.flight_num_layout, "method 'flightNumLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.flightNumLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingOtherLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectType();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_pay_tips, "method 'pickPayTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickPayTips();
      }
    });
  }

  /**
   * Only the 18 view fields are set to null here; the click listeners attached in bind are not
   * removed from their views.
   */
  @Override public void unbind(T target) {
    target.mFlightNum = null;
    target.mFlightHint = null;
    target.mTimeHint = null;
    target.mLayoutBookingTime = null;
    target.mDepartView = null;
    target.mSelectAirportView = null;
    target.mTaxiType = null;
    target.mLayoutCostCenter = null;
    target.mTvBookingName = null;
    target.mTvBookingTime = null;
    target.mPickCostLine = null;
    target.mTvPickTypeText = null;
    target.mPickUpCostSwitch = null;
    target.mTvCostCenterInfo = null;
    target.mTvSubmitTaxiType = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
  }
}
