/*
 * Wires the views of BusinessApplicationActivity's layout into its annotated fields and routes two
 * button clicks back into the activity. bind runs once the layout is set: it looks each view up by
 * id in source, casts it to the field's declared type and stores it on the target, then attaches
 * click listeners to the code and submit buttons. unbind clears every field that bind set, so the
 * activity must not touch those views between unbind and a later bind.
 */
package com.quaritia.android;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaritia.android.widget.PaperButton;

public class BusinessApplicationActivity$$ViewBinder<T extends BusinessApplicationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in the shared local view because it is needed twice, once to fill the
    // field and once to attach the listener below.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mPagerBtnGetCode' and method 'getCode'");
    target.mPagerBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mPagerBtnGetCode'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    // Edit texts and their TextInputLayout wrappers are bound in pairs; the activity reads text
    // from the first of each pair and shows errors on the second.
    target.mCompanyName = finder.castView(finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'"), R.id.company_name, "field 'mCompanyName'");
    target.mCompanyNameInput = finder.castView(finder.findRequiredView(source, R.id.company_name_input_layout, "field 'mCompanyNameInput'"), R.id.company_name_input_layout, "field 'mCompanyNameInput'");
    target.mCompanyAddress = finder.castView(finder.findRequiredView(source, R.id.company_address, "field 'mCompanyAddress'"), R.id.company_address, "field 'mCompanyAddress'");
    target.mCompanyAddressInput = finder.castView(finder.findRequiredView(source, R.id.company_address_input_layout, "field 'mCompanyAddressInput'"), R.id.company_address_input_layout, "field 'mCompanyAddressInput'");
    target.mCompanyAreaCode = finder.castView(finder.findRequiredView(source, R.id.company_area_code, "field 'mCompanyAreaCode'"), R.id.company_area_code, "field 'mCompanyAreaCode'");
    target.mCompanyAreaCodeInput = finder.castView(finder.findRequiredView(source, R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'"), R.id.company_area_code_input_layout, "field 'mCompanyAreaCodeInput'");
    target.mCompanyTel = finder.castView(finder.findRequiredView(source, R.id.company_tel, "field 'mCompanyTel'"), R.id.company_tel, "field 'mCompanyTel'");
    target.mCompanyTelInput = finder.castView(finder.findRequiredView(source, R.id.company_tel_input_layout, "field 'mCompanyTelInput'"), R.id.company_tel_input_layout, "field 'mCompanyTelInput'");
    target.mCompanyContact = finder.castView(finder.findRequiredView(source, R.id.company_contact, "field 'mCompanyContact'"), R.id.company_contact, "field 'mCompanyContact'");
    target.mCompanyContactInput = finder.castView(finder.findRequiredView(source, R.id.company_contact_input_layout, "field 'mCompanyContactInput'"), R.id.company_contact_input_layout, "field 'mCompanyContactInput'");
    target.mCompanyMobilePhone = finder.castView(finder.findRequiredView(source, R.id.company_mobile_phone, "field 'mCompanyMobilePhone'"), R.id.company_mobile_phone, "field 'mCompanyMobilePhone'");
    target.mCompanyMobilePhoneInput = finder.castView(finder.findRequiredView(source, R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'"), R.id.company_mobile_phone_input_layout, "field 'mCompanyMobilePhoneInput'");
    target.mCompanyIdentification = finder.castView(finder.findRequiredView(source, R.id.company_identification, "field 'mCompanyIdentification'"), R.id.company_identification, "field 'mCompanyIdentification'");
    target.mCompanyIdentificationInput = finder.castView(finder.findRequiredView(source, R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'"), R.id.company_identification_input_layout, "field 'mCompanyIdentificationInput'");
    // The submit button follows the same pattern as the code button: it is stored as submitApply
    // and its clicks call submit().
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitApply' and method 'submit'");
    target.submitApply = finder.castView(view, R.id.submit_btn, "field 'submitApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Nulls all sixteen bound fields in the order bind assigned them; the click listeners stay
   * attached to the views themselves.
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
