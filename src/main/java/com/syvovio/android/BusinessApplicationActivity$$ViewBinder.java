/*
 * Wires BusinessApplicationActivity to its inflated views. bind looks up each of the activity's
 * sixteen view fields by resource id from source and stores it, then attaches click handlers that
 * forward taps on the two buttons to getCode and submit. The Finder hides where the views come
 * from. The string passed with each lookup names the field or method for the error raised when a
 * view is missing or has the wrong type. unbind clears the same sixteen fields, and bind has to
 * run before any code reads them.
 */
package com.syvovio.android;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvovio.android.widget.PaperButton;

public class BusinessApplicationActivity$$ViewBinder<T extends com.syvovio.android.BusinessApplicationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field for later code. The local view is reused: after each assignment it still refers to
   * the View just found, and that View is what receives the click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    // castView converts the plain View to the field's declared type, PaperButton here, using the
    // string in its error message if the type does not fit.
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    // DebouncingOnClickListener ignores taps that arrive before it re-arms, so a quick double tap
    // does not call getCode twice. The anonymous class captures target, so clicks reach the same
    // activity instance that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.getCode();
      }
    });
    // Each text field and its TextInputLayout are bound as a pair: the activity reads text from
    // the field and sets errors on the layout.
    view = finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'");
    target.mCompanyName = finder.castView(view, R.id.company_name, "field 'mCompanyName'");
    view = finder.findRequiredView(source, R.id.company_name_input_layout, "field 'mCompanyNameInput'");
    target.mCompanyNameInput = finder.castView(view, R.id.company_name_input_layout, "field 'mCompanyNameInput'");
    view = finder.findRequiredView(source, R.id.company_address, "field 'mCompanyAddress'");
    target.mCompanyAddress = finder.castView(view, R.id.company_address, "field 'mCompanyAddress'");
    view = finder.findRequiredView(source, R.id.company_address_input_layout, "field 'mCompanyAddressInput'");
    target.mCompanyAddressInput = finder.castView(view, R.id.company_address_input_layout, "field 'mCompanyAddressInput'");
    view = finder.findRequiredView(source, R.id.company_area_code, "field 'mCompanyAreaCode'");
    target.mCompanyAreaCode = finder.castView(view, R.id.company_area_code, "field 'mCompanyAreaCode'");
    view = finder.findRequiredView(source, R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'");
    target.mCompanyAreaCodeInput = finder.castView(view, R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'");
    view = finder.findRequiredView(source, R.id.company_tel, "field 'mCompanyTel'");
    target.mCompanyTel = finder.castView(view, R.id.company_tel, "field 'mCompanyTel'");
    view = finder.findRequiredView(source, R.id.company_tel_input_layout, "field 'mCompanyTelInput'");
    target.mCompanyTelInput = finder.castView(view, R.id.company_tel_input_layout, "field 'mCompanyTelInput'");
    view = finder.findRequiredView(source, R.id.company_contact, "field 'mCompanyContact'");
    target.mCompanyContact = finder.castView(view, R.id.company_contact, "field 'mCompanyContact'");
    view = finder.findRequiredView(source, R.id.company_contact_input_layout, "field 'mCompanyContactInput'");
    target.mCompanyContactInput = finder.castView(view, R.id.company_contact_input_layout, "field 'mCompanyContactInput'");
    view = finder.findRequiredView(source, R.id.company_mobile_phone, "field 'mCompanyMobilePhone'");
    target.mCompanyMobilePhone = finder.castView(view, R.id.company_mobile_phone, "field 'mCompanyMobilePhone'");
    view = finder.findRequiredView(source, R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'");
    target.mCompanyMobilePhoneInput = finder.castView(view, R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'");
    view = finder.findRequiredView(source, R.id.company_identification, "field 'mCompanyIdentification'");
    target.mCompanyIdentification = finder.castView(view, R.id.company_identification, "field 'mCompanyIdentification'");
    view = finder.findRequiredView(source, R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'");
    target.mCompanyIdentificationInput = finder.castView(view, R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'");
    // Same pattern as the code button: submitApply is bound, and its taps are forwarded,
    // debounced, to submit.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitApply' and method 'submit'");
    target.submitApply = finder.castView(view, R.id.submit_btn, "field 'submitApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.submit();
      }
    });
  }

  /**
   * Sets each field assigned in bind back to null, so the activity must not touch these views
   * again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.mPagerBtnGetCode = null;
    target.mCompanyName = null;
    target.mCompanyNameInput = null;
    target.mCompanyAddress = null;
    target.mCompanyAddressInput = null;
    target.mCompanyAreaCode = null;
    target.mCompanyAreaCodeInput = null;
    target.mCompanyTel = null;
    target.mCompanyTelInput = null;
    target.mCompanyContact = null;
    target.mCompanyContactInput = null;
    target.mCompanyMobilePhone = null;
    target.mCompanyMobilePhoneInput = null;
    target.mCompanyIdentification = null;
    target.mCompanyIdentificationInput = null;
    target.submitApply = null;
  }
}
