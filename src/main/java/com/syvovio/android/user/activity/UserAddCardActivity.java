/*
 * Lets the user add a new identity card or edit one passed in, then returns it to the caller as
 * the activity result. onCreate reads the intent extras; a null 'cardModel' extra means add mode.
 * A tap on save runs saveCard, which calls validateCard. Only when validation passes does it set
 * result code 3 with the card and an 'isAdd' value, then finish. mapCardType and the selection
 * code in onCreate translate between spinner positions and card type codes.
 */
package com.syvovio.android.user.activity;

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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.IdCardHelper;
import com.syvovio.android.user.adapter.SpinnerWithLabelAdapter;
import com.syvovio.android.widget.PaperButton;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class UserAddCardActivity extends BaseActivity implements  TextWatcher{

    public static final String FRAGMENT_TAG = "UserAddCardFragment";

    @Bind(R.id.ok) PaperButton mOkBtn;
    @Bind(R.id.user_card_type) Spinner mSAddCardType;
    @Bind(R.id.user_card_number) AppCompatEditText mEtUserCardNumber;
    @Bind(R.id.user_card_number_input_layout) TextInputLayout mUserCardNumberInputLayout;
    IDCardModel newCardModel;
    SpinnerWithLabelAdapter cardTypeAdapter;
    public static final int ADD_CARD_REQUEST_CODE = 1;
    int flag;
    IDCardModel cardModel;
    boolean cardSaved = false;
    ArrayList<IDCardModel> cardList = new ArrayList<>();

    @OnClick(R.id.ok) public void saveCard(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, so it goes away whether or not validation passes.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Passing cardModel matters: when it is null (add mode), validateCard also rejects a type
        // already in cardList.
        boolean ret = validateCard(cardModel,mapCardType(mSAddCardType.getSelectedItemPosition()),mEtUserCardNumber);
        if(ret){
            Intent intent = new Intent();
            // Edit mode changes the incoming card object in place and reports isAdd 1. Both
            // branches return it under the key 'cardModel' with result code 3.
            if(cardModel!=null){
                cardModel.cardType = mapCardType(mSAddCardType.getSelectedItemPosition());
                cardModel.cardNumber = mEtUserCardNumber.getText().toString().trim();
                intent.putExtra("cardModel", (Serializable) cardModel);
                intent.putExtra("isAdd",1);
                setResult(3,intent);
            }else{
                // Add mode builds a fresh card with isDefault "F", appends it to cardList and
                // reports isAdd 0.
                newCardModel = new IDCardModel();
                newCardModel.cardType = mapCardType(mSAddCardType.getSelectedItemPosition());
                newCardModel.cardNumber = mEtUserCardNumber.getText().toString().trim();
                newCardModel.isDefault = "F";
                cardList.add(newCardModel);
                intent.putExtra("cardModel", (Serializable) newCardModel);
                intent.putExtra("isAdd",0);
                setResult(3,intent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_card_fragment);
        initToolbar();
        ButterKnife.bind(this);
        // When the intent carries no 'type_color' extra, 10 is passed.
        applyTypeColor(getIntent().getIntExtra("type_color", 10));
        cardModel = (IDCardModel)getIntent().getSerializableExtra("cardModel");
        getSupportActionBar().setTitle(cardModel==null?getString(R.string.add_card):getString(R.string.user_edit_card));
        // cardList is replaced by the caller's 'cardListNew' list, which is what the
        // duplicate-type check in validateCard scans.
        cardList = getIntent().getParcelableArrayListExtra("cardListNew");
        flag = getIntent().getIntExtra("flag",0);
        cardTypeAdapter = new SpinnerWithLabelAdapter(this,"",getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSAddCardType.setAdapter(cardTypeAdapter);
        // When editing, the spinner is preselected from the card type: type 9 shows at position 6,
        // other types above 6 show at position 0, and the rest use the type itself as the
        // position. For example, type 9 selects position 6, and on save mapCardType(6) turns it
        // back into 9.
        if(cardModel!=null){
            mEtUserCardNumber.setText(cardModel.cardNumber);
            if(cardModel.cardType == 9){
                mSAddCardType.setSelection(6);
            }else{
                if(cardModel.cardType >6){
                    mSAddCardType.setSelection(0);
                }else{
                    mSAddCardType.setSelection(cardModel.cardType);
                }
            }
        }
    }

    // Spinner position 6 stands for card type 9
    public int mapCardType(int cardType){
        // Every other position is returned unchanged as the type code; for example, position 2
        // gives type 2.
        return cardType == 6?9:cardType;
    }

    /**
     * In add mode, the first card in cardList with the same type ends the check at once: it shows
     * a snackbar on the content view and returns false before the number is examined. Otherwise
     * each failed number check sets an error on the input layout and makes the result false.
     */
    public boolean validateCard(IDCardModel objCardModel, int cardType, AppCompatEditText etCardNumber){
        boolean ret = true;
        String cardNumber = etCardNumber.getText().toString().trim();
        if(objCardModel==null){
            for(IDCardModel obj: cardList) {
                if (obj.cardType == cardType) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.card_type_label_error));
                    return false;
                }
            }
        }
        if (cardNumber.equals("")) {
            mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber));
            ret = false;
        }else {
            // Type 0 is checked by IdCardHelper. A non-empty returned message is shown as the
            // error, and a ParseException shows a generic error instead. Any other type only needs
            // at least 6 characters, so "12345" fails and "123456" passes.
            if(cardType==0) {
                try {
                    String strIdCardErrorMsg = IdCardHelper.validateIdCard(cardNumber);
                    if (!"".equals(strIdCardErrorMsg)) {
                        mUserCardNumberInputLayout.setError(strIdCardErrorMsg);
                        ret = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error));
                    ret = false;
                }
            }else{
                if(cardNumber.length()<6) {
                    mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error1));
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the input-layout error once the text is non-empty and the number field has focus,
        // so an old error disappears as the user types.
        if (s.length() > 0) {
            if (mEtUserCardNumber.hasFocus()) mUserCardNumberInputLayout.setError(null);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
