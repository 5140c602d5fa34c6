/*
 * Edits one passenger of a flight order: the name in Chinese or English form, the mobile phone,
 * the birthday, a list of identity cards with one default, and a cost center. setPassenger must
 * run before the view is created, because onViewCreated fills the form from the chosen
 * PassengerState entry and reads the presenter's flight info. Card rows are rebuilt from cardList
 * after every change. Card edits come back from UserAddCardActivity through onActivityResult, and
 * cost centers arrive as bus events. On submit, validateForm and validateCard check the fields and
 * write name parts into the person. savePassenger then copies the form into that same object and
 * either reports straight to the SaveCallback for employees or sends it to the account API first.
 */
package com.quaritia.android.flight.detail;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.common.activity.SelectGroupOrderActivity;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.IdCardHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.UserAddCardActivity;
import com.quaritia.android.user.adapter.SpinnerLabelAdapter;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.InputValidator;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

/**
 * Serves as the click listener for the form buttons and for each card row, telling them apart by
 * view id and reading a row's position from the view's tag. It is also the listener of the
 * name-type spinner.
 */
public class ModifyPassengerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;
    private static final int MODE_THIRD = 3;

    public static final String FRAGMENT_TAG = "FlightModifyPassengerFragment";
    private int pendingCount = 0;

    /**
     * Called after a save completes, either locally for employees or after the server replies;
     * isNew carries the fragment's isNewPassenger value.
     */
    public interface SaveCallback {
        void onSaveResult(boolean isNew);
    }

    public static final int MODE_NONE = 0;

    public static final int MODE_EDIT = 1;

    /**
     * When a remote save succeeds, flag is compared with this value, and a new passenger is added
     * to the shared list only when flag differs from it.
     */
    public static final int MODE_ADD = 2;

    TextInputLayout nameInputLayout;

    EditText nameEdit;

    TextInputLayout phoneInputLayout;

    EditText cardNumberEdit;

    TextView birthdayText;

    View birthdayLayout;

    EditText phoneEdit;

    PaperButton submitButton;

    LinearLayout cardTypeList;

    ImageView addCardView;

    TextView addCardHint;

    Spinner nameTypeSpinner;

    View costCenterLayout;

    TextView costCenterText;

    LinearLayout insuranceList;

    TextView mustBuyTip;

    /**
     * While this switch is on, validateForm requires a valid mobile number. Its state is mirrored
     * in massageChecked and stored in person.canCancel.
     */
    SwitchCompat massageSwitch;

    View insuranceInfoView;

    /**
     * Supplied by setPassenger. updateCostCenterVisibility reads its flightInfo, so it must be set
     * before onViewCreated runs.
     */
    FlightFillOrderPresenter flightModel;
    SaveCallback saveCallback;

    /**
     * The same object held in PassengerState.passengers, so validation and saving write straight
     * into the shared list, even before a remote save answers.
     */
    PersonModel person;

    /**
     * Starts as the person's cost center and is replaced by bus events. savePassenger writes it
     * back to the person only when it is not null.
     */
    GetCostCenterModel costCenter;

    /**
     * Holds the passenger position from setPassenger, which is sent to the cost-center picker as
     * pos. Tapping a card row overwrites it with that card's position, and onActivityResult then
     * updates that card.
     */
    int selectedIndex;

    SpinnerLabelAdapter cardTypeAdapter;


    /**
     * Reassigned for each inflated row in refreshCardList, so after a refresh these refer to the
     * last row's views.
     */
    RadioButton selectCardRadio;
    View radioLayout;
    IDCardModel defaultCard;
    /**
     * Working list of the passenger's cards; isDefault is "T" or "F". Every path that sets a
     * default first clears all the others, so at most one card is "T".
     */
    ArrayList<IDCardModel> cardList = new ArrayList<>();
    /**
     * Number of cards the person had when the form was filled.
     */
    int cardCount = 0;
    /**
     * Set by the date picker or by a successful validateCard run, which takes it from the ID
     * number for card type 0 and from the birthday field otherwise; savePassenger copies it into
     * the person.
     */
    String birthday;
    /**
     * Reset by each validateCard call. surname and givenName are filled by splitting an English
     * name on its slash.
     */
    String givenName = "";
    String placeholderName = "";
    String surname = "";
    /**
     * Passed to UserAddCardActivity and to the name validators. refreshCardList lets the default
     * card's type pick the name type only while flag is 0, and remote saves compare it with
     * MODE_ADD.
     */
    int flag = 0;
    /**
     * Passed to the SaveCallback. After a successful remote save with flag other than MODE_ADD, it
     * also makes the person take the server id and join PassengerState.passengers.
     */
    boolean isNewPassenger = false;
    /**
     * Follows the spinner, true for position 0. savePassenger uses it to choose which name fields
     * to write and stores it as person.canSelect.
     */
    boolean isChineseName = true;
    /**
     * True only when the cached user info has accessLevel 1; it decides how showFieldError reports
     * name errors for employees.
     */
    boolean hasAdminAccess = false;
    private boolean hasChanged = false;
    boolean massageChecked = true;
    /**
     * Name texts remembered for each spinner choice, so switching between Chinese and English
     * swaps the field contents instead of losing what was typed.
     */
    String chineseName = "";
    String cachedEnglishName = "";
    /**
     * Stops the first spinner callback from saving the field's initial text as a name for the
     * other language.
     */
    boolean isFirstSelection = true;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rdbtn_layout:
                // The tag is the row position set by refreshCardList. Clearing every card first
                // leaves a single default.
                int position = (int) v.getTag();
                for (IDCardModel c : cardList) {
                    c.isDefault = "F";
                }
                cardList.get(position).isDefault = "T";
                refreshCardList();
                break;
            case R.id.delete_btn:
                int index = (int) v.getTag();
                // index is an int, so this removes by position. If the removed card was the
                // default, none is default until the user picks one, and validateForm then stops
                // the save with the select-a-card message.
                cardList.remove(index);
                if (cardList.size() == 0) {
                    addCardHint.setVisibility(View.VISIBLE);
                }
                refreshCardList();
                break;
            case R.id.user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.add_card_view:
                // Request code 1 serves both adding and editing. onActivityResult does not check
                // it and tells the two cases apart by the returned isAdd extra.
                Intent intent1 = new Intent(this.getActivity(), UserAddCardActivity.class);
                intent1.putExtra("cardListNew", cardList);
                intent1.putExtra("flag", flag);
                intent1.putExtra("type_color", 10);
                startActivityForResult(intent1, 1);
                break;
            case R.id.cost_center_info_layout:
                openCostCenterPicker();
                break;
            case R.id.passenger_submit_btn:
                // getChildCount() - 1 < 0 holds only when no card rows are shown, meaning the list
                // was empty at the last refresh.
                if (cardTypeList.getChildCount() - 1 < 0) {
                    MessageDialogFragment2 dialog = new MessageDialogFragment2();
                    dialog.setMessage(getString(R.string.card_type_label_error1));
                    dialog.show(getFragmentManager(), "");
                } else {
                    // validateForm also writes name parts into the person, so it has to run before
                    // savePassenger builds the insurance title from them.
                    if (validateForm()) {
                        savePassenger();
                    }
                }

                break;

            case R.id.card_info_layout111:
                // Remembers which card is being edited, so the result can be written back into
                // that position.
                selectedIndex = (int) v.getTag();
                IDCardModel idCard = cardList.get(selectedIndex);
                Intent intent = new Intent(this.getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardModel", (Parcelable) idCard);
                intent.putExtra("cardListNew", cardList);
                intent.putExtra("flag", flag);
                intent.putExtra("type_color", 10);
                startActivityForResult(intent, 1);
        }

    }

    /**
     * No result is requested here. The fragment's cost center changes only in
     * onCostCenterReceived, which handles GetCostCenterModel events from the bus.
     */
    public void openCostCenterPicker() {

        Intent intent = new Intent(this.getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos", selectedIndex);
        startActivity(intent);
    }


    /**
     * The phone is checked when the switch is on or any number was typed: an empty field fails
     * with one message and a number rejected by isValidMobile with another. Every default card
     * then goes through validateCard, and the first failure stops the check. If no card is
     * default, a dialog asks for one. Returns true only when all of these pass.
     */
    public boolean validateForm() {
        if (massageSwitch.isChecked() || !StringHelper.isEmpty(phoneEdit.getText().toString().trim())) {
            if (StringHelper.isEmpty(phoneEdit.getText().toString().trim())) {
                phoneInputLayout.requestFocus();
                phoneInputLayout.setError(getString(R.string.mobile_error1));
                return false;
            } else {
                if (!StringHelper.isValidMobile(phoneEdit.getText().toString().trim())) {
                    phoneInputLayout.requestFocus();
                    phoneInputLayout.setError(getString(R.string.mobile_error2));
                    return false;
                }
            }
        }
        boolean hasDefaultCard = false;
        for (IDCardModel card : cardList) {
            if (card.isDefault.equals("T")) {
                if (validateCard(card)) {
                    hasDefaultCard = true;
                } else {
                    return false;
                }

            }
        }

        if (!hasDefaultCard) {
            MessageDialogFragment2 dialog = new MessageDialogFragment2();
            dialog.setMessage(getString(R.string.select_a_card));
            dialog.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flight_modify_passenger, container, false);
        addCardHint = (TextView) v.findViewById(R.id.add_card);
        // The hint shows while no cards exist; onActivityResult hides it once a card is added.
        if (cardList.size() == 0) {
            addCardHint.setVisibility(View.VISIBLE);
        }
        nameEdit = (AppCompatEditText) v.findViewById(R.id.user_passenger_name);
        nameInputLayout = (TextInputLayout) v.findViewById(R.id.user_passenger_name_input_layout);
        nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
        phoneInputLayout = (TextInputLayout) v.findViewById(R.id.user_passenger_phone_input_layout);
        cardNumberEdit = (EditText) v.findViewById(R.id.user_card_number);
        birthdayText = (TextView) v.findViewById(R.id.user_birthday);
        birthdayLayout = v.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        phoneEdit = (AppCompatEditText) v.findViewById(R.id.user_passenger_phone);
        submitButton = (PaperButton) v.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);
        cardTypeList = (LinearLayout) v.findViewById(R.id.card_type_list);
        addCardView = (ImageView) v.findViewById(R.id.add_card_view);
        addCardView.setOnClickListener(this);
        nameTypeSpinner = (Spinner) v.findViewById(R.id.name_type_spinner);
        submitButton.setColor(getResources().getColor(R.color.blue));
        costCenterLayout = v.findViewById(R.id.cost_center_info_layout);
        costCenterLayout.setOnClickListener(this);
        costCenterText = (TextView) v.findViewById(R.id.cost_center_info);
        insuranceList = (LinearLayout) v.findViewById(R.id.flight_insurance_list);
        mustBuyTip = (TextView) v.findViewById(R.id.must_buy_tip);
        massageSwitch = (SwitchCompat) v.findViewById(R.id.massage_switch);

        insuranceInfoView = v.findViewById(R.id.insurance_info);

        insuranceInfoView.setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so cost-center events reach the
        // fragment only while its views exist.
        Bus.getDefault().register(this);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns no data leaves the card list unchanged.
        if (data != null) {

            IDCardModel idCard = (IDCardModel) data.getSerializableExtra("cardModel");
            // When isAdd equals 1, the returned card's type and number replace those of the card
            // at selectedIndex. Any other value appends the returned card as the only default.
            int isAdd = (Integer) data.getSerializableExtra("isAdd");

            if (isAdd == 1) {
                cardList.get(selectedIndex).cardType = idCard.cardType;
                cardList.get(selectedIndex).cardNumber = idCard.cardNumber;
            } else {
                for (IDCardModel c : cardList) {
                    c.isDefault = "F";
                }
                idCard.isDefault = "T";
                cardList.add(idCard);
            }
            if (cardList.size() != 0)
                addCardHint.setVisibility(View.GONE);
            refreshCardList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.cardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "",
                getResources().getStringArray(R.array.name_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        nameTypeSpinner.setAdapter(cardTypeAdapter);
        // The listener is attached before the setSelection calls below, so those selections go
        // through onItemSelected and swap the cached names into the field.
        nameTypeSpinner.setOnItemSelectedListener(this);

        if (person != null) {
            UserInfoResponse cachedUserInfo = ResponseCache.getInstance().loadUserInfo(this.getActivity().getApplicationContext());
            // Without cached user info, admin access stays false.
            hasAdminAccess = cachedUserInfo != null && cachedUserInfo.accessLevel == 1;
            if (person.birthday != null && !person.birthday.equals("") && person != null) {
                birthdayText.setText(person.birthday);
            } else {
                birthdayText.setHint(getString(R.string.birthday_hint));
            }
            // Fills chineseName and cachedEnglishName before the spinner is set, so onItemSelected
            // has both names ready.
            initNamesFromPerson();
            Log.e("model.isUserCNName=====", "" + person.canSelect);
            if (person.canSelect) {
                nameTypeSpinner.setSelection(0);
                nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
                this.isChineseName = true;
            } else {
                nameTypeSpinner.setSelection(1);
                nameInputLayout.setHint(getString(R.string.en_name));
                this.isChineseName = false;
            }
            // The field first shows insuranceTitle. When firstName exists it is replaced by
            // "lastName/firstName" with the middle name after a space; for example, "LI", "MING"
            // and "A" give "LI/MING A".
            nameEdit.setText(person.insuranceTitle);
            phoneEdit.setText(person.mobilePhone);
            if (!StringHelper.nullToEmpty(person.firstName).equals("")) {
                String name = "";
                if (!StringHelper.nullToEmpty(person.middleName).equals(""))
                    name = StringHelper.nullToEmpty(person.lastName) + "/" + StringHelper.nullToEmpty(person.firstName) + " " + StringHelper.nullToEmpty(person.middleName);
                else
                    name = StringHelper.nullToEmpty(person.lastName) + "/" + StringHelper.nullToEmpty(person.firstName);
                nameEdit.setText(name);
            }
            if (person.cardList != null && person.cardList != null) {
                cardCount = person.cardList.size();
                loadCardsFromPerson();
            }
            // Checked before its listener is attached, so massageChecked is assigned directly here
            // and then kept in step by the listener.
            massageSwitch.setChecked(person.canCancel);
            massageChecked = person.canCancel;
            massageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    massageChecked = isChecked;
                }
            });
            this.costCenter = person.costCenterModel;
            // When flag is 0, this may move the spinner again to match the default card's type.
            refreshCardList();
            updateCostCenterVisibility();

        }
    }

    /**
     * Uses the same "lastName/firstName middleName" form as onViewCreated. A cached name stays ""
     * when the person has no firstName or no userName.
     */
    public void initNamesFromPerson() {
        if(!StringHelper.nullToEmpty(person.firstName).equals("")){
            String str = "";
            if (!StringHelper.nullToEmpty(person.middleName).equals(""))
                str = StringHelper.nullToEmpty(person.lastName) + "/" + StringHelper.nullToEmpty(person.firstName) + " " + StringHelper.nullToEmpty(person.middleName);
            else
                str = StringHelper.nullToEmpty(person.lastName) + "/" + StringHelper.nullToEmpty(person.firstName);

            this.cachedEnglishName = str;
        }

        if(!StringHelper.isEmpty(person.userName)) {
            this.chineseName = person.userName;
        }
    }

    /**
     * Requires flightModel. The cost-center row is hidden when the flight does not enable cost
     * centers; otherwise it shows the person's current cost center name, if there is one.
     */
    public void updateCostCenterVisibility() {
        if (!flightModel.flightInfo.costCenterEnabled) {
            costCenterLayout.setVisibility(View.GONE);
        } else {
            if(person!=null){
                if(person.costCenterModel!=null)
                    costCenterText.setText(person.costCenterModel.CostCenterListName);
            }
        }
    }

    /**
     * Appends to cardList without clearing it first.
     */
    public void loadCardsFromPerson() {
        cardList.addAll(person.cardList);
        int def = 0;
        for (IDCardModel c : cardList) {
            if (c.isDefault.equals("T")) {
                def++;
            }
        }
        // Keep only the first card as default when several are marked
        if (def > 1) {
            // For example, the defaults F,T,T become T,F,F: the first card becomes default even
            // when it was not marked.
            for (int i = 0; i < cardList.size(); i++) {
                IDCardModel card = cardList.get(i);
                if (i == 0) {
                    card.isDefault = "T";
                } else {
                    card.isDefault = "F";
                }
            }
        }
    }

    public void refreshCardList() {
        // Every row is removed and inflated again, so after a delete the tags always equal the
        // cards' current positions.
        cardTypeList.removeAllViews();
        for (int i = 0; i < cardList.size(); i++) {
            IDCardModel card = cardList.get(i);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
            selectCardRadio = (RadioButton) v.findViewById(R.id.select_card_rdbtn);
            radioLayout = v.findViewById(R.id.rdbtn_layout);
            radioLayout.setTag(i);
            radioLayout.setOnClickListener(this);
            if (card.isDefault.equals("T")) {
                selectCardRadio.setChecked(true);
                // Card types 0 and 2 pick the Chinese name type, matching the rule in validateCard
                // that these types need a Chinese ID name; other types pick the English form.
                if (flag == 0) {
                    if (card.cardType == 0 || card.cardType == 2) {
                        nameTypeSpinner.setSelection(0);
                        this.isChineseName = true;
                    } else {
                        nameTypeSpinner.setSelection(1);
                    }
                }

            }
            View lineTopView = v.findViewById(R.id.line_top_view);
            // The first row hides its top divider line.
            if (i == 0) {
                lineTopView.setVisibility(View.GONE);
            }
            View deleteBtn = v.findViewById(R.id.delete_btn);
            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);
            TextView cardTypeNameText = (TextView) v.findViewById(R.id.card_type_name);
            TextView cardNoText = (TextView) v.findViewById(R.id.user_card_number);
            View infoLayout = v.findViewById(R.id.card_info_layout111);
            infoLayout.setTag(i);
            infoLayout.setOnClickListener(this);
            cardNoText.setText(card.cardNumber);
            cardTypeNameText.setText(getCardTypeName(card));
            cardTypeList.addView(v);
        }
    }

    /**
     * Type 9 uses label index 6, other values above 6 get an error label, and 0 to 6 index the
     * array directly; for example, type 3 shows array[3].
     */
    public String getCardTypeName(IDCardModel card) {
        String result = "";
        String[] array = getResources().getStringArray(R.array.id_card_type);
        if (card.cardType == 9) {
            result = array[6];
        } else if (card.cardType > 6) {
            result = getString(R.string.type_error);
        } else {
            result = array[card.cardType];
        }
        return result;
    }

    /**
     * Must be called before the fragment's view is created; pos indexes PassengerState.passengers.
     */
    public void setPassenger(int pos, FlightFillOrderPresenter flightModel) {
        this.isNewPassenger = false;
        this.selectedIndex = pos;
        this.person = PassengerState.getInstance().passengers.get(pos);
        this.flightModel = flightModel;
    }


    private void savePassengerRemote() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        ArrayList<PassengerDetail> passengers = new ArrayList<>();
        SavePassengersRequest spr = new SavePassengersRequest();
        PassengerDetail passenger = new PassengerDetail();
        // The request carries the working cardList itself, together with fixed false flags and
        // cost center 0.
        passenger.idCards = cardList;
        passenger.userName = person.userName;
        passenger.firstName = person.firstName;
        passenger.lastName = person.lastName;
        passenger.hasIdCard = false;
        passenger.isDefault = false;
        passenger.birthday = person.birthday;
        passenger.passengerId = person.passengerId;
        passenger.costCenter = 0;
        passenger.mobilePhone = person.mobilePhone;
        passengers.add(passenger);
        spr.passengers = passengers;
        AccountApi.savePassengers(spr)
                .subscribe(new Action1<PidListResponse>() {
                    @Override
                    public void call(PidListResponse pidListResponse) {
                        handleSaveSuccess(pidListResponse);
                    }

                    public void handleSaveSuccess(PidListResponse pidListResponse) {

                        dialog.showSuccess(getString(R.string.save_success));
                        // On this path the first returned id becomes the passengerId and the
                        // person is appended to the shared passenger list; an empty pids list
                        // leaves the id unchanged.
                        if (isNewPassenger && flag != MODE_ADD) {
                            if (pidListResponse.pids != null && pidListResponse.pids.size() > 0)
                                person.passengerId = pidListResponse.pids.get(0);
                            PassengerState.getInstance().passengers.add(person);

                        }
                        if (saveCallback != null) {
                            saveCallback.onSaveResult(isNewPassenger);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleSaveError(throwable);

                    }

                    public void handleSaveError(Throwable throwable) {
                        // Only a RequestErrorThrowable supplies a message, falling back to the
                        // save-failed text when its own message is empty. For other throwables,
                        // error stays "".
                        String error = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            error = ((RequestErrorThrowable) throwable).getMessage();
                            if (StringHelper.isEmpty(error))
                                error = getString(R.string.save_failed);
                        }
                        dialog.showError(error);
                    }
                });
    }

    /**
     * Returns false on the first failed check, after showing an inline error, a tip or a dialog.
     * Along the way it writes userName, or firstName and lastName, into the person, and it sets
     * birthday on success.
     */
    private Boolean validateCard(IDCardModel currentCard) {
        givenName = "";
        placeholderName = "";
        surname = "";
        Boolean check;
        String name = nameEdit.getText().toString().trim();
        if (StringHelper.isEmpty(name)) {
            nameEdit.setError(getString(R.string.tip_input_name));
            nameEdit.requestFocus();
            check = false;
        } else {
            String error = "";

            // Position 0 means a Chinese name: it must pass checkChineseName and then becomes
            // person.userName.
            if (nameTypeSpinner.getSelectedItemPosition() == 0) {
                error = InputValidator.checkChineseName(getActivity(), name, flag);
                if (!error.equals("")) {
                    showFieldError(error, nameEdit);
                    return false;
                } else {
                    person.userName = name;
                }
            }
            // Card types 0 and 2 need a valid ID name whichever name type is selected, so an
            // English name fails here for them.
            if (currentCard.cardType == 0 || currentCard.cardType == 2) {
                if (StringHelper.isValidIdName(name)) {
                    error = InputValidator.checkChineseName(getActivity(), name, flag);
                    if (!error.equals("")) {
                        showFieldError(error, nameEdit);
                        return false;
                    }
                }else{
                    error = getString(R.string.iDCard_and_officers_name);
                    showFieldError(error, nameEdit);
                    return false;
                }
            }
            // Position 1 means an English name in the "surname/given name" form.
            if (nameTypeSpinner.getSelectedItemPosition() == 1) {
                error = InputValidator.checkEnglishName(name, flag);
                if (!error.equals("")) {
                    showFieldError(error, nameEdit);
                    return false;
                }
                error = InputValidator.checkEnglishName(name, flag);
                if (!error.equals("")) {
                    showFieldError(error, nameEdit);
                    return false;
                } else {
                    // English names are entered as "surname/given name"
                    String ns = nameEdit.getText().toString();
                    // For example, "WANG/XIAO MING" gives surname "WANG" and givenName "XIAO
                    // MING". The middle name is cleared because the given part keeps any extra
                    // words.
                    int pos = ns.indexOf("/");
                    surname = ns.substring(0, pos);
                    givenName = ns.substring(pos + 1, ns.length());
                    person.firstName = givenName;
                    person.lastName = surname;
                    person.middleName = null;

                }
            }

            check = true;
            // An empty card number fails below with the input-card-number dialog.
            if (currentCard.cardNumber != null && !currentCard.cardNumber.equals("")) {
                if (currentCard.cardType == 0) {
                    String idn = currentCard.cardNumber;
                    try {
                        String result = IdCardHelper.checkIdCard(idn);
                        if (!"".equals(result)) {
                            MessageDialogFragment2 dialog = new MessageDialogFragment2();
                            dialog.setMessage(result);
                            dialog.show(getFragmentManager(), "");
                            return false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        MessageDialogFragment2 dialog = new MessageDialogFragment2();
                        dialog.setMessage(getString(R.string.input_cardNumber_error));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                    // A birthday typed in the field must equal the one taken from the ID number.
                    // An empty field is accepted, and the birthday then comes from the number
                    // alone.
                    if (!birthdayText.getText().toString().trim().equals("")) {
                        if (!birthdayText.getText().toString().trim().equals(IdCardHelper.getBirthday(idn))) {
                            MessageDialogFragment2 dialog = new MessageDialogFragment2();
                            dialog.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                            dialog.show(getFragmentManager(), "");
                            return false;
                        }
                    }
                    birthday = IdCardHelper.getBirthday(idn);
                } else {
                    // For other card types, the number needs at least six characters and the
                    // birthday must come from the field.
                    if (currentCard.cardNumber.length() < 6) {
                        MessageDialogFragment2 dialog = new MessageDialogFragment2();
                        dialog.setMessage(getString(R.string.input_cardNumber_error1));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                    birthday = birthdayText.getText().toString();
                    if (StringHelper.isEmpty(birthday)) {
                        MessageDialogFragment2 dialog = new MessageDialogFragment2();
                        dialog.setMessage(getString(R.string.no_birthday));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                }
            } else {
                MessageDialogFragment2 dialog = new MessageDialogFragment2();
                dialog.setMessage(getString(R.string.input_cardNumber));
                dialog.show(getFragmentManager(), "");
                check = false;
            }

        }
        return check;
    }

    /**
     * For an employee, when the cached user info does not grant admin access, the error is
     * formatted into a tip message; otherwise it appears inline on the field, which takes focus.
     */
    private void showFieldError(String error, EditText field) {
        if (person.isEmployee && !hasAdminAccess){
            TravelFormValidator.showTip(this.getActivity(),String.format(getString(R.string.tip_employee_name_invalid),error));
        }
        else {
            field.setError(error);
            field.requestFocus();
        }
    }

    private void savePassenger() {

        person.canCancel = massageChecked;
        person.mobilePhone = phoneEdit.getText().toString().trim();
        // For a Chinese name, the field text becomes userName and insuranceTitle. For an English
        // name, insuranceTitle is built from the parts validateCard wrote, for example "LI/MING".
        if (isChineseName) {
            person.userName = nameEdit.getText().toString();
            person.insuranceTitle = nameEdit.getText().toString();
        } else
            person.insuranceTitle = person.lastName+"/"+person.firstName+(person.middleName==null?"":" "+person.middleName);

        person.canSelect = isChineseName;

        // If several cards were default, the last one in the list would be kept. A single card is
        // selected whether or not it is marked default.
        for (IDCardModel card : cardList) {
            if (card.isDefault.equals("T")) {
                person.selectedCard = card;
            }
        }
        if (cardList.size() == 1) {
            person.selectedCard = cardList.get(0);
        }
        person.cardList = cardList;
        // Set by the validateCard run that validateForm just completed.
        person.birthday = birthday;
        if (costCenter != null) {
            person.costCenterModel = costCenter;
        }

        // Employees are saved only in memory and reported at once; other passengers go to the
        // server first.
        if (person.isEmployee) {
            if (saveCallback != null) {
                saveCallback.onSaveResult(isNewPassenger);
            }
            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
        } else {
            savePassengerRemote();
        }
    }

    private void showBirthdayPicker() {
        // A picker with no stored birthday opens at 1 January 1980.
        int year = 1980, month = 1, day = 1;
        if (!birthdayText.getText().toString().equals("")) {
            // date4j reads the "yyyy-MM-dd" text that onDateSet writes.
            DateTime birthdayDate = new DateTime(birthdayText.getText().toString());
            year = birthdayDate.getYear();
            month = birthdayDate.getMonth();
            day = birthdayDate.getDay();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            // The string is not zero-padded, for example "1980-1-1"; SimpleDateFormat's numeric
            // fields still read one-digit months and days.
            myDate = sdf.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cldr = Calendar.getInstance();
        cldr.setTime(myDate);
        cldr.add(Calendar.MONTH, 0);

        // Date.getMonth is zero-based like DatePickerDialog's month, so month 1 becomes 0, which
        // is January.
        int months = cldr.getTime().getMonth();

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                // selectedMonth is zero-based. For example, selectedMonth 2 and selectedDay 5 give
                // "-03-05" after the year.
                int monthValue = selectedMonth + 1;
                String month = monthValue >= 10 ? monthValue + "" : "0" + monthValue;
                String day = selectedDay >= 10 ? selectedDay + "" : "0" + selectedDay;
                birthday = selectedYear + "-" + month + "-" + day;
                birthdayText.setText(birthday);

            }
        }, year, months, day);
        // Passengers must be between 11 and 70 years old
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar minDate = Calendar.getInstance();
        // Day 0 rolls back to the last day of the previous month. With current year Y, the
        // earliest date is therefore 31 December of Y-71 and the latest is 31 December of Y-12,
        // each at the current time of day.
        minDate.set(currentYear - 70, 0, 0);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(currentYear - 11, 0, 0);
        dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.show();
    }

    /**
     * Hides the soft keyboard of the window that the given view belongs to.
     */
    public void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The callback is optional; both save paths check it for null.
     */
    public void setSaveCallback(SaveCallback callback) {
        this.saveCallback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        Log.e("pos====", "" + pos);
        if (pos == 0) {

            // Except on the first callback, the text being left is stored as the name for the
            // language being left, before the other language's cached name is shown.
            if(!isFirstSelection){
                cachedEnglishName = nameEdit.getText().toString();
            }
            nameEdit.setText(chineseName);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;
            isFirstSelection = false;
        } else {
            if(!isFirstSelection){
                chineseName = nameEdit.getText().toString();
            }
            nameEdit.setText(cachedEnglishName);
            nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
            isFirstSelection = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    // Turning one insurance switch on turns the others off
    private void updateInsuranceSwitches(CompoundButton buttonView, boolean isChecked) {
        for (int i = 0; i < insuranceList.getChildCount(); i++) {
            View v = insuranceList.getChildAt(i);
            SwitchCompat insuranceSwitch;
            if (v.findViewById(R.id.insurance_count_switch) != null) ;
            if (isChecked) {
                insuranceSwitch = (SwitchCompat) v.findViewById(R.id.insurance_switch);
                // The switch that was just turned on is left on.
                if (buttonView.isChecked() && buttonView == insuranceSwitch) {

                } else {
                    insuranceSwitch.setChecked(false);
                }
            }
        }
    }

    /**
     * After destruction, the fragment is handed to the application's RefWatcher.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Unregisters before the views are torn down, matching the registration in onCreateView, so no
     * event touches costCenterText after that.
     */
    @Override
    public void onDestroyView() {
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onCostCenterReceived(GetCostCenterModel m) {
        this.costCenter = m;
        costCenterText.setText(m.CostCenterListName);
    }

}
