/*
 * Binds UserAddCardActivity's save button, card-type spinner, number field and that field's input
 * layout by id, and routes save clicks to saveCard. unbind nulls the same four fields. Each lookup
 * throws an exception naming the field if the id is missing or the view has the wrong type.
 */
package com.veltatro.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.PaperButton;

public class UserAddCardActivity$$ViewBinder<T extends UserAddCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ok, "field 'mOkBtn' and method 'saveCard'");
        // Unlike the pay, cancel and refund buttons on the order-detail screen, this button is
        // cast, so the ok view must be a PaperButton.
        target.mOkBtn = (PaperButton) finder.castView(view, R.id.ok, "field 'mOkBtn'");
        // The debounced listener passes the tapped view to saveCard, which uses its window token
        // to hide the keyboard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveCard(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_card_type, "field 'mSAddCardType'");
        target.mSAddCardType = (Spinner) finder.castView(view, R.id.user_card_type, "field 'mSAddCardType'");
        view = (View) finder.findRequiredView(source, R.id.user_card_number, "field 'mEtUserCardNumber'");
        target.mEtUserCardNumber = (AppCompatEditText) finder.castView(view, R.id.user_card_number, "field 'mEtUserCardNumber'");
        view = (View) finder.findRequiredView(source, R.id.user_card_number_input_layout, "field 'mUserCardNumberInputLayout'");
        target.mUserCardNumberInputLayout = (TextInputLayout) finder.castView(view, R.id.user_card_number_input_layout, "field 'mUserCardNumberInputLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mOkBtn = null;
        target.mSAddCardType = null;
        target.mEtUserCardNumber = null;
        target.mUserCardNumberInputLayout = null;
    }
}
