/*
 * Drives a screen for editing one travel passenger in the train booking flow: the name in Chinese
 * or English form, the mobile number with a message switch, the birthday, the cost center and a
 * list of identity cards with one default. bindPassenger must run before the view is created,
 * because onCreateView and onViewCreated read the chosen passenger from the shared PassengerState
 * list. Card rows are rebuilt from the cards list by refreshCardList after every add, edit, delete
 * or default change, and each row's tags hold its index for onClick. Submitting runs validateForm,
 * which checks the mobile and the default card through validateCard. commitPassenger then writes
 * the fields back into the passenger and either keeps it locally for employees or sends it to the
 * server, reporting to the OnSaveCallback.
 */
package com.quaritia.android.train.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CostCenterModel;
import com.quaritia.android.business.account.CostCenterSelectItem;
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
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.fragment.TrainInstructionDialog;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.IdCardHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.UserAddCardActivity;
import com.quaritia.android.user.activity.UserPassengerActivity;
import com.quaritia.android.user.adapter.SpinnerLabelAdapter;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.InputValidator;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RadioButton;
import com.quaritia.android.widget.SlidingFrameLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import rx.functions.Action1;

public class TrainModifyPassengerFragment extends Fragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String FRAGMENT_TAG = "TrainModifyPassengerFragment";
    /**
     * Request code passed when UserAddCardActivity is started; onActivityResult does not check it
     * and acts on any returned data.
     */
    public static final int REQUEST_ADD_CARD = 1;
    ScrollView scrollView;


    /**
     * Mirrors the message switch through its change listener; commitPassenger turns it into
     * messageFlag "0" when on and "1" when off.
     */
    boolean switchChecked;
    AppCompatEditText mobileEdit;

    View cardRadioLayout;


    /**
     * The passenger being edited, taken by index from PassengerState in bindPassenger;
     * commitPassenger writes the edited values into it.
     */
    PersonModel passengerDetail;
    /**
     * Index into PassengerState's passenger list; it is also passed to the cost center selector
     * and used by commitPassenger to store the cost center.
     */
    int passengerIndex;
    SlidingFrameLayout slidingLayout;
    RadioButton selectCardRadio;

    // 1 means the passenger's cards can be selected and edited
    int passengerFlag = 1;

    EditText nameEdit;

    EditText cardNumberEdit;

    TextInputLayout nameInputLayout;

    TextInputLayout mobileInputLayout;

    Spinner languageSpinner;

    SpinnerLabelAdapter nameCardTypeAdapter;

    /**
     * Only set to false in this class; it is passed to OnSaveCallback.onSaved and decides whether
     * an employee is appended to the shared list.
     */
    boolean isNewPassenger = false;


    IDCardModel selectedCard;

    /**
     * Set by bindPassenger; onCreateView shows the passenger's stored cost center only when this
     * is true.
     */
    Boolean hasCostCenter = false;
    /**
     * True only when the cached user info has access level 1; showInputError uses it to decide how
     * name errors reach employees.
     */
    boolean hasFullAccess = false;
    int cardCount = 0;
    /**
     * Filled by validateCard from an English name split at its first space, then copied into the
     * passenger.
     */
    String givenPart = "";
    String nameSuffix = "";
    String surnamePart = "";
    IDCardModel newCard;
    TextView birthdayText;

    RelativeLayout costCenterLayout;

    TextView costInfoText;

    View birthdayLayout;
    TextView addCardHint;
    /**
     * Birthday to be saved, as "yyyy-MM-dd"; validateCard sets it from the ID number or the
     * birthday field, and the date picker also sets it.
     */
    String birthday;
    ArrayList<CostCenterSelectItem> costCenterItems = new ArrayList<>();
    /**
     * Cost center chosen for this passenger, from the stored one or from a bus event;
     * commitPassenger writes it into the shared passenger entry.
     */
    GetCostCenterModel costCenter;
    OnSaveCallback callback;

    SwitchCompat messageTitleSwitch;

    RelativeLayout instructionLayout;
    LinearLayout topLayout;

    PaperButton submitButton;
    LinearLayout cardTypeList;
    /**
     * Working copy of the passenger's cards that backs the card rows; row tags are indexes into
     * this list, so it must be rebuilt on screen after any change.
     */
    ArrayList<IDCardModel> cards = new ArrayList<>();
    TextView userNameLabel;

    ImageView addCardImage;

    /**
     * Index of the card row last opened for editing; onActivityResult and pickPassengerCard
     * overwrite the card at this index when the result is an edit.
     */
    int selectedCardIndex;

    SpinnerLabelAdapter idCardTypeAdapter;
    boolean isChineseName = true;
    /**
     * Holds the name text for the language not currently shown, so switching the spinner back
     * restores what was typed.
     */
    String chineseNameCache = "";
    String englishNameCache = "";
    /**
     * Stays true until the spinner reports its first selection; that first callback must not copy
     * the field text into the other cache.
     */
    boolean isFirstSelection = true;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Clears the error on whichever layout the typing belongs to: the name layout if the name
     * field has focus, otherwise the mobile layout, and only while the text is not empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > 0) {

            if (nameEdit.hasFocus()) {
                nameInputLayout.setError(null);
            } else {
                mobileInputLayout.setError(null);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Position 0 of the name type spinner is the Chinese name, any other position the English
     * name. Before the field is swapped, its text is saved into the cache of the language being
     * left; for example, switching from Chinese to English stores the typed Chinese text in
     * chineseNameCache and shows englishNameCache. The first callback skips the save, so the
     * caches filled by fillNameFields are kept.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (!isFirstSelection) {
                englishNameCache = nameEdit.getText().toString();
            }
            nameEdit.setText(chineseNameCache);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;
            isFirstSelection = false;

        } else {
            if (!isFirstSelection) {
                chineseNameCache = nameEdit.getText().toString();
            }
            nameEdit.setText(englishNameCache);
            nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
            isFirstSelection = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Routes clicks from the card rows, the add and submit controls, the birthday and cost center
     * rows and the instruction views. Card row views carry their list index as a tag, set in
     * refreshCardList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rdbtn_layout: {
                // Picking a row's radio clears every card's default flag and marks only that card
                // "T", so at most one card is default after the click.
                int p = (Integer) v.getTag();
                Iterator iter = cards.iterator();
                while (iter.hasNext()) {
                    IDCardModel card = (IDCardModel) iter.next();
                    card.isDefault = "F";
                }
                cards.get(p).isDefault = "T";
                refreshCardList();
                break;
            }


            case R.id.delete_btn: {
                // p is a primitive int, so ArrayList.remove removes by position; refreshCardList
                // then reassigns the row tags so later indexes match the shortened list.
                int p = (Integer) v.getTag();
                cards.remove(p);
                if (cards.size() == 0) {
                    addCardHint.setVisibility(View.VISIBLE);
                }
                refreshCardList();
                break;
            }
            case R.id.instruction_layout:
                if (passengerFlag == 1) {
                    TrainInstructionDialog dialog = new TrainInstructionDialog();
                    dialog.show(getFragmentManager(), "");
                }
                break;


            case R.id.user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.add_card_view:
                // Opens the card editor without a card model, which onActivityResult treats as an
                // add; the current card list is passed along with passengerFlag.
                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardListNew", cards);
                intent.putExtra("flag", passengerFlag);
                intent.putExtra("type_color", 12);
                startActivityForResult(intent, REQUEST_ADD_CARD);
                break;
            case R.id.passenger_submit_btn:
                // An empty name sets the error hint for the current language and clears the mobile
                // error, so only one message shows at a time.
                if (nameEdit.getText().length() == 0) {
                    String nameHint = isChineseName ? "请输入中文名" : "请输入英文名";
                    nameInputLayout.setError(nameHint);
                    mobileInputLayout.setError(null);

                } else {

                    // The card list view having no children means no card rows exist, which blocks
                    // saving with a dialog before any field validation.
                    if (cardTypeList.getChildCount() - 1 < 0) {
                        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                        messageDialog.setMessage(getString(R.string.card_type_label_error1));
                        messageDialog.show(getFragmentManager(), "");
                    } else {
                        if (validateForm()) {

                            commitPassenger();
                        }
                    }
                }


                break;
            case R.id.card_info_layout111:
                // Remembers the tapped row so the edited card returned to onActivityResult can be
                // written back into the same position.
                selectedCardIndex = (Integer) v.getTag();
                IDCardModel card = cards.get(selectedCardIndex);
                Intent intent1 = new Intent(getActivity(), UserAddCardActivity.class);
                intent1.putExtra("cardModel", (Parcelable) card);
                intent1.putExtra("cardListNew", cards);
                intent1.putExtra("flag", passengerFlag);
                intent1.putExtra("type_color", 12);
                startActivityForResult(intent1, REQUEST_ADD_CARD);

                break;
            case R.id.cost_center_layout:
                openCostCenterSelector();
                break;
            case R.id.instruction_img:
                if (passengerFlag == 1) {
                    TrainInstructionDialog dialog = new TrainInstructionDialog();
                    dialog.show(getFragmentManager(), "");
                }
                break;
            default:
                break;
        }
    }

    // Caches the stored English ("surname/given suffix") and Chinese names for the name type spinner
    public void fillNameFields() {
        // The English cache is built only when a given name exists; with surname "LI", given
        // "MING" and suffix "JR" it becomes "LI/MING JR", and without a suffix "LI/MING".
        if (!StringHelper.nullToEmpty(passengerDetail.givenName).equals("")) {
            if (!StringHelper.nullToEmpty(passengerDetail.nameSuffix).equals("")) {
                englishNameCache = StringHelper.nullToEmpty(passengerDetail.surname) + "/" + StringHelper.nullToEmpty(passengerDetail.givenName) + " " + StringHelper.nullToEmpty(passengerDetail.nameSuffix);
            } else {
                englishNameCache = StringHelper.nullToEmpty(passengerDetail.surname) + "/" + StringHelper.nullToEmpty(passengerDetail.givenName);
            }
        }

        if (!StringHelper.isEmpty(passengerDetail.chineseName)) {
            chineseNameCache = passengerDetail.chineseName;
        }
    }

    /**
     * Returns true only if the mobile check passes and at least one card is marked default with
     * every default card passing validateCard. The mobile is required when the message switch is
     * on, and is format-checked whenever it is not blank. Each failure shows its own error and
     * returns at once, so later checks are skipped.
     */
    public boolean validateForm() {
        if (messageTitleSwitch.isChecked() || !StringHelper.isEmpty(mobileEdit.getText().toString().trim())) {
            if (StringHelper.isEmpty(mobileEdit.getText().toString().trim())) {
                mobileInputLayout.requestFocus();
                mobileInputLayout.setError(getString(R.string.mobile_error1));
                return false;
            } else if (!StringHelper.isPhoneNumber(mobileEdit.getText().toString().trim())) {
                mobileInputLayout.requestFocus();
                mobileInputLayout.setError(getString(R.string.mobile_error2));
                return false;
            }
        }


        boolean isCardValidated = false;

        Iterator iter = cards.iterator();
        while (iter.hasNext()) {
            IDCardModel card = (IDCardModel) iter.next();
            // Only cards flagged "T" are validated; non-default cards are saved without any check.
            if (card.isDefault.equals("T")) {
                isCardValidated = true;
                if (validateCard(card)) {

                } else {
                    return false;
                }
            }
        }

        if (isCardValidated == false) {
            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
            messageDialog.setMessage(getString(R.string.select_a_card));
            messageDialog.show(getFragmentManager(), "");

            return false;
        }



        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and reads passengerDetail, so bindPassenger must have been called first.
        // The bus registration made here is undone in onDestroyView.
        View view = inflater.inflate(R.layout.train_modify_passenger_fragment, container, false);

        Bus.getDefault().register(this);
        addCardHint = (TextView) view.findViewById(R.id.add_card);

        if (cards.size() == 0) {
            addCardHint.setVisibility(View.VISIBLE);
        }

        slidingLayout = (SlidingFrameLayout) view.findViewById(R.id.layout);
        scrollView = (ScrollView) view.findViewById(R.id.user_passenger_layout);
        nameEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        cardNumberEdit = (EditText) view.findViewById(R.id.user_card_number);
        birthdayText = (TextView) view.findViewById(R.id.user_birthday);
        birthdayLayout = view.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        nameInputLayout = (TextInputLayout) view.findViewById(R.id.name_input_layout);
        mobileInputLayout = (TextInputLayout) view.findViewById(R.id.mobile_input_layout);
        languageSpinner = (Spinner) view.findViewById(R.id.language_switch);
        mobileEdit = (AppCompatEditText) view.findViewById(R.id.edit_mobile);
        nameEdit.addTextChangedListener(this);
        mobileEdit.addTextChangedListener(this);
        messageTitleSwitch = (SwitchCompat) view.findViewById(R.id.message_title_btn);
        // messageFlag "0" means messages are on; commitPassenger uses the same encoding when
        // writing back.
        if (passengerDetail.messageFlag.equals("0")) {
            messageTitleSwitch.setChecked(true);
        } else {
            messageTitleSwitch.setChecked(false);
        }
        // Seeds the mirror from the initial state, because the listener below only fires on later
        // changes.
        switchChecked = messageTitleSwitch.isChecked();
        if (messageTitleSwitch != null) {
            messageTitleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
                    switchChecked = isChecked;
                }
            });
        }


        costCenterLayout = (RelativeLayout) view.findViewById(R.id.cost_center_layout);
        costCenterLayout.setOnClickListener(this);
        costInfoText = (TextView) view.findViewById(R.id.cost_info_sector);

        // The stored cost center is shown and kept only when cost centers apply; otherwise
        // costCenter stays null until a bus event sets it.
        if (hasCostCenter && passengerDetail.costCenterModel != null) {
            costCenter = passengerDetail.costCenterModel;
            costInfoText.setText(" " + String.format(getString(R.string.flight_cost_center), passengerDetail.costCenterModel.CostCenterListName));
        }


        userNameLabel = (TextView) view.findViewById(R.id.user_name_label);
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);

        instructionLayout = (RelativeLayout) view.findViewById(R.id.instruction_layout);
        instructionLayout.setOnClickListener(this);

        submitButton = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);

        cardTypeList = (LinearLayout) view.findViewById(R.id.card_type_list);

        addCardImage = (ImageView) view.findViewById(R.id.add_card_view);
        addCardImage.setOnClickListener(this);

        submitButton.setColor(getResources().getColor(R.color.train_normal_color));


        return view;
    }

    /**
     * Handles the card editor's result from any request code, ignoring results without data. An
     * "isAdd" of 1 means the card at selectedCardIndex was edited, so only its type and number are
     * copied. Any other value appends the returned card as the new sole default after clearing
     * every other card's flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            IDCardModel model = (IDCardModel) data.getSerializableExtra("cardModel");
            int isAdd = (Integer) data.getSerializableExtra("isAdd");
            if (isAdd == 1) {//be modified
                cards.get(selectedCardIndex).cardType = model.cardType;
                cards.get(selectedCardIndex).cardNumber = model.cardNumber;

            } else {
                Iterator iter = cards.iterator();
                while (iter.hasNext()) {
                    IDCardModel card = (IDCardModel) iter.next();
                    card.isDefault = "F";
                }
                model.isDefault = "T";
                cards.add(model);
            }
            // Hides the "add a card" hint once any card exists; the delete branch of onClick shows
            // it again when the list empties.
            if (cards.size() != 0) {
                addCardHint.setVisibility(View.GONE);
            }
            refreshCardList();
        }
    }

    /**
     * Sets up the name type spinner from the passenger's isChineseName, then fills the name
     * caches, birthday, mobile and card list. The spinner selection here fires onItemSelected,
     * which relies on isFirstSelection to keep the caches just built.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameCardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "", getResources().getStringArray(R.array.name_card_type));
        nameCardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        languageSpinner.setAdapter(nameCardTypeAdapter);
        languageSpinner.setOnItemSelectedListener(this);
        if (passengerDetail.isChineseName) {
            languageSpinner.setSelection(0);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;

        } else {
            languageSpinner.setSelection(1);
            nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
        }

        fillNameFields();

        idCardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "", getResources().getStringArray(R.array.id_card_type));
        idCardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);


        if (passengerDetail != null) {
            UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
            // hasFullAccess stays false when no user info is cached.
            hasFullAccess = userInfo != null && userInfo.accessLevel == 1;


            if (passengerDetail.birthday != null && !passengerDetail.birthday.equals("") && passengerDetail != null) {
                birthdayText.setText(passengerDetail.birthday);

            } else {
                birthdayText.setHint(getString(R.string.birthday_hint));
            }
            // The field shows the English name space-separated, such as "LI MING JR", while the
            // cache built in fillNameFields uses a slash after the surname.
            String nameContent = "";
            if (!StringHelper.nullToEmpty(passengerDetail.givenName).equals("")) {
                if (!StringHelper.nullToEmpty(passengerDetail.nameSuffix).equals("")) {
                    nameContent = StringHelper.nullToEmpty(passengerDetail.surname) + " " + StringHelper.nullToEmpty(passengerDetail.givenName) + " " + StringHelper.nullToEmpty(passengerDetail.nameSuffix);
                } else {
                    nameContent = StringHelper.nullToEmpty(passengerDetail.surname) + " " + StringHelper.nullToEmpty(passengerDetail.givenName);
                }
            }


            if (isChineseName) {
                nameEdit.setText(passengerDetail.displayName);
            } else {
                nameEdit.setText(nameContent);
            }


            mobileEdit.setText(passengerDetail.mobile);

            // ensureSingleDefaultCard appends to cards, so it runs once per view creation and
            // fills the working list from the passenger's stored cards.
            if (passengerDetail.cardList != null) {
                cardCount = passengerDetail.cardList.size();
                ensureSingleDefaultCard();
            }


            refreshCardList();
        }

    }


    /**
     * Copies the passenger's cards into the working list and, if more than one is flagged default,
     * keeps only the first as default. For example, flags T, F, T become T, F, F. With zero or one
     * default the flags are left unchanged.
     */
    public void ensureSingleDefaultCard() {
        cards.addAll(passengerDetail.cardList);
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
     * Removes all rows and inflates one per card, tagging the radio, delete and info views with
     * the card's index for onClick. With passengerFlag 1 rows get a selectable radio, and if the
     * default card has type 0 the name spinner is forced to Chinese and disabled. Other flags use
     * a fixed row layout without the radio.
     */
    public void refreshCardList() {
        cardTypeList.removeAllViews();

        for (int i = 0; i < cards.size(); i++) {
            IDCardModel card = cards.get(i);
            View cardTypeView;
            if (passengerFlag == 1) {
                cardTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
                selectCardRadio = (RadioButton) cardTypeView.findViewById(R.id.select_card_rdbtn);
                cardRadioLayout = cardTypeView.findViewById(R.id.rdbtn_layout);
                cardRadioLayout.setTag(i);
                cardRadioLayout.setOnClickListener(this);
                if (card.isDefault.equals("T")) {
                    selectCardRadio.setChecked(true);
                    if (card.cardType == 0) {
                        // setSelection(0) fires onItemSelected, which swaps the name field to the
                        // Chinese cache.
                        languageSpinner.setSelection(0);
                        languageSpinner.setEnabled(false);

                        userNameLabel.setText(getString(R.string.names));
                        isChineseName = true;

                    } else {
                        languageSpinner.setEnabled(true);
                    }
                }
            } else {
                cardTypeView = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout, null, false);
            }

            View bottomLine = cardTypeView.findViewById(R.id.line_top_view);
            // The first row hides its top divider, so lines appear only between rows.
            if (i == 0) {
                bottomLine.setVisibility(View.GONE);

            }

            View deleteBtn = cardTypeView.findViewById(R.id.delete_btn);
            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);

            TextView cardTypeName = (TextView) cardTypeView.findViewById(R.id.card_type_name);
            TextView cardNumberText = (TextView) cardTypeView.findViewById(R.id.user_card_number);
            View cardInfoLayout = cardTypeView.findViewById(R.id.card_info_layout111);
            cardInfoLayout.setTag(i);
            cardInfoLayout.setOnClickListener(this);
            cardNumberText.setText(card.cardNumber);
            cardTypeName.setText(getCardTypeName(card));

            cardTypeList.addView(cardTypeView);
        }

    }


    /**
     * Maps a card type to a label from the id_card_type array: type 9 uses entry 6, types 0 to 6
     * index the array directly, and any other type above 6 shows the type_error string. For
     * example, type 9 gives entry 6 and type 7 gives type_error.
     */
    public String getCardTypeName(IDCardModel card) {
        String cardTypeName = "";
        String[] cardTypes = getResources().getStringArray(R.array.id_card_type);
        if (card.cardType == 9) {
            cardTypeName = cardTypes[6];
        } else if (card.cardType > 6) {
            cardTypeName = getString(R.string.type_error);
        } else {
            cardTypeName = cardTypes[card.cardType];
        }
        return cardTypeName;
    }

    /**
     * Must be called before the view is created; pid indexes the shared PassengerState list, and
     * the entry found there becomes the object this screen edits and saves.
     */
    public void bindPassenger(int pid, Boolean hasCostCenter, int passengerFlag) {
        this.passengerFlag = passengerFlag;
        this.isNewPassenger = false;
        this.passengerIndex = pid;
        this.passengerDetail = PassengerState.getInstance().passengers.get(pid);
        this.hasCostCenter = hasCostCenter;
    }

    /**
     * Sends the edited passenger and its cards as a single-entry save request while a progress
     * dialog is shown. Success updates the dialog and notifies the callback; failure shows the
     * server message of a RequestErrorThrowable, the save_failed text when that message is empty,
     * and an empty message for any other error.
     */
    private void savePassengerRemote() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");

        ArrayList<PassengerDetail> list = new ArrayList<>();

        SavePassengersRequest request = new SavePassengersRequest();
        PassengerDetail newpassengerDetail = new PassengerDetail();
        newpassengerDetail.idCards = cards;
        newpassengerDetail.firstName = passengerDetail.chineseName;
        newpassengerDetail.lastName = passengerDetail.givenName;
        newpassengerDetail.middleName = passengerDetail.surname;
        newpassengerDetail.hasIdCard = false;
        newpassengerDetail.isDefault = false;
        newpassengerDetail.email = passengerDetail.birthday;
        newpassengerDetail.passengerType = passengerDetail.passengerType;
        newpassengerDetail.remark = passengerDetail.mobile;
        // No cost center id is sent in this request; the chosen cost center is only written into
        // the shared passenger entry by commitPassenger.
        newpassengerDetail.costCenter = 0;
        list.add(newpassengerDetail);
        request.passengers = list;
        AccountApi.savePassengers(request).subscribe(new Action1<PidListResponse>() {
            @Override
            public void call(PidListResponse response) {


                progressDialog.showSuccess(getString(R.string.save_success));


                if (callback != null) {

                    callback.onSaved(isNewPassenger);
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String err = "";
                if (throwable instanceof RequestErrorThrowable) {
                    err = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringHelper.isEmpty(err)) {
                        err = getString(R.string.save_failed);
                    }
                }
                progressDialog.showError(err);
            }
        });
    }


    /**
     * Checks the name and the given card, and sets birthday as a side effect. An English name is
     * split at its first space: "ZHANG SAN JR" gives surname "ZHANG" and given "SAN JR". A type 0
     * card must pass IdCardHelper.checkIdCard and agree with any entered birthday, which is then
     * taken from the number. Other types need at least 6 characters and a birthday entered by
     * hand. Returns true only when all checks pass.
     */
    private Boolean validateCard(IDCardModel card) {
        surnamePart = "";
        nameSuffix = "";
        givenPart = "";
        Boolean isCardValid = false;
        String name = nameEdit.getText().toString();

        // An empty name sets an error and leaves isCardValid false, so the method returns false
        // without checking the card.
        if (StringHelper.isEmpty(name)) {
            nameEdit.setError(getString(R.string.tip_input_name));
            nameEdit.requestFocus();
        } else {

            if (isChineseName) {
                String errMsg = InputValidator.validateChineseName(getActivity(), name, passengerFlag);
                if (!errMsg.equals("")) {
                    showInputError(errMsg, nameEdit);
                    return false;
                }
            }


            if (!isChineseName) {
                if (nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("")) {
                    String errMsg = InputValidator.validateEnglishName(nameEdit.getText().toString(), passengerFlag);
                    if (!errMsg.equals("")) {
                        showInputError(errMsg, nameEdit);
                        return false;
                    }
                    // English names are entered as "surname given"
                    String plain = nameEdit.getText().toString();
                    int index = plain.indexOf(" ");

                    surnamePart = plain.substring(0, index);
                    givenPart = plain.substring(index + 1, plain.length());

                }



                // These assignments run even when the field is empty, in which case the name parts
                // reset above are stored as empty strings.
                passengerDetail.givenName = givenPart;

                passengerDetail.surname = surnamePart;
                // The given part already holds any suffix typed after it
                passengerDetail.nameSuffix = null;
            }


            // A missing card number shows a dialog and falls through to return false, since
            // isCardValid is never set.
            if (card.cardNumber == null || card.cardNumber.equals("")) {
                MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                messageDialog.setMessage(getString(R.string.input_cardNumber));
                messageDialog.show(getFragmentManager(), "");

            } else {


                if (card.cardType == 0) {
                    String cardNumber = card.cardNumber;
                    try {
                        String error = IdCardHelper.checkIdCard(cardNumber);
                        if (!"".equals(error)) {


                            MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                            messageDialog.setMessage(error);
                            messageDialog.show(getFragmentManager(), "");
                            return false;


                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                        messageDialog.setMessage(getString(R.string.input_cardNumber_error));
                        messageDialog.show(getFragmentManager(), "");
                        return false;
                    }

                    // A typed birthday must equal the one IdCardHelper reads from the ID number;
                    // an empty birthday field skips this check.
                    if (!birthdayText.getText().toString().trim().equals("") && !(birthdayText.getText().toString().trim().equals(IdCardHelper.getBirthday(cardNumber)))) {
                        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                        messageDialog.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                        messageDialog.show(getFragmentManager(), "");
                        return false;
                    }
                    birthday = IdCardHelper.getBirthday(cardNumber);


                } else {
                    if (card.cardNumber.length() < 6) {
                        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                        messageDialog.setMessage(getString(R.string.input_cardNumber_error1));
                        messageDialog.show(getFragmentManager(), "");
                        return false;
                    }


                    birthday = birthdayText.getText().toString();
                    if (StringHelper.isEmpty(birthday)) {
                        MessageDialogFragment2 messageDialog = new MessageDialogFragment2();
                        messageDialog.setMessage(getString(R.string.no_birthday));
                        messageDialog.show(getFragmentManager(), "");
                        return false;
                    }

                }

                isCardValid = true;

            }
        }
        return isCardValid;
    }

    /**
     * Registers a listener on the host activity, which must be a UserPassengerActivity or the cast
     * fails. A selected card with isAdd true is appended without changing default flags; otherwise
     * the card at selectedCardIndex gets the new type and number.
     */
    public void pickPassengerCard() {
        ((UserPassengerActivity) getActivity()).setSelectionListener(new UserPassengerActivity.PassengerSelectListener() {
            @Override
            public void onSelected(IDCardModel card, boolean isAdd) {
                if (isAdd) {
                    newCard = card;
                    cards.add(newCard);

                } else {

                    cards.get(selectedCardIndex).cardType = card.cardType;
                    cards.get(selectedCardIndex).cardNumber = card.cardNumber;

                }

                refreshCardList();

            }
        });

    }


    /**
     * Employees without full access get the message wrapped in the tip_employee_name_invalid text
     * and shown through TravelFormValidator; everyone else sees it as an error on the field, which
     * also takes focus.
     */
    private void showInputError(String msg, EditText input) {

        if (passengerDetail.isEmployee && !hasFullAccess) {
            msg = String.format(getString(R.string.tip_employee_name_invalid), msg);
            TravelFormValidator.showMessage(getActivity(), msg);
        } else {
            input.setError(msg);
            input.requestFocus();
        }
    }

    /**
     * Writes the validated form back into passengerDetail. validateForm must pass first, because
     * it fills the name parts and the birthday read here.
     */
    private void commitPassenger() {
        PassengerState.getInstance().passengers.get(passengerIndex).costCenterModel = costCenter;


        passengerDetail.messageFlag = switchChecked ? "0" : "1";
        passengerDetail.mobile = mobileEdit.getText().toString().trim();

        if (isChineseName) {
            passengerDetail.chineseName = nameEdit.getText().toString();
            passengerDetail.displayName = nameEdit.getText().toString();
        } else {
            // validateCard sets nameSuffix to null, so after it runs the display name is "surname
            // given", with any suffix already inside the given part.
            String extraName = passengerDetail.nameSuffix != null ? (" " + passengerDetail.nameSuffix) : "";
            String secondName = passengerDetail.surname + " " + passengerDetail.givenName + extraName;
            passengerDetail.displayName = secondName;
        }

        passengerDetail.isChineseName = isChineseName;

        // The last card flagged "T" becomes defaultCard; a single card becomes default whether or
        // not it is flagged.
        Iterator iter = cards.iterator();
        while (iter.hasNext()) {
            IDCardModel card = (IDCardModel) iter.next();
            if (card.isDefault.equals("T")) {
                passengerDetail.defaultCard = card;
            }
        }
        if (cards.size() == 1) {
            passengerDetail.defaultCard = cards.get(0);
        }

        // The passenger now holds this fragment's cards list itself, so later changes to cards
        // also change the passenger's list.
        passengerDetail.cardList = cards;
        passengerDetail.birthday = birthday;


        // Employees are kept locally; other passengers are saved on the server
        if (passengerDetail.isEmployee) {
            if (isNewPassenger) {
                PassengerState.getInstance().passengers.add(passengerDetail);
            }


            if (callback != null) {

                callback.onSaved(isNewPassenger);
            }

            View topView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            DialogHelper.showSnackbarRes(topView, R.string.save_success);
        } else {
            savePassengerRemote();
        }
    }

    /**
     * Opens a date picker at the shown birthday, or at year 1980, month 1, day 1 when none is set.
     * The year, month and day come from a date4j DateTime with a 1-based month and are parsed into
     * a Date; Date.getMonth then gives the 0-based month the dialog expects, so a stored month 3
     * opens the picker at index 2.
     */
    private void showBirthdayPicker() {
        int year = 1980;
        int month = 1;
        int day = 1;
        if (!birthdayText.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(birthdayText.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = null;
        try {
            date = df.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);

        calendar2.add(Calendar.MONTH, 0);
        Date d2 = calendar2.getTime();

        int m = d2.getMonth();


        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker reports a 0-based month, so one is added before zero-padding: month
                // index 2 with day 5 becomes "-03-05".
                month = month + 1;
                String monthValue = "";
                String dayValue = "";
                if (month >= 10) {
                    monthValue = month + "";
                } else {
                    monthValue = "0" + month + "";
                }


                if (dayOfMonth < 10) {
                    dayValue = "0" + dayOfMonth;
                } else {
                    dayValue = dayOfMonth + "";
                }
                birthday = year + "-" + monthValue + "-" + dayValue;
                birthdayText.setText(birthday);


            }
        }, year, m, day);
        final Calendar c = Calendar.getInstance();
        int iyear = c.get(Calendar.YEAR); //获取年


        // Birthdays are limited to ages between 11 and 70 years
        Calendar minDate = Calendar.getInstance();
        minDate.set(iyear - 70, 0, 0);

        Calendar maxDate = Calendar.getInstance();
        maxDate.set(iyear - 11, 0, 0);
        dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setSaveCallback(OnSaveCallback callback) {
        this.callback = callback;
    }

    /**
     * Flattens every selectable item of every cost center into costCenterItems in order and
     * returns their texts, so index i of the array matches costCenterItems.get(i). The list is
     * cleared first, so repeated calls do not pile up items.
     */
    private String[] getCostCenterNames(CorpCostResponse response) {
        costCenterItems.clear();

        Iterator iter = response.costs.iterator();
        while (iter.hasNext()) {
            CostCenterModel item = (CostCenterModel) iter.next();
            for (CostCenterSelectItem sel : item.selecteItems) {
                costCenterItems.add(sel);
            }

        }

        String[] values = new String[costCenterItems.size()];
        for (int i = 0; i < costCenterItems.size(); i++) {
            values[i] = costCenterItems.get(i).itemText;
        }
        return values;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher so it can report if
        // the fragment stays reachable.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away, so onCostCenterChanged cannot reach costInfoText
        // after the view is gone.
        Bus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Receives the cost center chosen in the selector opened by openCostCenterSelector; the value
     * is only kept in costCenter until commitPassenger stores it. The plain name is shown here,
     * not the formatted text used in onCreateView.
     */
    @BusReceiver
    public void onCostCenterChanged(GetCostCenterModel model) {
        costCenter = model;
        costInfoText.setText(model.CostCenterListName);


    }

    /**
     * Started without a result request; the chosen cost center comes back only through the
     * onCostCenterChanged bus event.
     */
    public void openCostCenterSelector() {
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos", passengerIndex);
        startActivity(intent);
    }

    /**
     * Called after a local or remote save succeeds; isAdd carries isNewPassenger.
     */
    public interface OnSaveCallback {
        void onSaved(boolean isAdd);
    }


}
