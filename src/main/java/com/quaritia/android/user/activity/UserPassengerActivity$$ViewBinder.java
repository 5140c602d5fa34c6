/*
 * Wires UserPassengerActivity's views. bind finds the passenger list and the floating action
 * button in source, casts each into the target's field, and sends debounced clicks on the button
 * to addPassenger. unbind sets both fields back to null so the target no longer holds the views.
 */
package com.quaritia.android.user.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class UserPassengerActivity$$ViewBinder<T extends UserPassengerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_passenger_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.user_passenger_list, "field 'mListView'");
    // The description names both the field and addPassenger because this one button view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatingBtn' and method 'addPassenger'");
    target.mFloatingBtn = finder.castView(view, R.id.button_floating_action, "field 'mFloatingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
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
