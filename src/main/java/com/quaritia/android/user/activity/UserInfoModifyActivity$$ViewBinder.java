/*
 * Connects UserInfoModifyActivity's view fields and click handlers to its layout by resource ID.
 * bind looks up each view with findRequiredView and casts it to the field's type with castView. It
 * also wires five views to target methods through DebouncingOnClickListener. unbind nulls the same
 * fourteen fields and leaves the click listeners on the views.
 */
package com.quaritia.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.R;

public class UserInfoModifyActivity$$ViewBinder<T extends UserInfoModifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field or method being bound and appears in the error
        // raised when the layout lacks this ID.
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
        // mLoadingView and nullView are plain View fields, so they are assigned without a cast.
        target.mLoadingView = view;
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
        view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
        // retry_text is both a field and a click target, so its lookup description names both.
        view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'reload'");
        target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
        // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so reload runs
        // once per burst of taps.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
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
        // From here on the views get only click handlers and no field, so unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.user_birthday_layout, "method 'birthDate'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.birthDate();
                    }
                });
        view = finder.findRequiredView(source, R.id.passenger_submit_btn, "method 'submit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.submit();
                    }
                });
        view = finder.findRequiredView(source, R.id.add_card_float_button, "method 'addCard'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.addCard();
                    }
                });
        view = finder.findRequiredView(source, R.id.default_cost_center_layout, "method 'setDefaultCost'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.setDefaultCost();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the activity drop its views; calling any handler afterwards
        // would touch null fields.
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
