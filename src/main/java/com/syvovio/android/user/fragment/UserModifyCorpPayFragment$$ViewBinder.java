/*
 * Connects the fragment's ten view fields to the views with matching resource ids, and clears them
 * again. bind asks the Finder for each required view in source, casts it to the field's declared
 * type and stores it on the target; unbind sets the same fields to null. The quoted field name
 * passed with each id only describes that field in the finder's failure message.
 */
package com.syvovio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class UserModifyCorpPayFragment$$ViewBinder<T extends UserModifyCorpPayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled one at a time in declaration order, reusing the view local; if a required id
   * is absent, findRequiredView fails at that point and the fields after it stay untouched. When
   * called from the fragment's onCreateView, source is the freshly inflated layout root.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
   * Drops every view reference that bind set, so the target no longer holds the layout; the fields
   * must be bound again before any code uses them.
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
