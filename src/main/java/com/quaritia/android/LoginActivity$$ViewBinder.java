/*
 * Binds LoginActivity's view fields to views found in source by id and wires four click handlers.
 * Each handler uses a debouncing listener, so repeated rapid taps call the target method once.
 * bind looks up each required view and casts it to the field's type. unbind nulls the six view
 * fields but leaves the listeners set on the views.
 */
package com.quaritia.android;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent. The quoted description names the field or
    // method in that failure.
    view = finder.findRequiredView(source, R.id.edit_user_name, "field 'mEditUser'");
    target.mEditUser = finder.castView(view, R.id.edit_user_name, "field 'mEditUser'");
    view = finder.findRequiredView(source, R.id.edit_passwd, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_passwd, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.name_input_layout, "field 'mNameInputLayout'");
    target.mNameInputLayout = finder.castView(view, R.id.name_input_layout, "field 'mNameInputLayout'");
    view = finder.findRequiredView(source, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    target.mPasswordInputLayout = finder.castView(view, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    // One lookup serves both the field and its click handler.
    view = finder.findRequiredView(source, R.id.application, "field 'application' and method 'toApplication'");
    target.application = finder.castView(view, R.id.application, "field 'application'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toApplication();
      }
    });
    view = finder.findRequiredView(source, R.id.contain_layout, "field 'containLayout'");
    target.containLayout = view;
    // Views bound only to methods are not stored in fields, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.service_phone, "method 'callService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.callService();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.doLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_passwd, "method 'showDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showDialog();
      }
    });
  }

  @Override public void unbind(final T target) {
    // Clearing the references lets the target stop holding views after unbind. Click listeners set
    // in bind stay attached.
    target.mEditUser = null;
    target.mEditPassword = null;
    target.mNameInputLayout = null;
    target.mPasswordInputLayout = null;
    target.application = null;
    target.containLayout = null;
  }
}
