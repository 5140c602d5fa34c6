/*
 * Binds FlightEditInsuranceActivity's list container, must-buy tip and back view, and routes taps
 * on the insurance info view to insuranceInfo. DebouncingOnClickListener drops taps that arrive in
 * quick succession, so repeated presses do not open several info screens.
 */
package com.syvovio.android.flight.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class FlightEditInsuranceActivity$$ViewBinder<T extends FlightEditInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    target.mFlightInsuranceList = finder.castView(view, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    view = finder.findRequiredView(source, R.id.must_buy_tip, "field 'mMustBuyTip'");
    target.mMustBuyTip = view;
    view = finder.findRequiredView(source, R.id.back_view, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.insurance_info, "method 'insuranceInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.insuranceInfo();
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mFlightInsuranceList = null;
    target.mMustBuyTip = null;
    target.mBackView = null;
  }
}
