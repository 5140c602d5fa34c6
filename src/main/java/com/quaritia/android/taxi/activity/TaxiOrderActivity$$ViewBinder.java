/*
 * Binds TaxiOrderActivity's annotated views and click handlers. bind looks up each required view
 * id in the source, casts it into the matching target field, and attaches debounced click
 * listeners that call againBtn and cancelOrderBtn. unbind clears the fields again.
 */
package com.quaritia.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class TaxiOrderActivity$$ViewBinder<T extends com.quaritia.android.taxi.activity.TaxiOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so every id here
    // must exist in the inflated layout.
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
    // again_btn is both stored in a field and given a click listener, which is why its description
    // names a field and a method.
    view = finder.findRequiredView(source, R.id.again_btn, "field 'mViewAgainBtn' and method 'againBtn'");
    target.mViewAgainBtn = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // againBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.againBtn();
      }
    });
    // cancel_order_btn only gets a listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.cancel_order_btn, "method 'cancelOrderBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelOrderBtn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.mTvTaxiType = null;
    target.mTvStartLocView = null;
    target.mTvDestLocView = null;
    target.mIvScalView = null;
    target.phoneLayout = null;
    target.mViewAgainBtn = null;
  }
}
