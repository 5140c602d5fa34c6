/*
 * Lets the user add a new identity document, or edit one passed in, and returns it to the caller.
 * onCreate reads the card being edited and the list of existing cards from the intent and fills
 * the type spinner. saveCard maps the spinner position to a stored type, validates the input
 * through validateCardInput and, on success, sends the card back with result code 3 before
 * finishing. Spinner positions and stored types differ only at position 6 and type 9, which
 * mapCardType and the selection code in onCreate translate between.
 */
package com.veltatro.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.user.adapter.SpinnerLabelAdapter;
import com.veltatro.android.widget.PaperButton;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class UserAddCardActivity extends BaseActivity implements TextWatcher {
  
  public static final String TAG = "UserAddCardFragment";
  
  public static final int REQUEST_CODE = 1;
  
  @Bind(R.id.ok) PaperButton mOkBtn;
  
  @Bind(R.id.user_card_type) Spinner mSAddCardType;
  @Bind(R.id.user_card_number) AppCompatEditText mEtUserCardNumber;
  @Bind(R.id.user_card_number_input_layout) TextInputLayout mUserCardNumberInputLayout;
  
  boolean mIsDirty = false;
  
  SpinnerLabelAdapter mCardTypeAdapter;
  
  IDCardModel cardModel;
  
  IDCardModel newCardModel;

  int flag;
  
  /**
   * Replaced in onCreate by the caller's list, which validateCardInput scans for a duplicate type.
   */
  ArrayList<IDCardModel> mCardList = new ArrayList<IDCardModel>();
  
  @OnClick(R.id.ok)
  public void saveCard(View view) {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    // The position is mapped before validation so the duplicate check compares stored types; for
    // example, position 6 is checked as type 9.
    if (validateCardInput(cardModel, mapCardType(mSAddCardType.getSelectedItemPosition()), mEtUserCardNumber)) {
      Intent intent = new Intent();
      // isAdd is 1 when an existing card was edited and 0 for a new one. Both branches return
      // result code 3 with the card under "cardModel".
      if (cardModel != null) {
        cardModel.cardType = mapCardType(mSAddCardType.getSelectedItemPosition());
        cardModel.cardNumber = mEtUserCardNumber.getText().toString().trim();
        intent.putExtra("cardModel", (Serializable)cardModel);
        intent.putExtra("isAdd", 1);
        setResult(3, intent);
      } else {
        newCardModel = new IDCardModel();
        newCardModel.cardType = mapCardType(mSAddCardType.getSelectedItemPosition());  //证件类型
        newCardModel.cardNumber = mEtUserCardNumber.getText().toString().trim();  //证件号码
        // New cards start as non-default ("F").
        newCardModel.isDefault = "F";
        mCardList.add(newCardModel);
        intent.putExtra("cardModel", (Serializable) newCardModel);
        intent.putExtra("isAdd", 0);
        setResult(3, intent);
      }
      finish();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Clears the error set by validateCardInput once the focused number field holds text again.
    if (s.length() > 0 && mEtUserCardNumber.hasFocus()) {
      mUserCardNumberInputLayout.setError(null);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_add_card_fragment);
    initToolbar();
    ButterKnife.bind(this);
    applyTypeColor(getIntent().getIntExtra("type_color", 10));
    cardModel = (IDCardModel)getIntent().getSerializableExtra("cardModel");
    getSupportActionBar().setTitle(cardModel == null ?  getString(R.string.add_card) : getString(R.string.user_edit_card));
    mCardList = getIntent().getParcelableArrayListExtra("cardListNew");
    flag = getIntent().getIntExtra("flag", 0);
    mCardTypeAdapter = new SpinnerLabelAdapter(this, "", getResources().getStringArray(R.array.id_card_type));
    mCardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    mSAddCardType.setAdapter(mCardTypeAdapter);
    if (cardModel != null) {
      mEtUserCardNumber.setText(cardModel.cardNumber);
      // Stored type 9 is shown at position 6, any other type above 6 falls back to position 0, and
      // types 0 to 6 are used as positions directly; for example, type 2 selects position 2.
      if (cardModel.cardType == 9) {
        mSAddCardType.setSelection(6);
      } else if (cardModel.cardType > 6) {
        mSAddCardType.setSelection(0);
      } else {
        mSAddCardType.setSelection(cardModel.cardType);
      }
    }
  }


  /**
   * Position 6 maps to type 9 and every other position is stored as is; for example, 3 stays 3.
   */
  public int mapCardType(int position) {
    if (position == 6) {
      return 9;
    }
    return position;
  }

  /**
   * Returns true only if every check passes. When adding (cardModel null), a type already in
   * mCardList is rejected with a snackbar, while edits skip that check. Then an empty number is
   * rejected, type 0 must pass IdCardHelper.getIdCardError, and other types need at least six
   * characters, so "12345" fails and "123456" passes.
   */
  public boolean validateCardInput(IDCardModel cardModel, int cardType, AppCompatEditText cardNumberEt) {
    boolean result = true;
    //修改证件不需要判断类型是否已存在
    String cardNumber = cardNumberEt.getText().toString().trim();
    if (cardModel == null) {
      for (IDCardModel existingCard : mCardList) {
        if (existingCard.cardType == cardType) {
          DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString
                          (R.string.card_type_label_error));
          return false;
        }
      }
    }
    if (cardNumber.equals("")) {
      result = false;
      mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber));
    } else if (cardType == 0) {
      try {
        String idCardError = IdCardHelper.getIdCardError(cardNumber);
        // An empty string from the helper means the number is valid; any other text is shown as
        // the field error.
        if (!("".equals(idCardError))) {
          mUserCardNumberInputLayout.setError(idCardError);
          return false;
        }
      } catch (ParseException e) {
        e.printStackTrace();
        mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error));
        result = false;
      }
    } else if (cardNumber.length() < 6) {
      result = false;
      mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error1));
    }
    return result;
  }
  
}
