/*
 * Binds the insurance screen's list container and two plain views by id onto the activity, and
 * routes clicks on the insurance_info view to insuranceInfo. unbind nulls the three fields but
 * does not remove the click listener.
 */
package com.quaritia.android.flight.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class FlightEditInsuranceActivity$$ViewBinder<T extends com.quaritia.android.flight.activity.FlightEditInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    target.mFlightInsuranceList = finder.castView(view, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    view = finder.findRequiredView(source, R.id.must_buy_tip, "field 'mMustBuyTip'");
    target.mMustBuyTip = view;
    view = finder.findRequiredView(source, R.id.back_view, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.insurance_info, "method 'insuranceInfo'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls insuranceInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.insuranceInfo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mFlightInsuranceList = null;
    target.mMustBuyTip = null;
    target.mBackView = null;
  }
}
