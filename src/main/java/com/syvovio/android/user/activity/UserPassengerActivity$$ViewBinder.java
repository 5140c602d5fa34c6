/*
 * Binds the passenger activity's list and floating button views to its fields, and sends debounced
 * taps on the button to addPassenger; unbind clears both fields.
 */
package com.syvovio.android.user.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class UserPassengerActivity$$ViewBinder<T extends com.syvovio.android.user.activity.UserPassengerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_passenger_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.user_passenger_list, "field 'mListView'");
    // The found view is kept so that the click listener goes on the same button that is cast into
    // mFloatingBtn.
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatingBtn' and method 'addPassenger'");
    target.mFloatingBtn = finder.castView(view, R.id.button_floating_action, "field 'mFloatingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.addPassenger();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays set on the button view.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mFloatingBtn = null;
  }
}
