/*
 * Binds FlightContactorActivity's views. It finds the required contact list and stores it in
 * mListViewFlightContactor, and it wires the floating action button to showAddContactDialog.
 * unbind clears only the list field, so the button's click listener stays attached.
 */
package com.veltatro.android.flight.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class FlightContactorActivity$$ViewBinder<T extends FlightContactorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    target.mListViewFlightContactor = finder.castView(view, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "method 'showAddContactDialog'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAddContactDialog();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListViewFlightContactor = null;
  }
}
