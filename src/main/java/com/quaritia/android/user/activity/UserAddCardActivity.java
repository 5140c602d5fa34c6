/*
 * Lets the user enter a new identity document or edit one passed in, then hands the card back to
 * the calling screen. onCreate reads the card to edit, the existing card list and a colour from
 * the launching Intent. It then fills the type spinner and, when editing, preselects the card's
 * number and type. OK runs saveCard, which hides the keyboard, calls validateCard and, on success,
 * finishes with result code 3 and the card in the cardModel extra. toCardTypeCode turns spinner
 * position 6 into code 9 and keeps every other position as its own code.
 */
package com.quaritia.android.user.activity;

import android.content.Context;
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

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.IdCardHelper;
import com.quaritia.android.user.adapter.SpinnerLabelAdapter;
import com.quaritia.android.widget.PaperButton;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class UserAddCardActivity extends BaseActivity implements TextWatcher {

    public final static String FRAGMENT_TAG = "UserAddCardFragment";
    public static final int REQUEST_ADD_CARD = 0x1;
    SpinnerLabelAdapter mCardTypeAdapter;
    @Bind(R.id.ok)
    PaperButton mOkBtn;
    @Bind(R.id.user_card_type)
    Spinner mSAddCardType;
    @Bind(R.id.user_card_number)
    AppCompatEditText mEtUserCardNumber;
    @Bind(R.id.user_card_number_input_layout)
    TextInputLayout mUserCardNumberInputLayout;
    IDCardModel mNewCardModel;
    boolean mCardSaved = false;
    /**
     * A null value means a new card is being added. That choice sets the title, skips
     * preselection, enables the duplicate-type check in validateCard and picks the add branch in
     * saveCard.
     */
    IDCardModel mCardModel;
    /**
     * This list is replaced in onCreate by the cardListNew extra, which validateCard scans for a
     * repeated type.
     */
    ArrayList<IDCardModel> mCardList = new ArrayList<>();

    int mFlag;

    @OnClick(R.id.ok)
    public void saveCard(View view) {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        //判断证件有效性
        if (validateCard(mCardModel, toCardTypeCode(mSAddCardType.getSelectedItemPosition()), mEtUserCardNumber)) {
            Intent intent = new Intent();
            // Editing updates the passed-in card in place with the chosen code and the trimmed
            // number, leaves isDefault untouched, and returns the card with isAdd 1.
            if (mCardModel != null) {
                mCardModel.cardType = toCardTypeCode(mSAddCardType.getSelectedItemPosition());
                mCardModel.cardNumber = mEtUserCardNumber.getText().toString().trim();
                intent.putExtra("cardModel", (Serializable) mCardModel);
                intent.putExtra("isAdd", 1);
                setResult(3, intent);
            } else {
                // Adding creates a card with isDefault "F", appends it to mCardList and returns it
                // with isAdd 0.
                mNewCardModel = new IDCardModel();
                mNewCardModel.cardType = toCardTypeCode(mSAddCardType.getSelectedItemPosition());
                mNewCardModel.cardNumber = mEtUserCardNumber.getText().toString().trim();
                mNewCardModel.isDefault = "F";
                mCardList.add(mNewCardModel);
                intent.putExtra("cardModel", (Serializable) mNewCardModel);
                intent.putExtra("isAdd", 0);
                setResult(3, intent);
            }
            this.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0)
            if (mEtUserCardNumber.hasFocus()) {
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
        int typeColor = getIntent().getIntExtra("type_color", 10);
        applyTypeColor(typeColor);
        mCardModel = (IDCardModel) getIntent().getSerializableExtra("cardModel");
        getSupportActionBar().setTitle(mCardModel == null ? getString(R.string.add_card) : getString(R.string.user_edit_card));
        mCardList = getIntent().getParcelableArrayListExtra("cardListNew");
        mFlag = getIntent().getIntExtra("flag", 0);
        mCardTypeAdapter = new SpinnerLabelAdapter(this, "", getResources().getStringArray(R.array.id_card_type));
        mCardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSAddCardType.setAdapter(mCardTypeAdapter);
        // Stored codes map back to spinner positions in three ways. Code 9 selects position 6. Any
        // other code above 6, such as 7, falls back to position 0. Codes 0 to 6 select the
        // position with the same number, so code 2 selects position 2.
        if (mCardModel != null) {
            mEtUserCardNumber.setText(mCardModel.cardNumber);
            if (mCardModel.cardType == 9) {
                mSAddCardType.setSelection(6);
            } else if (mCardModel.cardType > 6) {
                mSAddCardType.setSelection(0);
            } else {
                mSAddCardType.setSelection(mCardModel.cardType);
            }
        }
    }

    /**
     * Position 6 gives code 9, and every other position gives itself, so position 3 gives 3.
     */
    public int toCardTypeCode(int type) {
        //列表第7项（位置6）对应证件类型9
        if (type == 6) {
            return 9;
        } else {
            return type;
        }
    }

    /**
     * Returns true only when the number passes the checks for its type. Each false return first
     * shows the reason, as a snackbar for a duplicate type and as the input layout's error
     * otherwise.
     */
    public boolean validateCard(IDCardModel editCardModel, int newCardType, AppCompatEditText cardNumber) {
        String cardNumberStr = cardNumber.getText().toString().trim();
        // Only when adding, a type code already present in mCardList is refused. Edits skip this
        // check.
        if (editCardModel == null) {
            for (IDCardModel cardModel : mCardList) {
                if (cardModel.cardType == newCardType) {
                    DialogHelper.showSnackbar(this.getWindow().getDecorView().findViewById(android.R.id.content), this.getString(R.string.card_type_label_error));
                    return false;
                }
            }
        }
        if (cardNumberStr.equals("")) {
            mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber));
            return false;
        } else {
            // Code 0 goes through IdCardHelper.checkIdCardNumber, and any non-empty message it
            // returns is shown as the error. A ParseException from it gets a generic
            // invalid-number message.
            if (newCardType == 0) {
                try {
                    String message = IdCardHelper.checkIdCardNumber(cardNumberStr);
                    if (!"".equals(message)) {
                        mUserCardNumberInputLayout.setError(message);
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error));
                    return false;
                }
            } else {
                // Every other type only needs at least 6 characters after trimming, so "12345" is
                // refused and "123456" passes.
                if (cardNumberStr.length() < 6) {
                    mUserCardNumberInputLayout.setError(getString(R.string.input_cardNumber_error1));
                    return false;
                }
            }
        }
        return true;
    }
}
