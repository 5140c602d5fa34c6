/*
 * Binds the password form's views into a UserModifyLoginFragment. bind looks up each required view
 * by id in the source and casts it into the matching field; unbind clears those same seven fields.
 */
package com.syvovio.android.user.fragment;

import butterknife.ButterKnife;

import com.syvovio.android.R;

public class UserModifyLoginFragment$$ViewBinder<T extends UserModifyLoginFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with the quoted field description when an id is missing from the
     * layout, so every id listed here must exist in the inflated view.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.oldPassword = finder.castView(finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'"), R.id.old_password, "field 'oldPassword'");
        target.newPassword = finder.castView(finder.findRequiredView(source, R.id.new_password, "field 'newPassword'"), R.id.new_password, "field 'newPassword'");
        target.newPassword2 = finder.castView(finder.findRequiredView(source, R.id.new_password_again, "field 'newPassword2'"), R.id.new_password_again, "field 'newPassword2'");
        target.mOldPasswordInputLayout = finder.castView(finder.findRequiredView(source, R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'"), R.id.old_password_input_layout, "field 'mOldPasswordInputLayout'");
        target.mNewPasswordInputLayout = finder.castView(finder.findRequiredView(source, R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'"), R.id.new_password_input_layout, "field 'mNewPasswordInputLayout'");
        target.newPasswordAgainInputLayout = finder.castView(finder.findRequiredView(source, R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'"), R.id.new_password_again_input_layout, "field 'newPasswordAgainInputLayout'");
        target.modifyBtn = finder.castView(finder.findRequiredView(source, R.id.modify_login_pwd_btn, "field 'modifyBtn'"), R.id.modify_login_pwd_btn, "field 'modifyBtn'");
    }

    /**
     * Nulls each field bound above, so the fragment no longer holds these views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.oldPassword = null;
        target.newPassword = null;
        target.newPassword2 = null;
        target.mOldPasswordInputLayout = null;
        target.mNewPasswordInputLayout = null;
        target.newPasswordAgainInputLayout = null;
        target.modifyBtn = null;
    }
}
