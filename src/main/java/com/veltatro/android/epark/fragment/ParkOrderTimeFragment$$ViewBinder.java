/*
 * Generated ButterKnife binder for ParkOrderTimeFragment. It stores the three text views in the
 * fragment's fields and wires the date, time and confirm areas to selectDate, selectTime and
 * confirm. Every lookup is required, so a layout missing any of these ids fails at bind time.
 */
package com.veltatro.android.epark.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class ParkOrderTimeFragment$$ViewBinder<T extends ParkOrderTimeFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_date_text, "field 'orderDateText'");
    target.orderDateText = finder.castView(view, R.id.order_date_text, "field 'orderDateText'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'orderTimeText'");
    target.orderTimeText = finder.castView(view, R.id.order_time_text, "field 'orderTimeText'");
    view = finder.findRequiredView(source, R.id.has_select_time, "field 'hasSelestTimeText'");
    target.hasSelestTimeText = finder.castView(view, R.id.has_select_time, "field 'hasSelestTimeText'");
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'selectDate'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'selectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  /**
   * Only the text fields are cleared. The click listeners stay on the views and still hold the
   * fragment.
   */
  @Override public void unbind(T target) {
    target.orderDateText = null;
    target.orderTimeText = null;
    target.hasSelestTimeText = null;
  }
}
