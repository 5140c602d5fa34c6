/*
 * Connects LoginActivity's fields and click methods to the views found in a source. It looks up
 * each view by id, stores four of them on the target, and attaches debouncing click listeners that
 * call toApplication, callService, doLogin and showDialog. findRequiredView fails with the given
 * description when an id is missing, so the layout must contain every id bound here. unbind clears
 * only the stored fields; the click listeners stay attached to the views.
 */
package com.veltatro.android;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mEditUser = finder.castView(finder.<AppCompatEditText>findRequiredView(source, R.id.edit_user_name, "field 'mEditUser'"), R.id.edit_user_name, "field 'mEditUser'");
        target.mEditPassword = finder.castView(finder.<AppCompatEditText>findRequiredView(source, R.id.edit_passwd, "field 'mEditPassword'"), R.id.edit_passwd, "field 'mEditPassword'");
        View view;
        // The application view is both stored in a field and given a click handler, so one lookup
        // serves both bindings; the view variable is then reused for each later listener.
        view = (View) finder.findRequiredView(source, R.id.application, "field 'application' and method 'toApplication'");
        target.application = finder.castView(view, R.id.application, "field 'application'");
        // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap
        // does not start the login or the dialer twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toApplication();
            }
        });
        target.containLayout = finder.findRequiredView(source, R.id.contain_layout, "field 'containLayout'");
        view = finder.findRequiredView(source, R.id.service_phone, "method 'callService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callService();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.forget_passwd, "method 'showDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialog();
            }
        });
    }
    @Override
    public void unbind(T target) {
        target.mEditUser = null;
        target.mEditPassword = null;
        target.application = null;
        target.containLayout = null;
    }
}
