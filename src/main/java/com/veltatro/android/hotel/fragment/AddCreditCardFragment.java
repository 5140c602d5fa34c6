/*
 * Collects a credit card's number, expiry, CVV, holder name, mobile and ID number in a form,
 * checks them in a fixed order, and hands the result to a registered OnCardSaveListener as a
 * CacheCreditCardInfoModel. A caller may pass an existing card through setCardInfo before the view
 * is created; onViewCreated then fills the fields from it, and saveCard reuses that same object.
 * The bank position comes from spinner selection callbacks, and the expiry text comes from a
 * CardValidityDateFragment dialog opened by a tap. The key held in cardKey is copied onto the
 * saved object and is also the key processField passes to AES encryption.
 */
package com.veltatro.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.hotel.model.CacheCreditCardInfoModel;
import com.veltatro.android.hotel.model.CreditCardInfoModel;
import com.veltatro.android.util.AesCrypto;
import com.veltatro.android.util.StringUtils;

import java.text.ParseException;

public class AddCreditCardFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Receives the filled model once the form passes validation; the fragment itself keeps no card
     * list.
     */
    public interface OnCardSaveListener {
        void onCardSaved(CacheCreditCardInfoModel cardModel);
    }

    private EditText cardNumberEdit;
    private TextView validityText;
    private EditText cvvEdit;
    private EditText holderNameEdit;
    private EditText holderMobileEdit;
    private EditText holderIdEdit;
    private Spinner bankSpinner;

    private OnCardSaveListener saveListener;

    public static final String TAG = "AddCreditCardFragment";


    private String bankCode;
    /**
     * Spinner position of the chosen bank, updated by onItemSelected and copied into the saved
     * model so that an edited card can reselect the same entry in onViewCreated.
     */
    private int bankIndex;
    /**
     * Set from setCardInfo or setCardKey, copied to the saved model's key field, and used by
     * processField as the encryption key.
     */
    private String cardKey;

    /**
     * Card being edited; it stays null for a new card until saveCard creates one.
     */
    CacheCreditCardInfoModel cardInfo;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the position is kept; the selected item itself is not read here.
        this.bankIndex = i;
        DialogHelper.hideKeyboard(view);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onClick(View view) {
        // Both the expiry row and the save button share this listener, which tells them apart by
        // view id.
        switch (view.getId()) {
            case R.id.validity_layout:
                showValidityPicker();
                break;
            case R.id.btn:
                saveCard();
                // Runs after saveCard, so the keyboard is hidden whether or not validation passed.
                DialogHelper.hideKeyboard(view);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters in the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.add_new_card_layout, null);
        bankSpinner = (Spinner) view.findViewById(R.id.spinner_bank);
        bankSpinner.setOnItemSelectedListener(this);
        validityText = (TextView) view.findViewById(R.id.validity_text);
        view.findViewById(R.id.validity_layout).setOnClickListener(this);
        cardNumberEdit = (EditText) view.findViewById(R.id.card_number_text);
        cvvEdit = (EditText) view.findViewById(R.id.cvv_text);
        holderNameEdit = (EditText) view.findViewById(R.id.card_holder_name);
        holderMobileEdit = (EditText) view.findViewById(R.id.card_holder_mobile_text);
        holderIdEdit = (EditText) view.findViewById(R.id.holder_id_text);
        Switch saveCardSwitch = (Switch) view.findViewById(R.id.switch_save_card);
        view.findViewById(R.id.btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindBankSpinner();
        // Prefill happens only when setCardInfo supplied a card before the view was created; its
        // cardModel must then be non-null, because its fields are read without a check.
        if (cardInfo != null) {
            bankSpinner.setSelection(cardInfo.bankIndex);
            validityText.setText(cardInfo.cardModel.periodDate);
            cardNumberEdit.setText(cardInfo.cardModel.cardNumber);
            cvvEdit.setText(cardInfo.cardModel.valiCode);
            holderNameEdit.setText(cardInfo.cardModel.masterName);
            holderMobileEdit.setText(cardInfo.cardModel.masterMobileNumber);
            holderIdEdit.setText(cardInfo.cardModel.certificatesNumber);
        }
    }

    /**
     * A null argument is ignored, so an earlier card and its key stay in place.
     */
    public void setCardInfo(CacheCreditCardInfoModel info) {
        if (info != null) {
            cardInfo = info;
            cardKey = cardInfo.key;
        }
    }

    /**
     * Builds or updates cardInfo from the current field text only after validateForm accepts it,
     * then passes it to the listener.
     */
    private void saveCard() {
        // 先检查输入的正确性，检查通过后再保存
        if (validateForm()) {
            if (cardInfo == null) {
                cardInfo = new CacheCreditCardInfoModel();
            }
            cardInfo.cardBank = bankCode;
            cardInfo.bankIndex = bankIndex;
            cardInfo.key = cardKey;
            String s = cardNumberEdit.getText().toString();
            // validateForm has already required at least 15 characters after trimming, so the
            // untrimmed text is long enough here; "6222021234567890" gives endCode "7890".
            cardInfo.endCode = s.substring(s.length() - 4);

            // A fresh CreditCardInfoModel replaces any earlier one, so fields not set below, such
            // as certificatesType, are not kept from an edited card.
            cardInfo.cardModel = new CreditCardInfoModel();
            cardInfo.cardModel.cardNumber = s;
            cardInfo.cardModel.cardType = bankCode;
            cardInfo.cardModel.valiCode = cvvEdit.getText().toString();
            // Takes the text shown in the expiry row, which showValidityPicker writes in
            // year-month form.
            cardInfo.cardModel.periodDate = validityText.getText().toString();
            cardInfo.cardModel.certificatesNumber = holderIdEdit.getText().toString();
            cardInfo.cardModel.masterName = holderNameEdit.getText().toString();
            cardInfo.cardModel.masterMobileNumber = holderMobileEdit.getText().toString();
            // With no listener registered, the model is built but delivered nowhere.
            if (saveListener != null) {
                saveListener.onCardSaved(cardInfo);
            }
        }
    }

    private void bindBankSpinner() {
        bankSpinner.setOnItemSelectedListener(this);
    }

    public void setOnSaveListener(OnCardSaveListener listener) {
        saveListener = listener;
    }

    /**
     * Encrypts one field with AesCrypto using cardKey; copyCardInfo runs each card string through
     * it.
     */
    private String processField(String src) {
        return AesCrypto.encrypt(src, cardKey);
    }

    public void setCardKey(String key) {
        cardKey = key;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field or
     * showing a dialog; it returns true only when every check passes.
     */
    private boolean validateForm() {
        boolean ret = false;

        String cardNumber = cardNumberEdit.getText().toString().trim();
        if (StringUtils.isEmpty(cardNumber)) {
            cardNumberEdit.setError(getString(R.string.credit_card_number_error));
            cardNumberEdit.requestFocus();
        } else if (cardNumber.length() < 15) {
            cardNumberEdit.setError(getString(R.string.credit_card_number_error1));
            cardNumberEdit.requestFocus();
        } else if (cvvEdit.length() != 3) {
            cvvEdit.setError(getString(R.string.bank_cvv2_error));
            cvvEdit.requestFocus();
        } else if (StringUtils.isEmpty(validityText.getText().toString().trim())) {
            // The expiry is a plain TextView filled by the picker, so its error is shown as a
            // dialog instead of through setError.
            showErrorDialog(getString(R.string.credit_card_validity_error));
        } else if (StringUtils.isEmpty(holderNameEdit.getText().toString().trim())) {
            holderNameEdit.setError(getString(R.string.credit_card_holder_name_error));
            holderNameEdit.requestFocus();
        } else {
            String phone = holderMobileEdit.getText().toString().trim();
            // Mobile errors set the error text but do not request focus, unlike the other fields.
            if (StringUtils.isEmpty(phone)) {
                holderMobileEdit.setError(getString(R.string.credit_card_holder_mobile_error));
            } else if (!StringUtils.isMobilePhone(phone)) {
                holderMobileEdit.setError(getString(R.string.credit_card_holder_mobile_error1));
            } else {
                String id = holderIdEdit.getText().toString().trim();
                if (StringUtils.isEmpty(id)) {
                    holderIdEdit.setError(getString(R.string.credit_card_holder_id_error));
                    holderIdEdit.requestFocus();
                } else {
                    try {
                        // IdCardHelper.validate returns an empty string when the ID is accepted;
                        // any other text is shown on the field as the error.
                        String val = IdCardHelper.validate(id);
                        if (!"".equals(val)) {
                            holderIdEdit.setError(val);
                            holderIdEdit.requestFocus();
                            return ret;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Returns a new model in which bank, index, key and endCode are copied as they are, while
     * every card field goes through processField. certificatesType comes from the IDCard string
     * resource rather than from src, and src.cardModel must be non-null.
     */
    private CacheCreditCardInfoModel copyCardInfo(CacheCreditCardInfoModel src) {
        CacheCreditCardInfoModel ret = null;
        if (src != null) {
            ret = new CacheCreditCardInfoModel();
            ret.cardBank = src.cardBank;
            ret.bankIndex = src.bankIndex;
            ret.key = src.key;
            ret.endCode = src.endCode;
            CreditCardInfoModel card = new CreditCardInfoModel();
            card.cardNumber = processField(src.cardModel.cardNumber);
            card.cardType = processField(src.cardModel.cardType);
            card.valiCode = processField(src.cardModel.valiCode);
            card.masterName = processField(src.cardModel.masterName);
            card.periodDate = processField(src.cardModel.periodDate);
            card.certificatesType = processField(getString(R.string.IDCard));
            card.masterMobileNumber = processField(src.cardModel.masterMobileNumber);
            card.certificatesNumber = processField(src.cardModel.certificatesNumber);
            ret.cardModel = card;
        }
        return ret;
    }

    private void showErrorDialog(String msg) {
        MessageDialogFragment errorMsgDialog = new MessageDialogFragment();
        errorMsgDialog.setMessage(msg);
        errorMsgDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher, so it is reported
        // if it stays reachable afterwards.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    private void showValidityPicker() {
        CardValidityDateFragment dialogFragment = new CardValidityDateFragment();
        dialogFragment.setListener(new CardValidityDateFragment.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int mouth) {
                // Pads the month to two digits: mouth 3 becomes "03" and 11 stays "11", joined to
                // the year with a hyphen.
                validityText.setText(year + "-" + (mouth >= 10 ? "" + mouth : "0" + mouth));
            }
        });
        dialogFragment.show(getFragmentManager(), "CardValidityDateFragment");
    }
}
