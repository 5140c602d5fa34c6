/*
 * Connects UserInfoModifyActivity's fields and click handlers to views found in a layout source.
 * bind looks up each required view by id, casts it to the field's type and stores it on target. It
 * also attaches debouncing click listeners that call target's reload, birthDate, submit, addCard
 * and setDefaultCost. unbind nulls every field that bind set, while the click listeners stay on
 * their views.
 */
package com.syvovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;

public class UserInfoModifyActivity$$ViewBinder<T extends UserInfoModifyActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each description string is what findRequiredView and castView report when the id is missing
    // from source or the view has another type, so bind stops at the first absent view.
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
    // Kept as a plain View, so no cast is needed.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    // The retry text is both stored in mRetryText and wired to reload.
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'reload'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a quick double tap calls reload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reload();
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.user_passenger_name_input_layout, "field 'mUserPassengerNameInputLayout'");
    target.mUserPassengerNameInputLayout = finder.castView(view, R.id.user_passenger_name_input_layout, "field 'mUserPassengerNameInputLayout'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = view;
    // Views looked up only for a click handler have no field, so unbind does not touch them.
    view = finder.findRequiredView(source, R.id.user_birthday_layout, "method 'birthDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.birthDate();
      }
    });
    view = finder.findRequiredView(source, R.id.passenger_submit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.add_card_float_button, "method 'addCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addCard();
      }
    });
    view = finder.findRequiredView(source, R.id.default_cost_center_layout, "method 'setDefaultCost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setDefaultCost();
      }
    });
  }

  /**
   * Clears exactly the fields bind filled; the views keep the listeners bind attached.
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
