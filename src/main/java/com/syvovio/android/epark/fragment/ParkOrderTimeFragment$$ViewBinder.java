/*
 * ButterKnife binder for ParkOrderTimeFragment: bind finds the date, time and summary TextViews
 * and stores them on the fragment, then attaches click listeners to the date layout, the time
 * layout and the confirm button that call selectDate, selectTime and confirm. unbind clears only
 * the three TextView fields and leaves the click listeners on their views.
 */
package com.syvovio.android.epark.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class ParkOrderTimeFragment$$ViewBinder<T extends ParkOrderTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with that id,
    // so every id used here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.order_date_text, "field 'orderDateText'");
    target.orderDateText = (TextView) finder.castView(view, R.id.order_date_text, "field 'orderDateText'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'orderTimeText'");
    target.orderTimeText = (TextView) finder.castView(view, R.id.order_time_text, "field 'orderTimeText'");
    view = finder.findRequiredView(source, R.id.has_select_time, "field 'hasSelestTimeText'");
    target.hasSelestTimeText = (TextView) finder.castView(view, R.id.has_select_time, "field 'hasSelestTimeText'");
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'selectDate'");
    // DebouncingOnClickListener drops a click that follows the previous one too closely, so a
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

  @Override public void unbind(T target) {
    target.orderDateText = null;
    target.orderTimeText = null;
    target.hasSelestTimeText = null;
  }
}
