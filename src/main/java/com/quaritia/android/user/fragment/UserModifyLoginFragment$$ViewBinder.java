/*
 * Looks up the password-change fragment's views by id and stores them in its fields, and clears
 * those fields again on unbind.
 */
package com.quaritia.android.user.fragment;

import android.view.View;

import com.quaritia.android.R;

public class UserModifyLoginFragment$$ViewBinder<T extends com.quaritia.android.user.fragment.UserModifyLoginFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source by its id and cast to the field's type. The quoted field name
   * is the description used in the error if the id is missing or the view's type does not match.
   * Each view is looked up before its field is assigned.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.new_password_again, "field 'newPassword2'");
    target.newPassword2 = finder.castView(view, R.id.new_password_again, "field 'newPassword2'");
    view = finder.findRequiredView(source, R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'");
    target.mOldPasswordInputLayout = finder.castView(view, R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'");
    target.mNewPasswordInputLayout = finder.castView(view, R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'");
    target.newPasswordAgainInputLayout = finder.castView(view, R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'");
    view = finder.findRequiredView(source, R.id.modify_login_pwd_btn, "field 'modifyBtn'");
    target.modifyBtn = finder.castView(view, R.id.modify_login_pwd_btn, "field 'modifyBtn'");
  }

  /**
   * Nulls every bound field, so the fragment keeps no references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.oldPassword = null;
    target.newPassword = null;
    target.newPassword2 = null;
    target.mOldPasswordInputLayout = null;
    target.mNewPasswordInputLayout = null;
    target.newPasswordAgainInputLayout = null;
    target.modifyBtn = null;
  }
}
