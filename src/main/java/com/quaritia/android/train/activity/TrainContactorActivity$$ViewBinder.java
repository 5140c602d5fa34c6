/*
 * Binds the contact activity's list and floating button from the inflated layout into the
 * activity's fields, and sends button taps to submit; unbind clears both fields again.
 */
package com.quaritia.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class TrainContactorActivity$$ViewBinder<T extends TrainContactorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTrainContactList = finder.castView((View) finder.findRequiredView(source, R.id.train_contactorList, "field 'mTrainContactList'"), R.id.train_contactorList, "field 'mTrainContactList'");
    View view;
    // One lookup serves both the field and the click handler, and findRequiredView throws with the
    // quoted description if the id is absent.
    view = (View) finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatActionButton' and method 'submit'");
    target.mFloatActionButton = finder.castView(view, R.id.button_floating_action, "field 'mFloatActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTrainContactList = null;
    target.mFloatActionButton = null;
  }
}
