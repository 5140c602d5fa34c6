/*
 * Connects ParkOrderTimeFragment to its layout. bind finds three required TextViews and stores
 * them in the fragment's fields. It then attaches click handlers to the date row, time row and
 * confirm button, which call selectDate, selectTime and confirm. unbind nulls only the three
 * TextView fields.
 */
package com.quaritia.android.epark.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class ParkOrderTimeFragment$$ViewBinder<T extends ParkOrderTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_date_text, "field 'orderDateText'");
    target.orderDateText = finder.castView(view, R.id.order_date_text, "field 'orderDateText'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'orderTimeText'");
    target.orderTimeText = finder.castView(view, R.id.order_time_text, "field 'orderTimeText'");
    view = finder.findRequiredView(source, R.id.has_select_time, "field 'hasSelestTimeText'");
    target.hasSelestTimeText = finder.castView(view, R.id.has_select_time, "field 'hasSelestTimeText'");
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'selectDate'");
    // DebouncingOnClickListener ignores clicks that follow too closely on a handled one, so a
    // double tap does not open two pickers or confirm twice.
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
   * The click listeners set in bind are not removed here and still capture target for as long as
   * their views live.
   */
  @Override public void unbind(T target) {
    target.orderDateText = null;
    target.orderTimeText = null;
    target.hasSelestTimeText = null;
  }
}
