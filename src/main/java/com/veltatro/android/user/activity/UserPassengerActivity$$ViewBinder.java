/*
 * Wires UserPassengerActivity to its layout through a Butter Knife Finder. bind looks up the
 * passenger list and the floating button by id, stores them in the activity's fields, and sends
 * debounced clicks on the button to addPassenger. unbind nulls both fields so the activity stops
 * holding those views.
 */
package com.veltatro.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class UserPassengerActivity$$ViewBinder<T extends com.veltatro.android.user.activity.UserPassengerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_passenger_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.user_passenger_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatingBtn' and method 'addPassenger'");
    target.mFloatingBtn = finder.castView(view, R.id.button_floating_action, "field 'mFloatingBtn'");
    // view still holds the button found for mFloatingBtn here, so addPassenger can only be reached
    // through that button after bind has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPassenger();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mFloatingBtn = null;
  }
}
