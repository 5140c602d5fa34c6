/*
 * Binds the contact list field by its view ID and routes clicks on the floating action button to
 * target.action(). unbind clears only the list field.
 */
package com.quaritia.android.flight.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class FlightContactorActivity$$ViewBinder<T extends com.quaritia.android.flight.activity.FlightContactorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    target.mListViewFlightContactor = finder.castView(view, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "method 'action'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so rapid taps do not open several dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action();
      }
    });
  }

  /**
   * The click listener stays on the button view; only the field reference is dropped.
   */
  @Override public void unbind(T target) {
    target.mListViewFlightContactor = null;
  }
}
