/*
 * Connects the add-card screen's views to UserAddCardActivity. bind finds the OK button, the type
 * spinner, the number field and its input layout, casts each to its field's type, and routes OK
 * taps to saveCard. unbind clears all four fields.
 */
package com.quaritia.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

public class UserAddCardActivity$$ViewBinder<T extends UserAddCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok, "field 'mOkBtn' and method 'saveCard'");
    target.mOkBtn = finder.castView(view, R.id.ok, "field 'mOkBtn'");
    // The debounced listener passes the tapped view to saveCard, which uses that view's window
    // token to hide the keyboard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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

  @Override
  public void unbind(T target) {
    target.mOkBtn = null;
    target.mSAddCardType = null;
    target.mEtUserCardNumber = null;
    target.mUserCardNumberInputLayout = null;
  }
}
