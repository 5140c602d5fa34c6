/*
 * Connects TaxiOrderActivity to its layout. bind looks up each required view by id in source,
 * casts it into the matching field of target, and attaches click listeners that call againBtn and
 * cancelOrderBtn. unbind sets the six view fields back to null. bind must run before the activity
 * touches these fields, because they stay null until then.
 */
package com.syvovio.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class TaxiOrderActivity$$ViewBinder<T extends TaxiOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so every id here must
   * exist in the inflated layout. The again button is both stored and wired; the cancel button is
   * only wired.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.taxi_type, "field 'mTvTaxiType'");
    target.mTvTaxiType = finder.castView(view, R.id.taxi_type, "field 'mTvTaxiType'");
    view = finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLocView'");
    target.mTvStartLocView = finder.castView(view, R.id.start_loc, "field 'mTvStartLocView'");
    view = finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLocView'");
    target.mTvDestLocView = finder.castView(view, R.id.dest_loc, "field 'mTvDestLocView'");
    view = finder.findRequiredView(source, R.id.scale_view, "field 'mIvScalView'");
    target.mIvScalView = finder.castView(view, R.id.scale_view, "field 'mIvScalView'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.again_btn, "field 'mViewAgainBtn' and method 'againBtn'");
    target.mViewAgainBtn = view;
    // The debouncing listener collapses rapid repeated taps into one call of againBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.againBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_order_btn, "method 'cancelOrderBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelOrderBtn();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTvTaxiType = null;
    target.mTvStartLocView = null;
    target.mTvDestLocView = null;
    target.mIvScalView = null;
    target.phoneLayout = null;
    target.mViewAgainBtn = null;
  }
}
