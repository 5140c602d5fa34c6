/*
 * Binds HotelModifyPassengerFragment's annotated views to a view tree through ButterKnife's
 * Finder. bind looks up each required view by id, casts it into the matching target field, and
 * attaches debounced click listeners that call seclectCost and submit. unbind clears the five view
 * fields so the fragment no longer holds the views. findRequiredView fails with the quoted
 * description if an id is missing from the layout.
 */
package com.veltatro.android.hotel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class HotelModifyPassengerFragment$$ViewBinder<T extends com.veltatro.android.hotel.fragment.HotelModifyPassengerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_switch, "field 'msgSwitch'");
    target.msgSwitch = finder.castView(view, R.id.msg_switch, "field 'msgSwitch'");
    view = finder.findRequiredView(source, R.id.cost_text, "field 'costText'");
    target.costText = finder.castView(view, R.id.cost_text, "field 'costText'");
    view = finder.findRequiredView(source, R.id.user_customer_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.user_customer_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.customer_mobile, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.customer_mobile, "field 'mobileEdit'");
    // One lookup serves both the costLayout field and the seclectCost click handler.
    view = finder.findRequiredView(source, R.id.cost_layout, "field 'costLayout' and method 'seclectCost'");
    target.costLayout = finder.castView(view, R.id.cost_layout, "field 'costLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.seclectCost();
        }
      });
    // The submit button only gets a listener and is stored in no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.customer_submit_btn, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.msgSwitch = null;
    target.costText = null;
    target.editName = null;
    target.mobileEdit = null;
    target.costLayout = null;
  }
}
