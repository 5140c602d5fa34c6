/*
 * Wires the activity's annotated fields and click handlers to the views of its current layout
 * through ButterKnife's Finder. bind looks up each required view by resource id, casts it to the
 * field's declared type and stores it on the target. The two buttons also get debounced click
 * listeners that call the target's getCode and submit methods. unbind nulls every bound field so
 * the activity keeps no view references after teardown. bind must run after the layout has been
 * set, or the required-view lookups fail.
 */
package com.veltatro.android;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltatro.android.widget.PaperButton;

/**
 * The type bound lets this class assign the activity's package-visible fields directly and call
 * its public click methods.
 */
public class BusinessApplicationActivity$$ViewBinder<T extends com.veltatro.android.BusinessApplicationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, and the same view is
    // used for both the field and the listener below.
    view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    // Each input field and its TextInputLayout is found and cast in one expression; castView fails
    // if the view's class does not match the field type.
    target.mCompanyName = finder.castView((View) finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'"), R.id.company_name, "field 'mCompanyName'");
    target.mCompanyNameInput = finder.castView((View) finder.findRequiredView(source, R.id.company_name_input_layout, "field 'mCompanyNameInput'"), R.id.company_name_input_layout, "field 'mCompanyNameInput'");
    target.mCompanyAddress = finder.castView((View) finder.findRequiredView(source, R.id.company_address, "field 'mCompanyAddress'"), R.id.company_address, "field 'mCompanyAddress'");
    target.mCompanyAddressInput = finder.castView((View) finder.findRequiredView(source, R.id.company_address_input_layout, "field 'mCompanyAddressInput'"), R.id.company_address_input_layout, "field 'mCompanyAddressInput'");
    target.mCompanyAreaCode = finder.castView((View) finder.findRequiredView(source, R.id.company_area_code, "field 'mCompanyAreaCode'"), R.id.company_area_code, "field 'mCompanyAreaCode'");
    target.mCompanyAreaCodeInput = finder.castView((View) finder.findRequiredView(source, R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'"), R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'");
    target.mCompanyTel = finder.castView((View) finder.findRequiredView(source, R.id.company_tel, "field 'mCompanyTel'"), R.id.company_tel, "field 'mCompanyTel'");
    target.mCompanyTelInput = finder.castView((View) finder.findRequiredView(source, R.id.company_tel_input_layout, "field 'mCompanyTelInput'"), R.id.company_tel_input_layout, "field 'mCompanyTelInput'");
    target.mCompanyContact = finder.castView((View) finder.findRequiredView(source, R.id.company_contact, "field 'mCompanyContact'"), R.id.company_contact, "field 'mCompanyContact'");
    target.mCompanyContactInput = finder.castView((View) finder.findRequiredView(source, R.id.company_contact_input_layout, "field 'mCompanyContactInput'"), R.id.company_contact_input_layout, "field 'mCompanyContactInput'");
    target.mCompanyMobilePhone = finder.castView((View) finder.findRequiredView(source, R.id.company_mobile_phone, "field 'mCompanyMobilePhone'"), R.id.company_mobile_phone, "field 'mCompanyMobilePhone'");
    target.mCompanyMobilePhoneInput = finder.castView((View) finder.findRequiredView(source, R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'"), R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'");
    target.mCompanyIdentification = finder.castView((View) finder.findRequiredView(source, R.id.company_identification, "field 'mCompanyIdentification'"), R.id.company_identification, "field 'mCompanyIdentification'");
    target.mCompanyIdentificationInput = finder.castView((View) finder.findRequiredView(source, R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'"), R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'");
    // The submit button is bound like the code button, but its click runs target.submit, which
    // checks the form before sending.
    view = (View) finder.findRequiredView(source, R.id.submit_btn, "field 'submitApply' and method 'submit'");
    target.submitApply = finder.castView(view, R.id.submit_btn, "field 'submitApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  /**
   * All sixteen bound fields are cleared, but the click listeners set in bind stay on the views
   * and still hold the target.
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
