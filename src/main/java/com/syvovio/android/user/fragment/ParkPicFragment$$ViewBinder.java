/*
 * Binds ParkPicFragment's placeholder view by id and makes a click on the back button call
 * backBtn. unbind clears only placeView, because the back button is not kept in a field.
 */
package com.syvovio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class ParkPicFragment$$ViewBinder<T extends com.syvovio.android.user.fragment.ParkPicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_place_holder_view, "field 'placeView'");
    target.placeView = view;
    view = finder.findRequiredView(source, R.id.back_btn, "method 'backBtn'");
    // The debouncing listener means taps in quick succession reach backBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.backBtn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.placeView = null;
  }
}
