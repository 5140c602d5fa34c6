/*
 * Connects UserChangeTelNumberActivity's fields and click handlers to its inflated views. bind
 * looks up each id in source, casts the view to the field's type and assigns it. It also wires the
 * get-code and ok buttons to getCode and submit. unbind clears the same eight fields, so it
 * belongs after bind, once the views are no longer needed.
 */
package com.veltatro.android.user.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.R;
import com.veltatro.android.widget.PaperButton;

public class UserChangeTelNumberActivity$$ViewBinder<T extends UserChangeTelNumberActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description that names the field (and method) for the
   * error raised when the id is absent from the layout. castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvValidityCode = finder.castView((View) finder.findRequiredView(source, R.id.validity_code, "field 'mTvValidityCode'"), R.id.validity_code, "field 'mTvValidityCode'");
    target.mTvTelNum = finder.castView((View) finder.findRequiredView(source, R.id.tel_num_text, "field 'mTvTelNum'"), R.id.tel_num_text, "field 'mTvTelNum'");
    target.mTvConfirmTelNum = finder.castView((View) finder.findRequiredView(source, R.id.confirm_tel_num, "field 'mTvConfirmTelNum'"), R.id.confirm_tel_num, "field 'mTvConfirmTelNum'");
    View view;
    // The same view fills the field and gets the click listener, so it is looked up once and kept
    // in view.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    // The debouncing listener drops repeat taps that arrive before the first tap has been handled,
    // so getCode runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'mPagerBtnOk' and method 'submit'");
    target.mPagerBtnOk = finder.castView(view, R.id.ok, "field 'mPagerBtnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.submit();
      }
    });
    target.mValidityInputLayout = finder.castView((View) finder.findRequiredView(source, R.id.validity_input_layout, "field 'mValidityInputLayout'"), R.id.validity_input_layout, "field 'mValidityInputLayout'");
    target.mTelNumInputLayout = finder.castView((View) finder.findRequiredView(source, R.id.tel_num_input_layout, "field 'mTelNumInputLayout'"), R.id.tel_num_input_layout, "field 'mTelNumInputLayout'");
    target.mConfirmTelNumInputLayout = finder.castView((View) finder.findRequiredView(source, R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'"), R.id.confirm_tel_num_input_layout, "field 'mConfirmTelNumInputLayout'");
  }

  /**
   * Nulls every field that bind set; the click listeners stay attached to the views themselves.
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
