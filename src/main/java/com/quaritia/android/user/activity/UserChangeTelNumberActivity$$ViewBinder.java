/*
 * Connects UserChangeTelNumberActivity to its layout. bind looks up eight views by resource id and
 * casts each into the matching target field. It also attaches click listeners that forward the
 * get-code button to target.getCode and the confirm button to target.submit. unbind sets the same
 * eight fields back to null, so bind must run before the activity reads any of them.
 */
package com.quaritia.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;
import com.quaritia.android.widget.PaperButton;

public class UserChangeTelNumberActivity$$ViewBinder<T extends UserChangeTelNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id, and uses the quoted description
    // in the message, so a layout without one of these ids fails here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.validity_code, "field 'mTvValidityCode'");
    target.mTvValidityCode = finder.castView(view, R.id.validity_code, "field 'mTvValidityCode'");
    view = finder.findRequiredView(source, R.id.tel_num_text, "field 'mTvTelNum'");
    target.mTvTelNum = finder.castView(view, R.id.tel_num_text, "field 'mTvTelNum'");
    view = finder.findRequiredView(source, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    target.mTvConfirmTelNum = finder.castView(view, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    // This view carries both a field and a click handler, so the description names both for the
    // error message.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // debounced, so a fast double tap reaches getCode only once; the confirm button below is
    // guarded the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'mPagerBtnOk' and method 'submit'");
    target.mPagerBtnOk = finder.castView(view, R.id.ok, "field 'mPagerBtnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.validity_input_layout, "field 'mValidityInputLayout'");
    target.mValidityInputLayout = finder.castView(view, R.id.validity_input_layout, "field 'mValidityInputLayout'");
    view = finder.findRequiredView(source, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    target.mTelNumInputLayout = finder.castView(view, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
    target.mConfirmTelNumInputLayout = finder.castView(view, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
  }

  /**
   * Nulls exactly the fields bind assigned; the click listeners attached in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.mTvValidityCode = null;
    target.mTvTelNum = null;
    target.mTvConfirmTelNum = null;
    target.mPagerBtnGetCode = null;
    target.mPagerBtnOk = null;
    target.mValidityInputLayout = null;
    target.mTelNumInputLayout = null;
    target.mConfirmTelNumInputLayout = null;
  }
}
