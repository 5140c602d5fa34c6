/*
 * Connects the contact screen's views. The contact list is looked up by id and assigned to the
 * activity field, and the floating action button calls action(). The debouncing listener drops
 * repeated clicks that arrive too quickly.
 */
package com.syvovio.android.flight.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class FlightContactorActivity$$ViewBinder<T extends FlightContactorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    target.mListViewFlightContactor = finder.castView(view, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "method 'action'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.action();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the list field is cleared. The button's click listener stays on the view.
    target.mListViewFlightContactor = null;
  }
}
