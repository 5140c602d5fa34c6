/*
 * Connects a ParkPicFragment to its layout: bind stores the placeholder view in placeView and
 * makes the back button call backBtn through a debouncing listener. unbind clears only placeView;
 * the back button has no field, so its listener stays on the view.
 */
package com.veltatro.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class ParkPicFragment$$ViewBinder<T extends ParkPicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.placeView = (View) finder.findRequiredView(source, R.id.fragment_place_holder_view, "field 'placeView'");
    View view = (View) finder.findRequiredView(source, R.id.back_btn, "method 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.backBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.placeView = null;
  }
}
