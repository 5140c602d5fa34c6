/*
 * Connects the fragment's ten view fields to views in an inflated layout. bind fills each field
 * from the source by resource id, and unbind clears the same ten fields, so bind must run before
 * any field is used. It sits in the fragment's package because the fields it assigns are
 * package-private.
 */
package com.quaritia.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quaritia.android.R;

public class UserModifyCorpPayFragment$$ViewBinder<T extends com.quaritia.android.user.fragment.UserModifyCorpPayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source and fails if no view
   * has it, then castView converts the view to the field's declared type. The quoted field name is
   * only the label used in those failure messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.validity_pay_code, "field 'validityPayCode'");
    target.validityPayCode = finder.castView(view, R.id.validity_pay_code, "field 'validityPayCode'");
    view = finder.findRequiredView(source, R.id.new_pay_pwd, "field 'newPayPwd'");
    target.newPayPwd = finder.castView(view, R.id.new_pay_pwd, "field 'newPayPwd'");
    view = finder.findRequiredView(source, R.id.confirm_new_pay_pwd, "field 'confirmNewPayPwd'");
    target.confirmNewPayPwd = finder.castView(view, R.id.confirm_new_pay_pwd, "field 'confirmNewPayPwd'");
    view = finder.findRequiredView(source, R.id.phone_edittext, "field 'phoneEditText'");
    target.phoneEditText = finder.castView(view, R.id.phone_edittext, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.validity_pay_code_input_layout, "field 'mValidityPayCodeInputLayout'");
    target.mValidityPayCodeInputLayout = finder.castView(view, R.id.validity_pay_code_input_layout, "field 'mValidityPayCodeInputLayout'");
    view = finder.findRequiredView(source, R.id.new_pay_pwd_input_layout, "field 'mNewPayPwdInputLayout'");
    target.mNewPayPwdInputLayout = finder.castView(view, R.id.new_pay_pwd_input_layout, "field 'mNewPayPwdInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_new_pay_pwd_input_layout, "field 'mConfirmNewPayPwdInputLayout'");
    target.mConfirmNewPayPwdInputLayout = finder.castView(view, R.id.confirm_new_pay_pwd_input_layout, "field 'mConfirmNewPayPwdInputLayout'");
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.phone_text, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.btn_get_pay_code, "field 'getPayCodeBtn'");
    target.getPayCodeBtn = finder.castView(view, R.id.btn_get_pay_code, "field 'getPayCodeBtn'");
    view = finder.findRequiredView(source, R.id.modify_crop_pay_btn, "field 'modifyCropBtn'");
    target.modifyCropBtn = finder.castView(view, R.id.modify_crop_pay_btn, "field 'modifyCropBtn'");
  }

  /**
   * Nulling every bound field drops the fragment's references to the view hierarchy, so a fragment
   * that outlives its view does not hold on to it; the fields must not be read again until bind
   * runs.
   */
  @Override public void unbind(T target) {
    target.validityPayCode = null;
    target.newPayPwd = null;
    target.confirmNewPayPwd = null;
    target.phoneEditText = null;
    target.mValidityPayCodeInputLayout = null;
    target.mNewPayPwdInputLayout = null;
    target.mConfirmNewPayPwdInputLayout = null;
    target.phoneText = null;
    target.getPayCodeBtn = null;
    target.modifyCropBtn = null;
  }
}
