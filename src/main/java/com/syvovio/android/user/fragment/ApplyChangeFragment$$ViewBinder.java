/*
 * Generated ButterKnife binder that connects ApplyChangeFragment to its inflated layout. bind
 * looks up each required view by resource id in the source view, casts it into the matching field
 * on the target, and attaches click listeners that forward to the fragment's handler methods.
 * unbind clears those field references again. The quoted descriptions are used only in error
 * messages when a view cannot be found.
 */
package com.syvovio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class ApplyChangeFragment$$ViewBinder<T extends ApplyChangeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the description string if the id is
   * missing from the layout. So every listed id must exist in the inflated layout. castView
   * assigns the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hope_date, "field 'mTvHopeDate'");
    target.mTvHopeDate = finder.castView(view, R.id.hope_date, "field 'mTvHopeDate'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'mTvHopeTime'");
    target.mTvHopeTime = finder.castView(view, R.id.hope_time, "field 'mTvHopeTime'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'mTvHopeAirLine'");
    target.mTvHopeAirLine = finder.castView(view, R.id.hope_airline, "field 'mTvHopeAirLine'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'mTvHopeClass'");
    target.mTvHopeClass = finder.castView(view, R.id.hope_class, "field 'mTvHopeClass'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'mEditRemarks'");
    target.mEditRemarks = finder.castView(view, R.id.remarks, "field 'mEditRemarks'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutpassengerList'");
    target.mLayoutpassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutpassengerList'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. A quick double tap therefore opens one dialog or sends one request, not two.
    view = finder.findRequiredView(source, R.id.hope_date_layout, "method 'seclectHopeDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seclectHopeDate();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_time_layout, "method 'seclectHopeTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seclectHopeTime();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_airline_layout, "method 'seclectHopeAirLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seclectHopeAirLine();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_class_layout, "method 'seclectHopeClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seclectHopeClass();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_change_btn, "method 'applay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applay();
      }
    });
  }

  /**
   * Only the six view fields are nulled. The click listeners stay attached to the views, which are
   * released along with the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mTvHopeDate = null;
    target.mTvHopeTime = null;
    target.mTvHopeAirLine = null;
    target.mTvHopeClass = null;
    target.mEditRemarks = null;
    target.mLayoutpassengerList = null;
  }
}
