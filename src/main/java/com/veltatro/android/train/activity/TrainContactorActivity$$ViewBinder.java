/*
 * Connects the contact-picker activity to its layout through ButterKnife's Finder. bind looks up
 * the list and the floating action button in source, casts each into the target's field, and makes
 * a button tap call showAddContactDialog. unbind nulls both fields so the target keeps no view
 * references.
 */
package com.veltatro.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class TrainContactorActivity$$ViewBinder<T extends com.veltatro.android.train.activity.TrainContactorActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.train_contactorList, "field 'mTrainContactList'");
    target.mTrainContactList = finder.castView(view, R.id.train_contactorList, "field 'mTrainContactList'");
    // A missing view throws here, because the field and the showAddContactDialog handler are both required.
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatActionButton' and method 'showAddContactDialog'");
    target.mFloatActionButton = finder.castView(view, R.id.button_floating_action, "field 'mFloatActionButton'");
    // The debouncing listener drops further taps that arrive before it resets, so a quick double
    // tap opens one dialog rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.showAddContactDialog();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listener stays on the button view.
    target.mTrainContactList = null;
    target.mFloatActionButton = null;
  }
}
