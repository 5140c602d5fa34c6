/*
 * Edits one passenger taken from the shared PassengerState list: Chinese or English name, mobile
 * number and message switch, birthday, a list of ID cards with one default, and a cost center.
 * setPassenger must run before the view is built, because onCreateView and onViewCreated read
 * person to fill the views. Clicks, card-editor results and bus events then change the working
 * copies in the fields. Submitting validates the form and writes the result back into the shared
 * entry. Employees are then only reported to the listener; other passengers are also sent to the
 * server through UserApi.
 */
package com.veltatro.android.train.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpCostResponse;
import com.syvovio.android.business.account.CostCenterModel;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.common.activity.SelectGroupOrderActivity;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.fragment.TrainNameInstructionDialog;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserAddCardActivity;
import com.veltatro.android.user.activity.UserPassengerActivity;
import com.veltatro.android.user.adapter.SpinnerLabelAdapter;
import com.veltatro.android.user.service.UserApi;
import com.syvovio.android.util.NameValidator;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RadioButton;
import com.veltatro.android.widget.SlidingFrameLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

public class TrainModifyPassengerFragment extends Fragment implements TextWatcher, View.OnClickListener,AdapterView.OnItemSelectedListener {
    public static final String FRAGMENT_TAG = "TrainModifyPassengerFragment";
    public static final int REQUEST_CODE = 1;
    /**
     * Position of the edited passenger in PassengerState.passengers. submitPassenger uses it to
     * write the cost center back, and openCostCenterPicker passes it on as "pos".
     */
    int passengerIndex;
    ScrollView passengerScrollView;
    TextInputLayout nameInputLayout, mobileInputLayout;
    EditText nameEdit, cardNumberEdit;
    AppCompatEditText mobileEdit;
    SwitchCompat messageSwitch;
    SlidingFrameLayout slidingLayout;
    LinearLayout cardListLayout;
    ImageView addCardView;
    TextView userNameLabel, birthdayText;
    RelativeLayout instructionLayout;
    LinearLayout topLayout;
    PaperButton submitButton;
    Spinner languageSpinner;
    SpinnerLabelAdapter cardTypeAdapter;
    RelativeLayout costCenterLayout;
    TextView costInfoText, addCardHint;
    GetCostCenterModel costCenter;

    PersonModel person;

    /**
     * Type 1 gets the radio-button card rows and the name instruction dialog. Any other value gets
     * the fixed card rows and no dialog.
     */
    int passengerType = 1;
    boolean isNewPassenger = false;
    /**
     * Filled and cleared only by collectCostItems, in the same order as the array it returns.
     */
    ArrayList<CostCenterSelectItem> costItems = new ArrayList<>();
    Boolean isCostCenterSet = false;
    boolean isAdminAccess =false;

    /**
     * Working list of ID cards. It is edited in place by clicks and activity results, and
     * submitPassenger assigns it to person.cardList.
     */
    ArrayList<IDCardModel> cards = new ArrayList<>();

    int cardCount = 0;

    SpinnerLabelAdapter idTypeAdapter;
    View cardRadioLayout, birthdayLayout;
    RadioButton selectCardRadio;

    SaveListener saveListener;

    /**
     * Index of the card last opened for editing. onActivityResult and the card select listener
     * overwrite that card when an edit comes back.
     */
    IDCardModel defaultCard;


    IDCardModel newCard;
    int selectedCardIndex;

    String givenName = "", displayName="",surname="";
    boolean isChineseName = true;
    String chineseName ="", englishName="";
    /**
     * True until the first language-spinner callback. That first call must not copy the field text
     * into a name slot, because prefillNames has already filled those slots.
     */
    boolean namesInitialized = true;

    /**
     * Mirrors the message switch. submitPassenger turns it into person.isSend.
     */
    boolean messageEnabled ;


    /**
     * Set by the date picker and by validateCard. submitPassenger copies it into person.birthday,
     * so it must come after validation.
     */
    String birthday;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the error only once text exists. The name field's error clears when that field
        // has focus; for any other source of the event, the mobile field's error clears.
        if (s.length() > 0) {
            if (nameEdit.hasFocus()) {
                this.nameInputLayout.setError(null);

            } else {
                this.mobileInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is Chinese and any other position is English. Before switching, the current
        // text is kept in the other language's slot so it can be restored later. Example: typing
        // "ZHANG/SAN" in English mode and then picking Chinese stores it in englishName and shows
        // chineseName.
        if (position==0){
            if(!namesInitialized)
            englishName = nameEdit.getText().toString();
            nameEdit.setText(chineseName);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;
            namesInitialized=false;
        }else {
            if(!namesInitialized){
                chineseName = nameEdit.getText().toString();
            }
            nameEdit.setText(englishName);
            nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
            namesInitialized=false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rdbtn_layout:
                // Row tags hold the card's index in cards, set in refreshCardList. This makes the
                // clicked card the only default.
                int index = (int) v.getTag();
                for (IDCardModel tmp : cards) {
                    tmp.isDefault = "F";

                }
                cards.get(index).isDefault = "T";
                refreshCardList();
                break;
            case R.id.delete_btn:
                // The list is rebuilt right after removal, so the remaining rows get new index
                // tags that match the shifted list.
                int indexTmp = (int) v.getTag();
                cards.remove(indexTmp);
                if(cards.size()==0){
                    addCardHint.setVisibility(View.VISIBLE);
                }
                refreshCardList();
                break;
            case R.id.instruction_layout:
                if (passengerType == 1)
                    new TrainNameInstructionDialog().show(getFragmentManager(), "");
                break;
            case R.id.user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.add_card_view:
                // Request code 1 for a new card. selectedCardIndex is not changed here.
                // onActivityResult tells a new card from an edited one by the returned "isAdd"
                // flag.
                Intent intent = new Intent(this.getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardListNew", cards);
                intent.putExtra("flag", passengerType);
                intent.putExtra("type_color", 12);
                this.startActivityForResult(intent, 1);
                break;
            case R.id.passenger_submit_btn:
                // Checks run in order and stop at the first failure: empty name, then no card
                // rows, then validateForm, which also checks the default card and the name's
                // format.
                if (nameEdit.getText().length() == 0) {
                    if(isChineseName) {
                        nameInputLayout.setError("请输入中文名");
                    }else {
                        nameInputLayout.setError("请输入英文名");
                    }
                    mobileInputLayout.setError(null);
                } else if(cardListLayout.getChildCount() - 1<0){
                        MessageDialogFragment dialog;
                        dialog = new MessageDialogFragment();
                        dialog.setMessage(getString(R.string.card_type_label_error1));
                        dialog.show(getFragmentManager(), "");

                }
                else if (validateForm()) {
                    submitPassenger();
                }
                break;
            case R.id.card_info_layout111:
                // Remembered so a returned edit with isAdd == 1 overwrites this same card.
                selectedCardIndex = (int) v.getTag();
                IDCardModel selectedCard = cards.get(selectedCardIndex);
                Intent editCardIntent = new Intent(this.getActivity(), UserAddCardActivity.class);
                editCardIntent.putExtra("cardModel", (Parcelable) selectedCard);
                editCardIntent.putExtra("cardListNew", cards);
                editCardIntent.putExtra("flag", passengerType);
                editCardIntent.putExtra("type_color", 12);
                this.startActivityForResult(editCardIntent, 1);
                break;
            case R.id.cost_center_layout:
                openCostCenterPicker();
                break;
            case R.id.instruction_img:
                if (passengerType == 1)
                    new TrainNameInstructionDialog().show(getFragmentManager(), "");
                break;
        }
    }

    /**
     * Builds the English name as "last/first" plus " middle" when present. Example: lastName
     * ZHANG, firstName SAN, middleName WU gives "ZHANG/SAN WU". If lastName is empty, englishName
     * is left unchanged. chineseName is taken from userName when that is non-empty.
     */
    public void prefillNames() {

        if (!StringUtils.nullToEmpty(person.lastName).equals("")) {
            if (!StringUtils.nullToEmpty(person.middleName).equals("")) {
                this.englishName = StringUtils.nullToEmpty(person.lastName) + "/" + StringUtils.nullToEmpty(person.firstName)  + " " + StringUtils.nullToEmpty(person.middleName);

            } else {
                this.englishName = StringUtils.nullToEmpty(person.lastName) + "/" + StringUtils.nullToEmpty(person.firstName) ;
            }

        }
        if (!StringUtils.isEmpty(person.userName)) {
            this.chineseName = person.userName;
        }
    }

    /**
     * The mobile number is checked only when messages are on or a number has been typed. After
     * that, every card marked default goes through validateCard, and the first failure ends the
     * check. If no card is marked default, a dialog appears and the method returns false.
     */
    public boolean validateForm() {

        if (messageSwitch.isChecked() || !StringUtils.isEmpty(this.mobileEdit.getText().toString().trim())) {
            if (StringUtils.isEmpty(this.mobileEdit.getText().toString().trim())) {
                this.mobileInputLayout.requestFocus();
                this.mobileInputLayout.setError(getString(R.string.mobile_error1));
                return false;
            } else if (!StringUtils.isMobilePhone(this.mobileEdit.getText().toString().trim())) {
                this.mobileInputLayout.requestFocus();
                this.mobileInputLayout.setError(getString(R.string.mobile_error2));
                return false;
            }
        }
        boolean foundDefaultCard = false;

        for (IDCardModel tmp : cards) {
            if(tmp.isDefault.equals("T")){
                    if (!validateCard(tmp)) {
                        return false;
                    }else {
                        foundDefaultCard = true;
                    }
            }

        }
        if (!foundDefaultCard ){
            MessageDialogFragment dialog;
            dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.select_a_card));
            dialog.show(getFragmentManager(), "");
            return false;
        }

        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.train_modify_passenger_fragment, container, false);
        // Registered here and unregistered in onDestroyView. Cost-center events reach
        // onCostCenterReceived only while the view exists.
        Bus.getDefault().

                register(this);

        this.addCardHint = (TextView) v.findViewById(R.id.add_card);
        if(cards.size()==0){
            this.addCardHint.setVisibility(View.VISIBLE);
        }
        this.slidingLayout = (SlidingFrameLayout) v.findViewById(R.id.layout);
        this.passengerScrollView = (ScrollView) v.findViewById(R.id.user_passenger_layout);

        this.nameEdit = (AppCompatEditText) v.findViewById(R.id.user_passenger_name);
        this.cardNumberEdit = (EditText) v.findViewById(R.id.user_card_number);

        this.birthdayText = (TextView) v.findViewById(R.id.user_birthday);

        this.birthdayLayout = v.findViewById(R.id.user_birthday_layout);
        this.birthdayLayout.setOnClickListener(this);
        this.nameInputLayout = (TextInputLayout) v.findViewById(R.id.name_input_layout);
        this.mobileInputLayout = (TextInputLayout) v.findViewById(R.id.mobile_input_layout);
        this.languageSpinner = (Spinner)v.findViewById(R.id.language_switch);
        this.mobileEdit = (AppCompatEditText) v.findViewById(R.id.edit_mobile);


        this.nameEdit.addTextChangedListener(this);
        this.mobileEdit.addTextChangedListener(this);

        this.messageSwitch = (SwitchCompat) v.findViewById(R.id.message_title_btn);

        // isSend "0" means messages are on; submitPassenger writes the same encoding back. person
        // must already be set by setPassenger, or this throws.
        if (person.isSend.equals("0")) {
            this.messageSwitch.setChecked(true);
        } else {
            this.messageSwitch.setChecked(false);
        }
        messageEnabled = this.messageSwitch.isChecked();
        if (this.messageSwitch != null) {
            this.messageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    messageEnabled = isChecked;
                }
            });
        }
        this.costCenterLayout = (RelativeLayout) v.findViewById(R.id.cost_center_layout);

        this.costCenterLayout.setOnClickListener(this);

        this.costInfoText = (TextView) v.findViewById(R.id.cost_info_sector);


        // The stored cost center is shown and reused only when the caller asked for it through
        // setPassenger and the passenger already has one.
        if (isCostCenterSet && person.costCenterModel !=null) {
            costCenter = person.costCenterModel;
            this.costInfoText.setText(" " + String.format(getString(R.string.flight_cost_center), person.costCenterModel.CostCenterListName));
        }

        this.userNameLabel = (TextView) v.findViewById(R.id.user_name_label);
        this.topLayout = (LinearLayout) v.findViewById(R.id.top_layout);
        this.instructionLayout = (RelativeLayout) v.findViewById(R.id.instruction_layout);

        this.instructionLayout.setOnClickListener(this);

        this.submitButton = (PaperButton) v.findViewById(R.id.passenger_submit_btn);
        this.submitButton.setOnClickListener(this);

        this.cardListLayout = (LinearLayout) v.findViewById(R.id.card_type_list);

        this.addCardView = (ImageView) v.findViewById(R.id.add_card_view);
        this.addCardView.setOnClickListener(this);

        this.submitButton.setColor(getResources().getColor(R.color.train_normal_color));

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            IDCardModel card = (IDCardModel) data.getSerializableExtra("cardModel");
            int isAdd = (Integer) data.getSerializableExtra("isAdd");
            if (isAdd == 1) {
                cards.get(selectedCardIndex).cardType = card.cardType;
                cards.get(selectedCardIndex).cardNumber = card.cardNumber;
            } else {
                for (IDCardModel tmp : cards) {
                    tmp.isDefault = "F";

                }
                card.isDefault = "T";

                cards.add(card);
            }
            if(cards.size()!=0){
                this.addCardHint.setVisibility(View.GONE);
            }
            refreshCardList();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Despite its name, this adapter feeds the name-language spinner from the name_card_type
        // array. Setting the selection below triggers onItemSelected, which chooses the name text.
        cardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "",getResources().getStringArray(R.array.name_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.languageSpinner.setAdapter(cardTypeAdapter);
        this.languageSpinner.setOnItemSelectedListener(this);
        if(person.isUserCNName) {
            this.languageSpinner.setSelection(0);
            this.nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;
        }else {
            this.languageSpinner.setSelection(1);
            this.nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
        }
        prefillNames();
        idTypeAdapter = new SpinnerLabelAdapter(getActivity(), "",getResources().getStringArray(R.array.id_card_type));
        idTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        if (person != null) {

            UserInfoResponse userInfo = ResponseCache.getInstance().getUserInfo(getActivity().getApplicationContext());
            // Only accessLevel 1 counts as admin. Without cached user info the user is treated as
            // not admin, which affects showInputError.
            this.isAdminAccess = userInfo!=null&& userInfo.accessLevel==1;
            if (person.birthday != null && !person.birthday.equals("") && person !=null) {
                this.birthdayText.setText(person.birthday);
            } else {
                this.birthdayText.setHint(getString(R.string.birthday_hint));
            }

            String name = "";
            // Builds "last first [middle]" with spaces, for example "ZHANG SAN WU", for English
            // mode.
            if (!StringUtils.nullToEmpty(person.lastName).equals("")) {
                if (!StringUtils.nullToEmpty(person.middleName).equals("")) {
                    name = StringUtils.nullToEmpty(person.lastName) +" "+ StringUtils.nullToEmpty(person.firstName)  + " " + StringUtils.nullToEmpty(person.middleName);

                } else {
                    name = StringUtils.nullToEmpty(person.lastName) +" "+ StringUtils.nullToEmpty(person.firstName) ;
                }
            }
            // In Chinese mode the field shows costCenterText, which submitPassenger fills with the
            // Chinese name. In English mode it shows "last first [middle]" separated by spaces.
            if(isChineseName) {
                nameEdit.setText(person.applyUserName);
            }else{
                nameEdit.setText(name);
            }
            this.mobileEdit.setText(person.mobile);

            // A passenger with no card list keeps cards empty, and the add-card hint set in
            // onCreateView stays visible.
            if (person.cardList != null) {
                this.cardCount = person.cardList.size();
                initDefaultCard();

            }

            refreshCardList();
        }


    }

    /**
     * Appends the passenger's cards to the working list and counts the defaults. When there are
     * two or more, index 0 becomes the only default even if it was not one before. Example:
     * defaults at indexes 1 and 2 leave only index 0 marked. With zero or one default the flags
     * are left as they were.
     */
    public void initDefaultCard() {
        cards.addAll(person.cardList);
        int count = 0;
        for (IDCardModel tmp : cards) {
            if (tmp.isDefault.equals("T")) {
                count++;
            }
        }
        // more than one default card: keep only the first one as default
        if (count > 1) {
            for (int i = 0; i < cards.size(); i++) {
                IDCardModel tmp = cards.get(i);
                if (i == 0) {
                    tmp.isDefault = "T";
                } else {
                    tmp.isDefault = "F";
                }
            }
        }
    }

    /**
     * Rebuilds every row from cards. Each row tags its radio, delete and info views with its
     * index, so the click handlers can find the card.
     */
    public void refreshCardList() {

        cardListLayout.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            IDCardModel card = cards.get(i);
            View cardView;
            if(passengerType == 1){
                cardView = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
                selectCardRadio = (RadioButton) cardView.findViewById(R.id.select_card_rdbtn);

                cardRadioLayout = cardView.findViewById(R.id.rdbtn_layout);
                cardRadioLayout.setTag(i);
                cardRadioLayout.setOnClickListener(this);

                // A default card of type 0 forces Chinese-name mode and locks the language
                // spinner. A default of any other type unlocks the spinner.
                if (card.isDefault.equals("T")) {
                    selectCardRadio.setChecked(true);
                    if(card.cardType == 0){
                        this.languageSpinner.setSelection(0);
                        this.languageSpinner.setEnabled(false);
                        userNameLabel.setText(getString(R.string.names));
                        isChineseName=true;
                    }else{
                        this.languageSpinner.setEnabled(true);
                    }
                }
            }else{
                cardView = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout, null, false);
            }


            View lineView = cardView.findViewById(R.id.line_top_view);

            // The first row hides its top divider so the list does not start with a line.
            if (i == 0) {
                lineView.setVisibility(View.GONE);
            }

            View deleteBtn = cardView.findViewById(R.id.delete_btn);
            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);

            TextView cardTypeText = (TextView) cardView.findViewById(R.id.card_type_name);
            TextView cardNumberText = (TextView) cardView.findViewById(R.id.user_card_number);

            View infoBtn = cardView.findViewById(R.id.card_info_layout111);
            infoBtn.setTag(i);
            infoBtn.setOnClickListener(this);

            cardNumberText.setText(card.cardNumber);
            cardTypeText.setText(getCardTypeName(card));
            cardListLayout.addView(cardView);
        }

    }


    /**
     * Maps cardType to a label from id_card_type. Types 0 to 6 index the array directly, and type
     * 9 uses entry 6. Example: cardType 9 shows the same label as cardType 6. Types 7, 8 and above
     * 9 show the type_error string.
     */
    public String getCardTypeName(IDCardModel card){
        String cardType = "";

        String[] items = getResources().getStringArray(R.array.id_card_type);

        if(card.cardType==9){
            cardType = items[6];
        }else if(card.cardType<=6) {
            cardType = items[card.cardType];
        }else{
            cardType = getString(R.string.type_error);
        }
        return cardType;
    }

    /**
     * Must be called before the view is created. person is the list entry itself, not a copy, so
     * later writes in validateCard and submitPassenger change the shared PassengerState data at
     * once.
     */
    public void setPassenger(int position, Boolean costCenterSet, int type) {

        this.passengerType = type;
        this.isNewPassenger = false;
        this.passengerIndex = position;
        this.person = PassengerState.getInstance().passengers.get(position);
        this.isCostCenterSet = costCenterSet;
    }

    /**
     * Shows a progress dialog and sends one PassengerInfo built from person and the working card
     * list. On success it shows a success message and tells the listener. On failure it shows the
     * server message from a RequestErrorThrowable, or save_failed when that message is empty. Any
     * other throwable shows an empty message.
     */
    private void savePassenger() {

        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        ArrayList<PassengerInfo> passengerInfoList = new ArrayList<>();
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
        passengerInfo.passengerId = person.mobile;
        passengerInfo.status = 0;
        passengerInfoList.add(passengerInfo);
        request.passengers = passengerInfoList;
        UserApi.savePassengerList(request).subscribe(new Action1<PidsResponse>() {
            @Override
            public void call(PidsResponse pidsResponse) {
                dialog.showSuccess(getString(R.string.save_success));

                if (saveListener != null)
                    saveListener.onSaved(isNewPassenger);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    msg = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringUtils.isEmpty(msg))
                        msg = getString(R.string.save_failed);
                }
                dialog.showError(msg);
            }
        });
    }

    /**
     * Checks the name in the current language and then the given card. In English mode the name is
     * split at its first space, so "ZHANG SAN WU" gives surname "ZHANG" and givenName "SAN WU",
     * and both are written into person.
     */
    private Boolean validateCard(IDCardModel model) {


        displayName = "";
        surname = "";
        givenName = "";

        String enteredName = "";
        enteredName = nameEdit.getText().toString();

        if (StringUtils.isEmpty(enteredName)) {
            nameEdit.setError(getString(R.string.tip_input_name));
            nameEdit.requestFocus();
            return false;
        }else {
            if(isChineseName) {
                // An empty message means the name passed. Any other text is the error to show.
                String msg = NameValidator.validateChineseName(getActivity(), enteredName, this.passengerType);
                if (!msg.equals("")) {
                    showInputError(msg, nameEdit);
                    return false;
                }
            }
        if (!isChineseName) {

            if (!(nameEdit.getText().toString() == null || nameEdit.getText().toString().equals(""))) {
                String msg = "";
                msg =  NameValidator.validateEnglishName(nameEdit.getText().toString(), this.passengerType);
                if (!msg.equals("")) {
                    showInputError(msg, nameEdit);
                    return false;
                }
                enteredName = nameEdit.getText().toString();
                // The space search runs only after validateEnglishName has accepted the text. The
                // split results go into person right below.
                int spaceIndex = enteredName.indexOf(" ");
                surname = enteredName.substring(0, spaceIndex);
                givenName = enteredName.substring(spaceIndex + 1, enteredName.length());

            }
            person.lastName = surname;
            person.firstName = givenName;
            // The given name part already holds any middle name typed after it
            person.middleName = null;
        }
        // An empty or null card number fails at once. Type 0 numbers are checked by IdCardHelper,
        // and their birthday is taken from the number. Other types need at least six characters
        // and a typed birthday. Example: "AB123" has five characters and is rejected.
        if(model.cardNumber!=null && !model.cardNumber.equals("")) {
            if (model.cardType == 0) {
                String cardNumber = model.cardNumber;
                try {
                    String msg = IdCardHelper.validate(cardNumber);
                    if (!"".equals(msg)) {
                        MessageDialogFragment dialog;
                        dialog = new MessageDialogFragment();
                        dialog.setMessage(msg);
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    MessageDialogFragment dialog;
                    dialog = new MessageDialogFragment();
                    dialog.setMessage(getString(R.string.input_cardNumber_error));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }
                // A typed birthday must equal the one derived from the ID number. An empty
                // birthday field is accepted, and the derived date is then used.
                if (!birthdayText.getText().toString().trim().equals("") && !birthdayText.getText().toString().trim().equals(IdCardHelper.getBirthday(cardNumber))) {
                    MessageDialogFragment dialog;
                    dialog = new MessageDialogFragment();
                    dialog.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }
                else{
                    this.birthday = IdCardHelper.getBirthday(cardNumber);
                }
            } else {
                if (model.cardNumber.length() < 6) {
                    MessageDialogFragment dialog;
                    dialog = new MessageDialogFragment();
                    dialog.setMessage(getString(R.string.input_cardNumber_error1));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }else {
                    this.birthday = birthdayText.getText().toString();
                    if(StringUtils.isEmpty(birthday)){
                        MessageDialogFragment dialog;
                        dialog = new MessageDialogFragment();
                        dialog.setMessage(getString(R.string.no_birthday));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                }

            }
        } else {
            MessageDialogFragment dialog;
            dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.input_cardNumber));
            dialog.show(getFragmentManager(), "");
            return false;
        }
    }

        return true;
    }

    /**
     * Only works when the host activity is a UserPassengerActivity, because of the cast. A new
     * card is appended without changing any default flags. An existing card is updated at
     * selectedCardIndex.
     */
    public  void pickCardFromActivity(){
        ((UserPassengerActivity) this.getActivity()).setIdCardSelectListener(new UserPassengerActivity.IdCardSelectListener() {
            @Override
            public void onSelect(IDCardModel card, boolean isNew) {
                if (isNew) {
                    TrainModifyPassengerFragment.this.newCard = card;
                    cards.add(newCard);
                } else {
                    TrainModifyPassengerFragment.this.cards.get(selectedCardIndex).cardType = card.cardType;
                    TrainModifyPassengerFragment.this.cards.get(selectedCardIndex).cardNumber = card.cardNumber;
                }
                refreshCardList();


            }
        });

    }

    private void showInputError(String errMsg, EditText et) {

        // Employees edited by a non-admin get a tip dialog that wraps the message, instead of an
        // inline field error.
        if (person.isEmployee && !isAdminAccess) {
            PassengerValidator.showTip(getActivity(), String.format(getString(R.string.tip_employee_name_invalid), errMsg));
        } else {
            et.setError(errMsg);
            et.requestFocus();
        }

    }



    /**
     * Runs only after validateForm has passed, because it relies on the birthday and name parts
     * that validateCard has set.
     */
    private void submitPassenger() {


        // Writes the cost center into the shared list by index. costCenter may still be null if
        // none was shown or received.
        PassengerState.getInstance().passengers.get(passengerIndex).costCenterModel = costCenter;

            person.isSend = messageEnabled ? "0" : "1";
            person.mobile = this.mobileEdit.getText().toString().trim();
        if(isChineseName) {
            person.userName = nameEdit.getText().toString();
            person.applyUserName = nameEdit.getText().toString();
        }else{
            // The English display text joins last name, first name and, if present, middle name
            // with single spaces.
            person.applyUserName = person.lastName + " " + person.firstName  + (person.middleName!=null?" "+person.middleName : "");
        }
            person.isUserCNName = isChineseName;

        // If several cards are marked default, the last one wins. A single card is always the
        // selected one, whatever its flag.
        for (IDCardModel tmp : cards) {
            if(tmp.isDefault.equals("T")){
                person.mSelectedCard = tmp;
            }
        }
        if(cards.size() == 1){
            person.mSelectedCard = cards.get(0);
        }
        person.cardList = cards;
        person.birthday = this.birthday;
        // Employees are only kept in memory: they are added to the shared list if new, then
        // reported to the listener with a snackbar. Everyone else goes to savePassenger.
        if (this.person.isEmployee) {
            if (isNewPassenger) {
                PassengerState.getInstance().passengers.add(person);
            }
            if (saveListener != null)
                saveListener.onSaved(isNewPassenger);
            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);

        } else {
            savePassenger();
        }

    }

    private void showBirthdayPicker() {
        // Starts at 1980-01-01 unless the birthday field already holds a date. In that case the
        // date is parsed and rebuilt as "yyyy-M-d" for SimpleDateFormat.
        int year = 1980;
        int month = 1;
        int day = 1;

        if (!birthdayText.getText().toString().equals("")) {
            DateTime dt = new DateTime(birthdayText.getText().toString());
            year = dt.getYear();
            month = dt.getMonth();
            day = dt.getDay();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, 0);

        // Date.getMonth is zero-based, which matches DatePickerDialog. Example: a stored
        // "1990-03-05" opens the picker at month index 2.
        int monthInformation = c.getTime().getMonth();
        DatePickerDialog datepickerDialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The picker reports months from zero, so one is added before padding. Example:
                // year 1990, month 2, day 5 gives "1990-03-05".
                month++;
                String m;
                String d;
                if (month >= 10) {
                    m = "" + month;
                } else {
                    m = "0" + month;
                }

                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                } else {
                    d = "" + dayOfMonth;
                }
                birthday = year + "-" + m + "-" + d;
                birthdayText.setText(birthday);
            }
        }, year , monthInformation, day);

        // selectable birthdays lie between 70 and 11 years before the current year
        int max_date = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendaMin = Calendar.getInstance();
        // Day 0 of January rolls back to 31 December of the year before, under Calendar's default
        // lenient mode. So the limits fall on 31 December of 71 and 12 years before the current
        // year.
        calendaMin.set(max_date - 70, 0, 0);

        Calendar calendarMax = Calendar.getInstance();
        calendarMax.set(max_date - 11, 0, 0);


        datepickerDialog.getDatePicker().setMinDate(calendaMin.getTimeInMillis());
        datepickerDialog.getDatePicker().setMaxDate(calendarMax.getTimeInMillis());

        datepickerDialog.show();


    }


    public void hideKeyboard(View view) {
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    public void setSaveListener(SaveListener listener) {
        saveListener = listener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher.
        MiutripApplication.getRefWatcher(this.getActivity()).watch(this);

    }

    @Override
    public void onDestroyView() {
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Flattens the select items of every cost center into costItems, clearing it first. It returns
     * their texts in the same order, so array index i matches costItems.get(i).
     */
    private String[] collectCostItems(CorpCostResponse resp) {
        costItems.clear();
        for (CostCenterModel ccm : resp.costs) {
            for (CostCenterSelectItem item : ccm.selecteItems) {
                costItems.add(item);
            }
        }

        String[] items = new String[costItems.size()];
        for (int i = 0; i < costItems.size(); i++) {
            items[i] = costItems.get(i).itemText;
        }

        return items;
    }


    // receives the cost center posted on the bus
    @BusReceiver
    public void onCostCenterReceived(GetCostCenterModel costCenter0) {
        // Stores the model so submitPassenger writes it into the shared passenger entry. The label
        // shows only the list name here, without the format used in onCreateView.
        this.costCenter = costCenter0;
        this.costInfoText.setText(costCenter0.CostCenterListName);
    }

    /**
     * Opened with startActivity and no request code. The chosen cost center comes back through the
     * bus to onCostCenterReceived.
     */
    public void openCostCenterPicker() {
        Intent intent = new Intent(this.getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos",passengerIndex);
        startActivity(intent);
    }

    /**
     * Called after an employee is kept locally, or after a server save succeeds. The flag is
     * isNewPassenger, which setPassenger resets to false.
     */
    public interface SaveListener {
        void onSaved(boolean isNewPassenger);
    }

}
