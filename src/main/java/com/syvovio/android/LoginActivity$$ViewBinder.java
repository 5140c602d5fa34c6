/*
 * Wires LoginActivity's bound fields and click methods. bind looks up each view by id in source
 * and casts it into the matching target field, then attaches click listeners that call the
 * target's methods. unbind clears the four fields. findRequiredView throws if an id is absent, and
 * the quoted text names the field or method in that error. DebouncingOnClickListener collapses
 * rapid repeat clicks into one call.
 */
package com.syvovio.android;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_user_name, "field 'mEditUser'");
    // The target fields are package-private, so this class must stay in the same package to assign
    // them.
    target.mEditUser = finder.castView(view, R.id.edit_user_name, "field 'mEditUser'");
    view = finder.findRequiredView(source, R.id.edit_passwd, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_passwd, "field 'mEditPassword'");
    // This view is both a bound field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.application, "field 'application' and method 'toApplication'");
    target.application = finder.castView(view, R.id.application, "field 'application'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toApplication();
      }
    });
    view = finder.findRequiredView(source, R.id.contain_layout, "field 'containLayout'");
    // The field is a plain View, so no cast is needed.
    target.containLayout = view;
    // These views are only click targets, so no field is kept for them.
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

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mEditUser = null;
    target.mEditPassword = null;
    target.application = null;
    target.containLayout = null;
  }
}
