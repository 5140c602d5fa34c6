/*
 * Binds UserAddCardActivity's save button, card-type spinner, number field and its input layout by
 * id, and forwards save-button taps to saveCard. unbind nulls the four fields.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class UserAddCardActivity$$ViewBinder<T extends com.syvovio.android.user.activity.UserAddCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This single view serves both the mOkBtn field and the saveCard handler, hence the combined
    // description used in any lookup error.
    view = finder.findRequiredView(source, R.id.ok, "field 'mOkBtn' and method 'saveCard'");
    target.mOkBtn = finder.castView(view, R.id.ok, "field 'mOkBtn'");
    // The debouncing listener ignores taps that arrive before it re-enables, so a fast double tap
    // runs saveCard once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.saveCard(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_card_type, "field 'mSAddCardType'");
    target.mSAddCardType = finder.castView(view, R.id.user_card_type, "field 'mSAddCardType'");
    view = finder.findRequiredView(source, R.id.user_card_number, "field 'mEtUserCardNumber'");
    target.mEtUserCardNumber = finder.castView(view, R.id.user_card_number, "field 'mEtUserCardNumber'");
    view = finder.findRequiredView(source, R.id.user_card_number_input_layout, "field 'mUserCardNumberInputLayout'");
    target.mUserCardNumberInputLayout = finder.castView(view, R.id.user_card_number_input_layout, "field 'mUserCardNumberInputLayout'");
  }

  @Override public void unbind(T target) {
    target.mOkBtn = null;
    target.mSAddCardType = null;
    target.mEtUserCardNumber = null;
    target.mUserCardNumberInputLayout = null;
  }
}
