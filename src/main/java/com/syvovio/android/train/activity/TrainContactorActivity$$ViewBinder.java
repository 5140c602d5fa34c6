/*
 * Binds the contact list and the floating action button of a TrainContactorActivity to views found
 * in the given source, and clears both fields again in unbind.
 */
package com.syvovio.android.train.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class TrainContactorActivity$$ViewBinder<T extends TrainContactorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once, with the quoted description, when the layout lacks the id, so
   * a missing view never shows up later as a null field. The button's debouncing listener forwards
   * each click to target.submit().
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_contactorList, "field 'mTrainContactList'");
    target.mTrainContactList = finder.castView(view, R.id.train_contactorList, "field 'mTrainContactList'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatActionButton' and method 'submit'");
    target.mFloatActionButton = finder.castView(view, R.id.button_floating_action, "field 'mFloatActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Only the two fields are nulled; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mTrainContactList = null;
    target.mFloatActionButton = null;
  }
}
