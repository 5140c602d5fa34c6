/*
 * Connects the phone-number-change screen's layout views to the activity. bind looks up eight
 * views by id, stores each in the matching activity field and adds click listeners to the two
 * buttons that call getCode and submit. unbind clears all eight field references afterwards. The
 * activity's code only works between these two calls, because its fields are null before bind and
 * after unbind.
 */
package com.syvovio.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.R;
import com.syvovio.android.widget.PaperButton;

public class UserChangeTelNumberActivity$$ViewBinder<T extends UserChangeTelNumberActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call takes a description string that names the field, and Butter Knife
   * puts that name in the error it raises when the id is missing from the layout. castView then
   * converts the view to the declared type of the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvValidityCode = finder.castView((View) finder.findRequiredView(source, R.id.validity_code, "field 'mTvValidityCode'"), R.id.validity_code, "field 'mTvValidityCode'");
    target.mTvTelNum = finder.castView((View) finder.findRequiredView(source, R.id.tel_num_text, "field 'mTvTelNum'"), R.id.tel_num_text, "field 'mTvTelNum'");
    target.mTvConfirmTelNum = finder.castView((View) finder.findRequiredView(source, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'"), R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    View view;
    // Both the field and the click handler use this view, so it is looked up once and reused for
    // both.
    view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ok, "field 'mPagerBtnOk' and method 'submit'");
    target.mPagerBtnOk = finder.castView(view, R.id.ok, "field 'mPagerBtnOk'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    target.mValidityInputLayout = finder.castView((View) finder.findRequiredView(source, R.id.validity_input_layout, "field 'mValidityInputLayout'"), R.id.validity_input_layout, "field 'mValidityInputLayout'");
    target.mTelNumInputLayout = finder.castView((View) finder.findRequiredView(source, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'"), R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    target.mConfirmTelNumInputLayout = finder.castView((View) finder.findRequiredView(source, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'"), R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTvValidityCode = null;
    target.mTvTelNum = null;
    target.mTvConfirmTelNum = null;
    target.mPagerBtnGetCode = null;
    target.mPagerBtnOk = null;
    target.mValidityInputLayout = null;
    target.mTelNumInputLayout = null;
    target.mConfirmTelNumInputLayout = null;
  }
}
