/*
 * Binds the seven views of the password form into the matching fields of a UserModifyLoginFragment
 * by layout id and clears those fields on unbind; ButterKnife.bind in that fragment drives it.
 */
package com.veltatro.android.user.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.widget.PaperButton;

public class UserModifyLoginFragment$$ViewBinder<T extends UserModifyLoginFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
        target.oldPassword = (AppCompatEditText) finder.castView(view, R.id.old_password, "field 'oldPassword'");

        view = (View) finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
        target.newPassword = (AppCompatEditText) finder.castView(view, R.id.new_password, "field 'newPassword'");

        view = (View) finder.findRequiredView(source, R.id.new_password_again, "field 'newPassword2'");
        target.newPassword2 = (AppCompatEditText) finder.castView(view, R.id.new_password_again, "field 'newPassword2'");

        view = (View) finder.findRequiredView(source, R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'");
        target.mOldPasswordInputLayout = (TextInputLayout) finder.castView(view, R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'");

        view = (View) finder.findRequiredView(source, R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'");
        target.mNewPasswordInputLayout = (TextInputLayout) finder.castView(view, R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'");

        view = (View) finder.findRequiredView(source, R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'");
        target.newPasswordAgainInputLayout = (TextInputLayout) finder.castView(view, R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'");

        view = (View) finder.findRequiredView(source, R.id.modify_login_pwd_btn, "field 'modifyBtn'");
        target.modifyBtn = (PaperButton) finder.castView(view, R.id.modify_login_pwd_btn, "field 'modifyBtn'");
    }

    @Override
    public void unbind(final T target) {
        target.oldPassword = null;
        target.newPassword = null;
        target.newPassword2 = null;
        target.mOldPasswordInputLayout = null;
        target.mNewPasswordInputLayout = null;
        target.newPasswordAgainInputLayout = null;
        target.modifyBtn = null;
    }
}
