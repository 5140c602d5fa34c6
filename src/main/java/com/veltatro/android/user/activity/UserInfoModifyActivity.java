/*
 * Edits the signed-in user's own profile and saves it through AccountLoader, which both loads the
 * company's cost centres and sends the update. The form is filled from the cached user at once but
 * stays hidden until the cost-centre load succeeds. ID cards are added and edited on
 * UserAddCardActivity and kept in a local list that every change redraws, each row finding its
 * card by an index tag. A save validates the fields in a fixed order, sends them, and only on
 * success writes them into the cached user before closing.
 */
package com.veltatro.android.user.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.UpdatePersonalInformation;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.fragment.PassengerEditFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.user.change.AccountLoader;
import com.syvovio.android.util.NameValidator;
import com.veltatro.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * The user's own details: Chinese and English name, birthday, e-mail, default cost center and ID
 * cards. The company's cost centers are loaded first (AccountLoader); submit sends the details
 * with UpdatePersonalInformation, puts them into the cached user and returns result code 9, on
 * which the "Me" page reloads the name from the cache.
 */
public class UserInfoModifyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.user_name_title) TextView userNameTitle;
    @Bind(R.id.user_passenger_name) AppCompatEditText userName;
    @Bind(R.id.user_birthday) TextView mBirthDay;
    @Bind(R.id.user_first_en_name) AppCompatEditText mEnName;
    @Bind(R.id.email) AppCompatEditText eMail;
    @Bind(R.id.default_cost_center) TextView defaultCostCenter;
    @Bind(R.id.card_type_list) LinearLayout cardLayoutList;
    @Bind(R.id.loading_layout) View mLoadingView;
    @Bind(R.id.error_layout) LinearLayout mErrorLayout;
    @Bind(R.id.error_text) TextView mErrorText;
    @Bind(R.id.retry_text) TextView mRetryText;
    @Bind(R.id.scroll_view) ScrollView scrollView;
    @Bind(R.id.user_passenger_name_input_layout) TextInputLayout mUserPassengerNameInputLayout;
    @Bind(R.id.null_view) View nullView;

    UserInfoResponse userInfo;
    /**
     * One loader serves both the cost-centre load and the save, and it has a single callback
     * field, so each caller sets its own callback right before starting the call it belongs to.
     */
    AccountLoader accountLoader;
    /**
     * A list separate from userInfo.cardList: adding and removing cards leaves the cached list as
     * it was until a successful save replaces it.
     */
    ArrayList<IDCardModel> cards = new ArrayList<IDCardModel>();
    /**
     * Null until the user's default is found among the loaded items or one is picked; submit then
     * falls back to the cached default.
     */
    CostCenterSelectItem selectedCostCenter;
    /**
     * "FLAG" of the caller, handed on to the card screen as its "flag".
     */
    int flag;
    /**
     * The card row opened for editing; onActivityResult writes the edited card back there.
     */
    int selectedCardIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_modify_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(R.string.user_modify_info);
        flag = getIntent().getIntExtra("FLAG", 0);
        // The cached user is dereferenced without a check here and throughout, so it must exist
        // when the screen opens.
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        accountLoader = new AccountLoader();
        // The form is filled before loading starts and simply stays hidden behind the loading view
        // until reload succeeds.
        bindUserInfo();
        reload();
    }

    /**
     * Loads the company's cost centers; the form shows once they are there, the error layout with
     * its retry text when they fail.
     */
    @OnClick(R.id.retry_text)
    public void reload() {
        // Shows only the loading view, both on the first load and on every retry.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        accountLoader.callback = new AccountLoader.AccountCallback() {
            @Override
            public void onResult(boolean success, String message) {
                mLoadingView.setVisibility(View.GONE);
                if (success) {
                    scrollView.setVisibility(View.VISIBLE);
                    // The default cost centre can only be named once the company's items have
                    // arrived.
                    showDefaultCostCenter();
                } else {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mErrorText.setText(message);
                }
            }
        };
        accountLoader.loadCorpCost(userInfo.corpID);
    }

    private void bindUserInfo() {
        userNameTitle.setText(R.string.names);
        userName.setText(userInfo.userName);
        // The English name shows surname first, as the passenger form does: "ZHANG SAN".
        if (!StringUtils.isEmpty(userInfo.firstName)) {
            // A null lastName becomes empty, so a name with no surname shows as " SAN", whose
            // leading space submit's trim removes.
            mEnName.setText(StringUtils.nullToEmpty(userInfo.lastName) + " " + userInfo.firstName
                    + (StringUtils.isEmpty(userInfo.middleName) ? "" : " " + userInfo.middleName));
        }
        if (!StringUtils.isEmpty(userInfo.birthday)) {
            mBirthDay.setText(userInfo.birthday);
        } else {
            // Without a birthday the text stays empty, which birthDate reads as no date yet.
            mBirthDay.setHint(getString(R.string.birthday_hint));
        }
        eMail.setText(userInfo.userEmail);
        // Cleared first so a second call cannot double the cards.
        cards.clear();
        if (userInfo.cardList != null) {
            for (IDCardModel card : userInfo.cardList) {
                cards.add(card);
            }
        }
        refreshCardList();
    }

    /**
     * Shows the name of the user's default cost center among the first cost group's items.
     */
    private void showDefaultCostCenter() {
        // With no groups loaded there is nothing to match, and selectedCostCenter stays null.
        if (accountLoader.corpCost == null || accountLoader.corpCost.costs.size() == 0) {
            return;
        }
        // Only the first cost group is searched; if several items share the id, the last match
        // wins.
        for (CostCenterSelectItem item : accountLoader.corpCost.costs.get(0).selecteItems) {
            if (item.id == userInfo.defaultCostCenter) {
                selectedCostCenter = item;
                defaultCostCenter.setText(item.itemText);
            }
        }
    }

    public void refreshCardList() {
        cardLayoutList.removeAllViews();
        // The empty placeholder shows when there are no cards and hides otherwise.
        nullView.setVisibility(cards.size() == 0 ? View.VISIBLE : View.GONE);
        // Types 0 to 6 index these labels directly, and 7, 8 or anything above 9 shows the
        // type-error text; e.g. type 2 shows cardTypeNames[2].
        String[] cardTypeNames = getResources().getStringArray(R.array.id_card_type);
        for (int i = 0; i < cards.size(); i++) {
            IDCardModel card = cards.get(i);
            View v = LayoutInflater.from(this).inflate(R.layout.order_card_type_fix_layout, null, false);
            // The first row hides its top line so the list does not start with a divider.
            if (i == 0) {
                v.findViewById(R.id.line_top_view).setVisibility(View.GONE);
            }
            View deleteLayout = v.findViewById(R.id.delete_btn);
            // Both the delete button and the info area carry the row index as tag for onClick;
            // because every change rebuilds the list, the tags always match current positions.
            deleteLayout.setTag(i);
            deleteLayout.setOnClickListener(this);
            View infoLayout = v.findViewById(R.id.card_info_layout111);
            infoLayout.setTag(i);
            infoLayout.setOnClickListener(this);
            ((TextView) v.findViewById(R.id.user_card_number)).setText(card.cardNumber);
            // Same labels as the passenger form: type 9 is the seventh label.
            ((TextView) v.findViewById(R.id.card_type_name)).setText(card.cardType == 9 ? cardTypeNames[6]
                    : card.cardType > 6 ? getString(R.string.type_error) : cardTypeNames[card.cardType]);
            cardLayoutList.addView(v);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_info_layout111:
                // Remembered for onActivityResult, which writes the edited type and number back
                // into this card.
                selectedCardIndex = (int) v.getTag();
                Intent intent = new Intent(this, UserAddCardActivity.class);
                // The card being edited and the whole list go along, together with the caller's
                // flag.
                intent.putExtra("cardModel", (Parcelable) cards.get(selectedCardIndex));
                intent.putExtra("cardListNew", cards);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, UserAddCardActivity.REQUEST_CODE);
                break;
            case R.id.delete_btn:
                // The int cast picks remove(int index) rather than remove(Object); later cards
                // shift up, e.g. removing index 1 of three moves the old index 2 to 1, and the
                // rebuild retags the rows to match.
                cards.remove((int) v.getTag());
                refreshCardList();
                break;
        }
    }

    @OnClick(R.id.add_card_float_button)
    public void addCard() {
        // No cardModel extra, unlike editing a row; the screen's result is added as a new card.
        Intent intent = new Intent(this, UserAddCardActivity.class);
        intent.putExtra("cardListNew", cards);
        intent.putExtra("flag", flag);
        startActivityForResult(intent, UserAddCardActivity.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with data counts, and the request code is not checked; a cancelled
        // card screen changes nothing.
        if (data != null && resultCode == 3) {
            IDCardModel card = (IDCardModel) data.getSerializableExtra("cardModel");
            // "isAdd" 1 is an edited card, 0 a new one (UserAddCardActivity).
            if (data.getIntExtra("isAdd", 0) == 1) {
                // Only type and number are copied into the existing card at selectedCardIndex; its
                // other fields stay as they were.
                cards.get(selectedCardIndex).cardType = card.cardType;
                cards.get(selectedCardIndex).cardNumber = card.cardNumber;
            } else {
                cards.add(card);
            }
            refreshCardList();
        }
    }

    @OnClick(R.id.user_birthday_layout)
    public void birthDate() {
        // The picker opens on 1 January 1980 unless a birthday is shown; month 0 is January
        // because the picker counts months from 0.
        int year = 1980;
        int month = 0;
        int day = 1;
        if (!StringUtils.isEmpty(mBirthDay.getText().toString())) {
            // The shown text is parsed back, e.g. "1990-07-15" opens the picker at 1990, month 6,
            // day 15.
            DateTime birthday = new DateTime(mBirthDay.getText().toString());
            year = birthday.getYear();
            month = birthday.getMonth() - 1;
            day = birthday.getDay();
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's months start at 0: 2001, 2, 5 is "2001-03-05".
                month = month + 1;
                // Month and day below 10 get a leading zero, e.g. 3 and 5 become "03" and "05",
                // keeping the yyyy-MM-dd shape that birthDate parses and submit sends.
                mBirthDay.setText(year + "-" + (month >= 10 ? month + "" : "0" + month) + "-"
                        + (day < 10 ? "0" + day : day + ""));
            }
        }, year, month, day).show();
    }

    @OnClick(R.id.default_cost_center_layout)
    public void setDefaultCost() {
        // With no cost centres loaded the user gets a hint instead of an empty list.
        if (accountLoader.corpCost == null || accountLoader.corpCost.costs.size() == 0) {
            DialogHelper.showSnackbarRes(getSnackbarView(), R.string.select_costCenter_hint);
            return;
        }
        final ArrayList<CostCenterSelectItem> items = accountLoader.corpCost.costs.get(0).selecteItems;
        // names runs parallel to items, so the dialog's position indexes straight back into items.
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).itemText;
        }
        DialogHelper.createListDialog(this, R.string.select_costCenter_hint, names, new DialogHelper.ListItemSelectListener() {
            @Override
            public void onItemSelected(int position, String item) {
                selectedCostCenter = items.get(position);
                defaultCostCenter.setText(item);
            }
        }).show();
    }

    @OnClick(R.id.passenger_submit_btn)
    public void submit() {
        // The old name error is cleared so only this attempt's first failure shows.
        mUserPassengerNameInputLayout.setError(null);
        String name = userName.getText().toString().trim();
        String enName = mEnName.getText().toString().trim();
        String email = eMail.getText().toString().trim();
        // Checks run in order and stop at the first failure: Chinese name, English name, e-mail,
        // then at least one card.
        if (StringUtils.isEmpty(name)) {
            mUserPassengerNameInputLayout.setError(getString(R.string.tip_input_name));
            return;
        }
        String error = NameValidator.validateChineseName(this, name, PassengerEditFragment.MODE_PASSENGER);
        // Any message from the validator blocks the save and shows under the name field.
        if (!error.equals("")) {
            mUserPassengerNameInputLayout.setError(error);
            return;
        }
        // "ZHANG SAN MING": the surname first, then the given name and a middle name.
        String lastName = "";
        String firstName = "";
        String middleName = "";
        if (!StringUtils.isEmpty(enName)) {
            error = NameValidator.validateEnglishName(enName, PassengerEditFragment.MODE_PASSENGER);
            ArrayList<String> parts = new ArrayList<String>();
            // Splitting on single spaces leaves empty pieces where spaces repeat; they are
            // dropped, so "ZHANG  SAN" still gives two parts.
            for (String part : enName.split(" ")) {
                if (!part.equals("")) {
                    parts.add(part);
                }
            }
            // Even a name the validator accepts needs at least two parts, so a single word such as
            // "ZHANG" is refused.
            if (error.equals("") && parts.size() < 2) {
                error = getString(R.string.first_and_middle_no_space);
            }
            if (!error.equals("")) {
                mEnName.setError(error);
                mEnName.requestFocus();
                return;
            }
            // Parts beyond the third are not sent; an empty English name sends all three names as
            // empty strings.
            lastName = parts.get(0);
            firstName = parts.get(1);
            middleName = parts.size() > 2 ? parts.get(2) : "";
        }
        // E-mail may be left empty; only a non-empty one has to look like an address.
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            eMail.setError(getString(R.string.email_error));
            eMail.requestFocus();
            return;
        }
        // The profile cannot be saved without at least one ID card.
        if (cards.size() == 0) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.card_type_label_error1));
            messageDialogFragment.show(getFragmentManager(), "");
            return;
        }

        final UpdatePersonalInformation request = new UpdatePersonalInformation();
        request.userName = name;
        request.firstName = firstName;
        request.middleName = middleName;
        request.lastName = lastName;
        // Gender and country are not on this form and go back as cached.
        request.gender = userInfo.gender;
        request.country = userInfo.country;
        request.birthday = mBirthDay.getText().toString();
        request.email = email;
        // A picked or matched cost centre wins; otherwise the cached default is sent unchanged.
        request.defaultCostCenter = selectedCostCenter != null ? selectedCostCenter.id : userInfo.defaultCostCenter;
        request.idCardList = cards;

        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        // Replaces the callback reload set, so the update's result arrives here.
        accountLoader.callback = new AccountLoader.AccountCallback() {
            @Override
            public void onResult(boolean success, String message) {
                // On failure the dialog shows the server's message, or a generic one when it is
                // empty, and the form stays for another try.
                if (!success) {
                    dialog.showError(StringUtils.isEmpty(message) ? getString(R.string.save_failed) : message);
                    return;
                }
                // The cached user changes only after the server has accepted the update, so a
                // failed save leaves the cache as it was.
                userInfo.userName = request.userName;
                userInfo.firstName = request.firstName;
                userInfo.middleName = request.middleName;
                userInfo.lastName = request.lastName;
                userInfo.birthday = request.birthday;
                userInfo.userEmail = request.email;
                userInfo.defaultCostCenter = request.defaultCostCenter;
                userInfo.cardList = cards;
                ResponseCache.getInstance().putUserInfo(getApplicationContext(), userInfo);
                dialog.showSuccess(getString(R.string.save_success));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // The result and finish wait until the success dialog is dismissed, so the
                        // user sees the confirmation first.
                        setResult(9);
                        finish();
                    }
                });
            }
        };
        accountLoader.updateAccount(request);
    }
}
