/*
 * Edits one flight passenger inside the fill-order flow and saves it. loadPassenger must run
 * before the view exists, because onViewCreated reads the chosen PersonModel and the presenter.
 * onViewCreated copies the person's name, phone, birthday, SMS flag, ID cards and cost center into
 * the form; the card rows are rebuilt from the working list `cards` after every change. On submit,
 * validateForm and validateCard check the phone, the name against the default card and the card
 * number. commitPassenger then copies the form back into the person, and either notifies the
 * listener directly for employees or saves through UserApi.
 */
package com.veltatro.android.flight.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.common.activity.SelectGroupOrderActivity;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserAddCardActivity;
import com.veltatro.android.user.adapter.SpinnerLabelAdapter;
import com.veltatro.android.user.service.UserApi;
import com.syvovio.android.util.NameValidator;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

public class FlightModifyPassengerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int VALUE_THREE = 3;

    public static final String TAG = "FlightModifyPassengerFragment";

    /**
     * Values for passengerType. The code compares it with MODE_DEFAULT (0, where the default card
     * drives the name spinner) and with MODE_ADD. It is also sent to UserAddCardActivity as
     * "flag".
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_ADD = 2;


    View insuranceInfoView;
    View rdbtnLayout;

    private int pendingCardIndex = 0;
    int passengerType = MODE_DEFAULT;

    PaperButton submitButton;
    Spinner nameTypeSpinner;
    LinearLayout cardTypeList;
    ImageView addCardView;
    SpinnerLabelAdapter cardTypeAdapter;
    TextView costCenterText;
    PersonModel person;

    PassengerSavedListener listener;

    IDCardModel selectedCard;
    RadioButton selectCardRadio;
    EditText nameEdit;
    EditText cardNumberEdit;
    EditText phoneEdit;
    TextInputLayout nameInputLayout;
    TextInputLayout phoneInputLayout;
    TextView addCardText;
    TextView birthdayText;


    View birthdayLayout;
    View costCenterLayout;
    LinearLayout insuranceList;

    TextView mustBuyTip;
    SwitchCompat massageSwitch;
    GetCostCenterModel costCenter;


    boolean isNewPassenger = false;
    boolean isAdmin = false;


    /**
     * Working copy of the passenger's ID cards. Rows in cardTypeList carry their index in this
     * list as a view tag, and commitPassenger assigns this list to person.cardList. At most one
     * card should have isDefault "T", and it is the card that gets validated and selected.
     */
    ArrayList<IDCardModel> cards = new ArrayList<>();
    /**
     * Birthday in yyyy-MM-dd form. Either the picker or validateCard sets it (from the ID card
     * number or the birthday text), and commitPassenger writes it to the person.
     */
    String birthday;

    /**
     * selectedCardIndex holds the passenger index after loadPassenger, but once a card row is
     * clicked it holds that card's index. onActivityResult edits the card at that index, and
     * openCostCenterSelector sends it as "pos".
     */
    int cardCount = 0, selectedCardIndex;


    /**
     * Filled by validateCard by splitting an English name at the slash, then copied into the
     * person.
     */
    String givenName = "", pinyinName = "", surname = "";


    boolean isChineseName = true;
    private boolean isSubmitting = false;
    FlightFillOrderPresenter flightSearchParams;
    /**
     * Follows the SMS switch through the listener set in onViewCreated; commitPassenger stores it
     * as person.isSendSMS.
     */
    boolean massageChecked = true;
    /**
     * One name is kept per spinner type so that switching between Chinese and English restores
     * what was typed for each.
     */
    String chineseNameCache = "";
    String englishNameCache = "";
    /**
     * Makes the first onItemSelected call only load the cached name, without saving the current
     * edit text over a cache.
     */
    boolean isFirstSpinnerSelection = true;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rdbtn_layout: {
                // The tag is the row index set in refreshCardList. Only this card becomes default,
                // so exactly one radio button ends up checked.
                int cardPosition = (int) view.getTag();
                for (IDCardModel card : cards) {
                    card.isDefault = "F";
                }
                cards.get(cardPosition).isDefault = "T";
                refreshCardList();
                break;
            }
            case R.id.delete_btn: {
                int cardPosition = (int) view.getTag();
                // The tag is cast to int, so List.remove(int) removes by position and not by
                // object. If the default card is deleted, no card is default, and validateForm
                // will ask the user to select one.
                cards.remove(cardPosition);
                if (cards.size() == 0) addCardText.setVisibility(View.VISIBLE);
                refreshCardList();
                break;
            }
            case R.id.user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.add_card_view://添加新的证件类型
                Intent addCardIntent = new Intent(getActivity(), UserAddCardActivity.class);
                // Adding and editing both use request code 1. onActivityResult tells the two apart
                // only by the returned "isAdd" extra.
                addCardIntent.putExtra("cardListNew", cards);
                addCardIntent.putExtra("flag", passengerType);
                addCardIntent.putExtra("type_color", 10);
                startActivityForResult(addCardIntent, 1);
                break;
            case R.id.cost_center_info_layout: {
                openCostCenterSelector();
                break;
            }
            case R.id.passenger_submit_btn:
                // No child rows means no cards at all, so submitting stops before validation with
                // a message.
                if (cardTypeList.getChildCount() - 1 < 0) {
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.card_type_label_error1));
                    messageDialogFragment.show(getFragmentManager(), "");
                } else {
                    if (validateForm()) {
                        commitPassenger();
                    }
                }
                break;
            case R.id.card_info_layout111:
                // This index is the one onActivityResult later updates when the edit screen
                // returns "isAdd" 1.
                selectedCardIndex = (int) view.getTag();
                IDCardModel selectedCard = cards.get(selectedCardIndex);
                Intent editCardIntent = new Intent(getActivity(), UserAddCardActivity.class);
                // The cast picks the Parcelable overload of putExtra.
                editCardIntent.putExtra("cardModel", (Parcelable) selectedCard);
                editCardIntent.putExtra("cardListNew", cards);
                editCardIntent.putExtra("flag", passengerType);
                editCardIntent.putExtra("type_color", 10);
                startActivityForResult(editCardIntent, 1);
                break;

            default:
                break;
        }
    }

    public void openCostCenterSelector() {
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        // Sends selectedCardIndex as "pos". The chosen cost center comes back through the Bus to
        // onCostCenterSelected.
        intent.putExtra("pos", selectedCardIndex);
        startActivity(intent);
    }


    /**
     * Returns true only if the phone rule passes, at least one card is marked default, and every
     * default card passes validateCard. Each failure shows its own error and stops at the first
     * problem.
     */
    public boolean validateForm() {
        boolean result = false;

        // A phone number is required when SMS is switched on. A number that was typed must be a
        // valid mobile even when SMS is off; an empty field with SMS off skips both checks.
        if (massageSwitch.isChecked() || !StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                phoneInputLayout.requestFocus();
                phoneInputLayout.setError(getString(R.string.mobile_error1));
                return result;
            } else if (!StringUtils.isMobilePhone(phoneEdit.getText().toString().trim())) {
                phoneInputLayout.requestFocus();
                phoneInputLayout.setError(getString(R.string.mobile_error2));
                return result;
            }
        }
        //validate the default card
        boolean hasDefault = false;
        // Every default card is validated, and validateCard also writes name parts and birthday
        // into the fields and the person as it goes.
        for (IDCardModel card : cards) {
            if (card.isDefault.equals("T")) {
                hasDefault = true;
                if (!validateCard(card)) {
                    return result;
                }
            }
        }

        // A non-empty list with no default card is rejected here, not in the submit click handler.
        if (!hasDefault) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.select_a_card));
            messageDialogFragment.show(getFragmentManager(), "");
        } else {
            result = true;
        }

        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_modify_passenger, container, false);
        addCardText = (TextView) view.findViewById(R.id.add_card);
        // Shows the empty-state label while no cards are loaded yet.
        if (cards.size() == 0) addCardText.setVisibility(View.VISIBLE);
        nameEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        nameInputLayout = (TextInputLayout) view.findViewById(R.id.user_passenger_name_input_layout);
        nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
        phoneInputLayout = (TextInputLayout) view.findViewById(R.id.user_passenger_phone_input_layout);
        cardNumberEdit = (EditText) view.findViewById(R.id.user_card_number);
        birthdayText = (TextView) view.findViewById(R.id.user_birthday);
        birthdayLayout = view.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        phoneEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_phone);
        submitButton = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);
        cardTypeList = (LinearLayout) view.findViewById(R.id.card_type_list);
        addCardView = (ImageView) view.findViewById(R.id.add_card_view);
        addCardView.setOnClickListener(this);
        nameTypeSpinner = (Spinner) view.findViewById(R.id.name_type_spinner);
        submitButton.setColor(getResources().getColor(R.color.blue));
        costCenterLayout = view.findViewById(R.id.cost_center_info_layout);
        costCenterLayout.setOnClickListener(this);
        costCenterText = (TextView) view.findViewById(R.id.cost_center_info);

        insuranceList = (LinearLayout) view.findViewById(R.id.flight_insurance_list);
        mustBuyTip = (TextView) view.findViewById(R.id.must_buy_tip);
        massageSwitch = (SwitchCompat) view.findViewById(R.id.massage_switch);

        insuranceInfoView = view.findViewById(R.id.insurance_info);
        insuranceInfoView.setOnClickListener(this);
        // Registers for @BusReceiver events such as onCostCenterSelected; onDestroyView
        // unregisters.
        Bus.getDefault().register(this);

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            IDCardModel returnedCard = (IDCardModel) data.getSerializableExtra("cardModel");
            int isAdd = (Integer) data.getSerializableExtra("isAdd");

            if (isAdd == 1) {
                cards.get(selectedCardIndex).cardType = returnedCard.cardType;
                cards.get(selectedCardIndex).cardNumber = returnedCard.cardNumber;
            } else {
                for (IDCardModel card : cards) {
                    card.isDefault = "F";
                }
                returnedCard.isDefault = "T";
                cards.add(returnedCard);
            }

            if (cards.size() != 0) addCardText.setVisibility(View.GONE);
            refreshCardList();
        }

    }

    /**
     * Sets up the name-type spinner and, when a person was loaded, fills the form from it. With
     * person null the form stays blank.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "",
                getResources().getStringArray(R.array.name_card_type));//get name_card_type
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        nameTypeSpinner.setAdapter(cardTypeAdapter);
        nameTypeSpinner.setOnItemSelectedListener(this);

        if (person != null) {
            UserInfoResponse info = ResponseCache.getInstance().getUserInfo(getActivity().getApplicationContext());
            // Admin is access level 1 in the cached user info. showNameError uses it to decide
            // between inline errors and a tip for employees.
            isAdmin = info != null && info.accessLevel == 1;
            if (person.birthday != null && !person.birthday.equals("") && person != null) {
                birthdayText.setText(person.birthday);
            } else {
                birthdayText.setHint(getString(R.string.birthday_hint));
            }
            // Caches both name forms before the spinner selection is set, because onItemSelected
            // loads the edit text from these caches.
            cacheNames();
            Log.e("model.isUserCNName=====", "" + person.isUserCNName);
            // setSelection only requests the change. onItemSelected runs later and sets the edit
            // text from the matching cache.
            if (person.isUserCNName) {
                nameTypeSpinner.setSelection(0);
                nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
                isChineseName = true;
            } else {
                nameTypeSpinner.setSelection(1);
                nameInputLayout.setHint(getString(R.string.en_name));
                isChineseName = false;
            }
            nameEdit.setText(person.applyUserName);
            phoneEdit.setText(person.mobile);
            // When the person has an English first name, "LAST/FIRST" or "LAST/FIRST MIDDLE"
            // replaces applyUserName in the edit text. For example, "WANG", "LI" and "MING" give
            // "WANG/LI MING".
            if (!StringUtils.nullToEmpty(person.firstName).equals("")) {
                String txt;
                if (!StringUtils.nullToEmpty(person.middleName).equals("")) {
                    txt = StringUtils.nullToEmpty(person.lastName) + "/" + StringUtils.nullToEmpty(person.firstName) + " " + StringUtils.nullToEmpty(person.middleName);
                } else {
                    txt = StringUtils.nullToEmpty(person.lastName) + "/" + StringUtils.nullToEmpty(person.firstName);
                }
                nameEdit.setText(txt);
            }
            if (person.cardList != null) {
                cardCount = person.cardList.size();
                loadCards();
            }

            massageSwitch.setChecked(person.isSendSMS);
            massageChecked = person.isSendSMS;
            // Tracks later toggles only. The initial value was already copied into massageChecked
            // from the person.
            massageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    massageChecked = b;
                }
            });

            // Starts with the person's cost center; a Bus event may replace it before commit.
            costCenter = person.costCenterModel;
            refreshCardList();
            updateCostCenterView();

        }
    }


    /**
     * Builds the English form exactly like onViewCreated does. Each cache keeps its previous value
     * when the person has no name of that kind.
     */
    public void cacheNames() {
        if (!StringUtils.nullToEmpty(person.firstName).equals("")) {
            if (!StringUtils.nullToEmpty(person.middleName).equals("")) {
                englishNameCache = StringUtils.nullToEmpty(person.lastName) + "/" + StringUtils.nullToEmpty(person.firstName) + " " + StringUtils.nullToEmpty(person.middleName);
            } else {
                englishNameCache = StringUtils.nullToEmpty(person.lastName) + "/" + StringUtils.nullToEmpty(person.firstName);
            }
        }

        if (!StringUtils.isEmpty(person.userName)) {
            chineseNameCache = person.userName;
        }
    }

    public void updateCostCenterView() {//if visible,show costcenter
        // Reads flightSearchParams, so loadPassenger must have supplied the presenter. Without
        // corporate expense the cost center row is hidden; otherwise the person's current cost
        // center name is shown.
        if (!flightSearchParams.flightModel.isCorpExpense) {
            costCenterLayout.setVisibility(View.GONE);
        } else if (person != null && person.costCenterModel != null) {
            costCenterText.setText(person.costCenterModel.CostCenterListName);
        }
    }

    /**
     * Appends the person's cards to the working list. When more than one is marked default, the
     * first card becomes the only default. With zero defaults nothing is changed, and validateForm
     * will ask for a selection.
     */
    public void loadCards() {

        cards.addAll(person.cardList);
        int defaultCount = 0;
        for (IDCardModel card : cards) {
            if (card.isDefault.equals("T")) {
                defaultCount++;
            }
        }

        if (defaultCount > 1) {
            for (int i = 0; i < cards.size(); i++) {
                IDCardModel card = cards.get(i);
                if (i == 0) {
                    card.isDefault = "T";
                } else {
                    card.isDefault = "F";
                }
            }
        }
    }

    /**
     * Rebuilds every card row from `cards`. Each row's radio, delete and card areas get the list
     * index as tag, and the fragment is their shared click handler.
     */
    public void refreshCardList() {
        cardTypeList.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            IDCardModel item = cards.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
            //select default card

            selectCardRadio = (RadioButton) view.findViewById(R.id.select_card_rdbtn);
            rdbtnLayout = view.findViewById(R.id.rdbtn_layout);
            rdbtnLayout.setTag(i);
            rdbtnLayout.setOnClickListener(this);
            if (item.isDefault.equals("T")) {
                selectCardRadio.setChecked(true);

                // Only in MODE_DEFAULT does the default card choose the name type: card types 0
                // and 2 select the Chinese name, others the English one. For the English case,
                // onItemSelected sets isChineseName.
                if (passengerType == 0) {
                    if (item.cardType == 0 || item.cardType == 2) {
                        nameTypeSpinner.setSelection(0);
                        isChineseName = true;
                    } else {
                        nameTypeSpinner.setSelection(1);
                    }
                }
            }

            View tipView = view.findViewById(R.id.line_top_view);
            // The first row has no divider line above it.
            if (i == 0) {
                tipView.setVisibility(View.GONE);
            }

            View deleteButton = view.findViewById(R.id.delete_btn);
            deleteButton.setTag(i);
            deleteButton.setOnClickListener(this);
            TextView cardTypeText = (TextView) view.findViewById(R.id.card_type_name);
            TextView cardNumberText = (TextView) view.findViewById(R.id.user_card_number);
            View card_layout = view.findViewById(R.id.card_info_layout111);
            card_layout.setTag(i);
            card_layout.setOnClickListener(this);
            cardNumberText.setText(item.cardNumber);

            String cardTypeName = getCardTypeName(item);
            cardTypeText.setText(cardTypeName);

            cardTypeList.addView(view);
        }
    }

    /**
     * Maps card type codes to labels from R.array.id_card_type. Codes 0 to 6 index the array
     * directly and code 9 uses index 6. Other codes above 6 show the type_error text; for example,
     * 7 shows that text.
     */
    public String getCardTypeName(IDCardModel item) {

        String[] cardTypes = getResources().getStringArray(R.array.id_card_type);
        String cardTypeName = "";
        if (item.cardType == 9) {
            cardTypeName = cardTypes[6];
        } else if (item.cardType > 6) {
            cardTypeName = getString(R.string.type_error);
        } else {
            cardTypeName = cardTypes[item.cardType];
        }
        return cardTypeName;
    }

    /**
     * Must be called before the view is created. It picks the person by index from the shared
     * PassengerState list and keeps the presenter, both of which onViewCreated and
     * updateCostCenterView use.
     */
    public void loadPassenger(int selectIndex, FlightFillOrderPresenter flightSearchParams) {
        isNewPassenger = false;
        selectedCardIndex = selectIndex;
        person = PassengerState.getInstance().passengers.get(selectIndex);
        this.flightSearchParams = flightSearchParams;

    }

    /**
     * Shows a progress dialog and sends a one-passenger SavePassengerList2 built from the person
     * and the working card list. The Rx callbacks then close the dialog with success or failure.
     */
    private void submitNewPassenger() {
        final ProgressDialogFragment pg = new ProgressDialogFragment();
        pg.setMessage(getString(R.string.send_save));
        pg.show(getFragmentManager(), "");

        ArrayList<PassengerInfo> passengers = new ArrayList<>();
        SavePassengerList2 request = new SavePassengerList2();
        PassengerInfo passengerInfo = new PassengerInfo();
        passengerInfo.idCards = cards;
        passengerInfo.nationality = person.userName;
        passengerInfo.lastName = person.firstName;
        passengerInfo.firstName = person.lastName;
        passengerInfo.isChild = false;
        passengerInfo.isDomestic = false;
        passengerInfo.mobile = person.birthday;
        passengerInfo.passengerType = person.passengerId;
        passengerInfo.status = 0;
        passengerInfo.passengerId = person.mobile;
        passengers.add(passengerInfo);
        request.passengers = passengers;


        Action1<PidsResponse> successHandler = new Action1<PidsResponse>() {
            @Override
            public void call(PidsResponse result) {
                pg.showSuccess(getString(R.string.save_success));
                // On success for a new passenger outside MODE_ADD, the first returned id becomes
                // the person's passengerId and the person is added to the shared list. The
                // listener is notified in every success case.
                if (isNewPassenger && passengerType != MODE_ADD) {
                    if (result.pids != null && result.pids.size() > 0) {
                        person.passengerId = result.pids.get(0);
                    }
                    PassengerState.getInstance().passengers.add(person);
                }

                if (listener != null) {
                    listener.onPassengerSaved(isNewPassenger);
                }
            }

        };

        Action1<Throwable> errorHandler = new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                String errorText = "";
                // Only a RequestErrorThrowable supplies text, with save_failed used when its
                // message is empty. Other errors reach showFailure with an empty string.
                if (error instanceof RequestErrorThrowable) {
                    errorText = ((RequestErrorThrowable) error).getMessage();
                    if (StringUtils.isEmpty(errorText)) {
                        errorText = getString(R.string.save_failed);
                    }
                }
                pg.showFailure(errorText);
            }
        };

        UserApi.savePassengerList(request).subscribe(successHandler, errorHandler);
    }

    /**
     * Validates the name against the spinner type and the card type, then the card number,
     * returning false on the first failure after showing an error. As side effects it sets
     * person.userName (Chinese), person.firstName and lastName (English) and the birthday field.
     */
    private Boolean validateCard(IDCardModel card) {

        surname = "";
        pinyinName = "";
        givenName = "";

        Boolean result;
        String name = nameEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            result = false;
            nameEdit.setError(getString(R.string.tip_input_name));
            nameEdit.requestFocus();
        } else {
            if (nameTypeSpinner.getSelectedItemPosition() == 0) {
                String error = NameValidator.validateChineseName(getActivity(), name, passengerType);
                if (!error.equals("")) {
                    showNameError(error, nameEdit);
                    return false;
                }
                person.userName = name;
            }

            // Card types 0 and 2 need a name containing Chinese characters, whatever the spinner
            // shows.
            if (card.cardType == 0 || card.cardType == 2) {
                if (!StringUtils.containsChinese(name)) {
                    showNameError(getString(R.string.iDCard_and_officers_name), nameEdit);
                    return false;
                }
                String error = NameValidator.validateChineseName(getActivity(), name, passengerType);
                if (!error.equals("")) {
                    showNameError(error, nameEdit);
                    return false;
                }
            }

            if (nameTypeSpinner.getSelectedItemPosition() == 1) {
                String error = NameValidator.validateEnglishName(name, passengerType);
                if (!error.equals("")) {
                    showNameError(error, nameEdit);
                    return false;
                }
                String error2 = NameValidator.validateEnglishName(name, passengerType);
                if (!error2.equals("")) {
                    showNameError(error2, nameEdit);
                    return false;
                }

                // Splits at the first slash: "ZHANG/SAN FENG" gives surname "ZHANG" and givenName
                // "SAN FENG". The middle name is cleared, so any extra words stay in firstName.
                String nameStr = nameEdit.getText().toString();
                int index = nameStr.indexOf("/");
                surname = nameStr.substring(0, index);
                givenName = nameStr.substring(index + 1, nameStr.length());
                person.firstName = givenName;
                person.lastName = surname;
                person.middleName = null;

            }

            if (card.cardNumber != null && !card.cardNumber.equals("")) {
                // For type 0 the number is checked by IdCardHelper, and the birthday it holds must
                // match a typed birthday. An empty birthday text is allowed, and the number's
                // birthday is then used.
                if (card.cardType == 0) {
                    String cardNumberT = card.cardNumber;

                    try {
                        String error = IdCardHelper.checkIdCard(cardNumberT);
                        if (!"".equals(error)) {
                            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                            messageDialogFragment.setMessage(error);
                            messageDialogFragment.show(getFragmentManager(), "");
                            return false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(getString(R.string.input_cardNumber_error));
                        messageDialogFragment.show(getFragmentManager(), "");
                        return false;
                    }

                    if (!birthdayText.getText().toString().trim().equals("") && !birthdayText.getText().toString().trim().equals(IdCardHelper.getBirthday(cardNumberT))) {
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                        messageDialogFragment.show(getFragmentManager(), "");
                        return false;
                    }

                    birthday = IdCardHelper.getBirthday(cardNumberT);

                } else {

                    // Other card types only need at least 6 characters, so "A1234" is rejected,
                    // plus a birthday taken from the birthday text.
                    if (card.cardNumber.length() < 6) {
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(getString(R.string.input_cardNumber_error1));
                        messageDialogFragment.show(getFragmentManager(), "");
                        return false;
                    }
                    birthday = birthdayText.getText().toString();
                    if (StringUtils.isEmpty(birthday)) {
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(getString(R.string.no_birthday));
                        messageDialogFragment.show(getFragmentManager(), "");
                        return false;
                    }

                }
                result = true;
            } else {
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.setMessage(getString(R.string.input_cardNumber));
                messageDialogFragment.show(getFragmentManager(), "");
                result = false;
            }
        }
        return result;
    }


    /**
     * Employees edited by a non-admin get the error inside an employee tip dialog. Everyone else
     * gets an inline error with focus on the field.
     */
    private void showNameError(String error, EditText editText) {
        if (person.isEmployee && !isAdmin) {
            PassengerValidator.showTip(getActivity(), String.format(getString(R.string.tip_employee_name_invalid),
                    error));
        } else {
            editText.setError(error);
            editText.requestFocus();
        }
    }


    /**
     * Runs only after validateForm passes, since it relies on the name parts and birthday set by
     * validateCard. Employees are saved locally: the listener is notified and a snackbar is shown.
     * Other passengers go through submitNewPassenger.
     */
    private void commitPassenger() {
        person.isSendSMS = massageChecked;

        person.mobile = phoneEdit.getText().toString().trim();//contact telePhone number
        if (isChineseName) {
            person.userName = nameEdit.getText().toString();
            person.applyUserName = nameEdit.getText().toString();
        } else {
            // Builds "LAST/FIRST" with " MIDDLE" when present; validateCard has just set
            // middleName to null for English names.
            person.applyUserName = person.lastName + "/" + person.firstName + (person.middleName != null ? " " + person.middleName : "");
        }
        person.isUserCNName = isChineseName;

        // The last default card in the list wins. A single card is always selected, even if it is
        // not marked default.
        for (IDCardModel card : cards) {
            if (card.isDefault.equals("T")) {
                person.mSelectedCard = card;
            }
        }

        if (cards.size() == 1) {
            person.mSelectedCard = cards.get(0);
        }

        person.cardList = cards;
        person.birthday = birthday;

        // A null costCenter keeps the person's existing model.
        if (costCenter != null) {
            person.costCenterModel = costCenter;
        }

        if (person.isEmployee) {
            if (listener != null) {
                listener.onPassengerSaved(isNewPassenger);
            }
            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
        } else {
            submitNewPassenger();
        }
    }


    /**
     * Opens a date picker starting at 1980-01-01 or at the date in the birthday text, parsed by
     * date4j as yyyy-MM-dd.
     */
    private void showBirthdayPicker() {//choose birthday
        int year = 1980;
        int month = 1;
        int day = 1;


        if (!birthdayText.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(birthdayText.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();
        }
        // The round trip through Date turns the 1-based month into the 0-based month the
        // DatePickerDialog expects. For example, "1990-05-20" gives month 5, and Date.getMonth
        // returns 4.
        String strTime = year + "-" + month + "-" + day;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 0);
        Date pickerDate = calendar.getTime();

        month = pickerDate.getMonth();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Converts back to a 1-based month and zero-pads both parts, so year 1990, month 4
                // and day 7 become "1990-05-07".
                int month1 = month + 1;
                String monthString = month1 >= 10 ? month1 + "" : "0" + month1;
                String dayString = day < 10 ? "0" + day : day + "";
                birthday = year + "-" + monthString + "-" + dayString;
                birthdayText.setText(birthday);
            }
        }, year, month, day);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar minDate = Calendar.getInstance();
        // Day 0 in a lenient Calendar rolls back to December 31 of the year before. The picker
        // range is therefore roughly 71 to 12 years before the current year, keeping the current
        // time of day.
        minDate.set(currentYear - 70, 0, 0);

        Calendar maxDate = Calendar.getInstance();
        maxDate.set(currentYear - 11, 0, 0);

        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        datePickerDialog.show();
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The boolean passed is isNewPassenger at the time of saving.
     */
    public interface PassengerSavedListener {
        public void onPassengerSaved(boolean b);
    }

    public void setListener(PassengerSavedListener listener) {
        this.listener = listener;
    }

    /**
     * Position 0 is the Chinese name and 1 the English name. After the first call, the text being
     * left is saved into the other cache before the cache for the chosen type is loaded, so
     * switching back and forth keeps both entries.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        Log.e("pos====", i + "");
        if (i == 0) {
            if (!isFirstSpinnerSelection) {
                englishNameCache = nameEdit.getText().toString();
            }
            nameEdit.setText(chineseNameCache);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;
            isFirstSpinnerSelection = false;
        } else {
            if (!isFirstSpinnerSelection) {
                chineseNameCache = nameEdit.getText().toString();
            }
            nameEdit.setText(englishNameCache);
            nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
            isFirstSpinnerSelection = false;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    private void updateInsuranceSwitches(CompoundButton compoundButton, boolean b) {
        for (int i = 0; i < insuranceList.getChildCount(); i++) {
            View insuranceViewItem = insuranceList.getChildAt(i);
            if (insuranceViewItem.findViewById(R.id.insurance_count_switch) != null) {
            }
            if (b) {
                SwitchCompat numSwitch = (SwitchCompat) insuranceViewItem.findViewById(R.id.insurance_switch);
                if (!compoundButton.isChecked() || compoundButton != numSwitch) {
                    numSwitch.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's leak watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so Bus events stop once the views it
        // updates are gone.
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onCostCenterSelected(GetCostCenterModel centerModel) {
        costCenter = centerModel;
        costCenterText.setText(centerModel.CostCenterListName);
    }
}
