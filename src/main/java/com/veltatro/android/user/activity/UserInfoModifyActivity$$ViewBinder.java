/*
 * Binds UserInfoModifyActivity's views to its fields by resource id and attaches click handlers
 * that call its methods. Each findRequiredView call gets a description naming the field or method,
 * which ButterKnife puts in its error when the view is absent. castView casts to the field's
 * declared type. unbind clears every field that bind assigned.
 */
package com.veltatro.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;

public class UserInfoModifyActivity$$ViewBinder<T extends UserInfoModifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned in the order listed. A view that is missing stops binding at that point,
   * so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name_title, "field 'userNameTitle'");
    target.userNameTitle = finder.castView(view, R.id.user_name_title, "field 'userNameTitle'");
    view = finder.findRequiredView(source, R.id.user_passenger_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_passenger_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_birthday, "field 'mBirthDay'");
    target.mBirthDay = finder.castView(view, R.id.user_birthday, "field 'mBirthDay'");
    view = finder.findRequiredView(source, R.id.user_first_en_name, "field 'mEnName'");
    target.mEnName = finder.castView(view, R.id.user_first_en_name, "field 'mEnName'");
    view = finder.findRequiredView(source, R.id.email, "field 'eMail'");
    target.eMail = finder.castView(view, R.id.email, "field 'eMail'");
    view = finder.findRequiredView(source, R.id.default_cost_center, "field 'defaultCostCenter'");
    target.defaultCostCenter = finder.castView(view, R.id.default_cost_center, "field 'defaultCostCenter'");
    view = finder.findRequiredView(source, R.id.card_type_list, "field 'cardLayoutList'");
    target.cardLayoutList = finder.castView(view, R.id.card_type_list, "field 'cardLayoutList'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    // Stored as a plain View, so no cast is needed.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    // retry_text is both a field and the trigger for reload, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'reload'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // DebouncingOnClickListener drops further clicks until the main thread has re-enabled clicking
    // after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.user_passenger_name_input_layout, "field 'mUserPassengerNameInputLayout'");
    target.mUserPassengerNameInputLayout = finder.castView(view, R.id.user_passenger_name_input_layout, "field 'mUserPassengerNameInputLayout'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = view;
    // These layouts are looked up only to attach click handlers; no field keeps them.
    view = finder.findRequiredView(source, R.id.user_birthday_layout, "method 'birthDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthDate();
      }
    });
    view = finder.findRequiredView(source, R.id.passenger_submit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.add_card_float_button, "method 'addCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
    view = finder.findRequiredView(source, R.id.default_cost_center_layout, "method 'setDefaultCost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultCost();
      }
    });
  }

  /**
   * Clears the fields only; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.userNameTitle = null;
    target.userName = null;
    target.mBirthDay = null;
    target.mEnName = null;
    target.eMail = null;
    target.defaultCostCenter = null;
    target.cardLayoutList = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
    target.scrollView = null;
    target.mUserPassengerNameInputLayout = null;
    target.nullView = null;
  }
}
