/*
 * Edits one train-booking passenger taken from the shared PassengerState list: name in Chinese or
 * English mode, mobile number, message switch, birthday, a list of ID cards with one default, and
 * an optional cost center. setPassengerData must run before the view is created, because
 * onCreateView and onViewCreated read the chosen passenger. The submit button first checks the
 * name and that the card list is not empty, then validateForm, then submitPassenger.
 * submitPassenger writes the form back into that passenger and reports the save to the
 * PassengerSaveListener. For employees the save stays in memory, and for everyone else it also
 * goes to the server through AccountApi.
 */
package com.syvovio.android.train.fragment;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CostCenterModel;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.GetCostCenterModel;
import com.syvovio.android.common.activity.SelectGroupOrderActivity;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.TrainInstructionDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.IdCardHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.activity.UserAddCardActivity;
import com.syvovio.android.user.activity.UserPassengerActivity;
import com.syvovio.android.user.adapter.SpinnerWithLabelAdapter;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.NameValidator;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RadioButton;
import com.syvovio.android.widget.SlidingFrameLayout;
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
 * The card list is edited in cardList and in rows rebuilt from it, with each row's list position
 * stored in its view tags; UserAddCardActivity adds and edits cards, and its results come back
 * through onActivityResult.
 */
public class TrainModifyPassengerFragment extends Fragment implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = "TrainModifyPassengerFragment";

    /**
     * Called after a save, either straight from submitPassenger for employees or from the server
     * success callback for everyone else.
     */
    public interface PassengerSaveListener {
        void onPassengerSaved(boolean isNewPassenger);
    }

    TextView birthdayText;
    View birthdayLayout;
    /**
     * Birthday written back to the passenger on submit; it is set by checkCard or by the date
     * picker, never from the passenger's stored value.
     */
    String birthday;
    ScrollView passengerScrollView;

    IDCardModel newCard;
    /**
     * Position in cardList of the card sent to UserAddCardActivity for editing; onActivityResult
     * and openCardPicker write the returned type and number back to this position.
     */
    int editCardIndex;
    TextView addCardHint;

    PaperButton submitButton;
    AppCompatEditText mobileEdit;

    TextView nameLabel;
    TextView costInfoText;


    SwitchCompat messageSwitch;
    Spinner languageSwitch;

    EditText nameEdit;
    EditText cardNumberEdit;
    GetCostCenterModel costCenter;

    PersonModel passenger;
    /**
     * Position of the passenger in PassengerState's passengers list, reused to write the cost
     * center back and passed on to the cost-center screen.
     */
    int passengerIndex;
    SpinnerWithLabelAdapter nameTypeAdapter;
    SpinnerWithLabelAdapter idTypeAdapter;
    /**
     * Working list of cards shown in the rows; submitPassenger hands this list to the passenger as
     * its new card list.
     */
    ArrayList<IDCardModel> cardList = new ArrayList<IDCardModel>();
    int cardCount = 0;
    /**
     * Name parts filled by checkCard when it splits an English name, then copied into the
     * passenger.
     */
    String firstName = "";
    String middleName = "";
    String lastName = "";

    ImageView addCardView;
    RadioButton cardRadio;
    View cardRadioLayout;

    LinearLayout cardListLayout;
    PassengerSaveListener listener;
    IDCardModel selectedCard;
    LinearLayout topLayout;
    boolean isNewPassenger = false;
    RelativeLayout instructionLayout;
    RelativeLayout costCenterLayout;
    ArrayList<CostCenterSelectItem> costCenterItems = new ArrayList<>();
    /**
     * Only when true does onCreateView show the passenger's existing cost center.
     */
    Boolean hasCostCenter = false;
    SlidingFrameLayout slidingLayout;
    boolean isAdmin = false;
    /**
     * 1 gives editable card rows with a default radio button and enables the instruction dialog;
     * any other value gives fixed rows. It is also passed to the name validators and to
     * UserAddCardActivity.
     */
    int flag = 1;
    TextInputLayout nameInputLayout;
    TextInputLayout mobileInputLayout;

    /**
     * Tracks the language spinner: true when the name field holds a Chinese name, false for an
     * English one.
     */
    boolean isChineseName = true;
    /**
     * Stored text for the language that is not shown, swapped into the name field when the spinner
     * changes.
     */
    String chineseName = "";
    String englishName = "";

    /**
     * Stays true until the first spinner selection, so that this first call does not overwrite the
     * stored name of the other language with whatever is in the field.
     */
    boolean isFirstSpinnerSelect = true;

    public static final int REQUEST_ADD_CARD = 1;
    /**
     * Mirrors the message switch; submitPassenger turns it into the passenger's isSend value.
     */
    boolean isSendMessage ;

    /**
     * Inflates the form, finds its views and wires click and text listeners. It reads
     * passenger.isSend and passenger.costCenterModel, so passenger must already be set by
     * setPassengerData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_modify_passenger_fragment, container, false);
        // It is paired with Bus.a().b(this) in onDestroyView.
        Bus.a().a(this);
        addCardHint = (TextView)view.findViewById(R.id.add_card);
        // cardList is still empty here, because loadCards only runs in onViewCreated, so the
        // add-card hint is shown now and hidden later once cards exist.
        if (cardList.size() == 0){
            addCardHint.setVisibility(View.VISIBLE);
        }
        slidingLayout = (SlidingFrameLayout)view.findViewById(R.id.layout);
        passengerScrollView = (ScrollView) view.findViewById(R.id.user_passenger_layout);

        nameEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        cardNumberEdit = (EditText) view.findViewById(R.id.user_card_number);
        birthdayText = (TextView) view.findViewById(R.id.user_birthday);
        birthdayLayout = view.findViewById(R.id.user_birthday_layout);

        birthdayLayout.setOnClickListener(this);

        nameInputLayout = (TextInputLayout) view.findViewById(R.id.name_input_layout);
        mobileInputLayout = (TextInputLayout) view.findViewById(R.id.mobile_input_layout);
        languageSwitch = (Spinner) view.findViewById(R.id.language_switch);


        mobileEdit = (AppCompatEditText) view.findViewById(R.id.edit_mobile);

        nameEdit.addTextChangedListener(this);
        mobileEdit.addTextChangedListener(this);

        messageSwitch = (SwitchCompat) view.findViewById(R.id.message_title_btn);

        // isSend "0" means messages are on; submitPassenger writes the value back with the same
        // mapping.
        if (passenger.isSend.equals("0")) {
            messageSwitch.setChecked(true);
        } else {
            messageSwitch.setChecked(false);
        }
        // Seeds the flag from the initial switch state, because the change listener only fires on
        // later toggles.
        isSendMessage = messageSwitch.isChecked();
        if (messageSwitch != null) {
            messageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isSendMessage = isChecked;
                }
            });
        }

        costCenterLayout = (RelativeLayout) view.findViewById(R.id.cost_center_layout);
        costCenterLayout.setOnClickListener(this);
        costInfoText = (TextView) view.findViewById(R.id.cost_info_sector);

        // Shows the stored cost center with the formatted label and keeps it in costCenter, so
        // submitting without a new choice keeps the old value.
        if (hasCostCenter) {
            if (passenger.costCenterModel != null) {
                costCenter = passenger.costCenterModel;
                costInfoText.setText(" " + String.format(getString(R.string.flight_cost_center), passenger.costCenterModel.CostCenterListName));
            }
        }

        nameLabel = (TextView)view.findViewById(R.id.user_name_label);


        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        instructionLayout = (RelativeLayout) view.findViewById(R.id.instruction_layout);
        instructionLayout.setOnClickListener(this);

        submitButton = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);

        cardListLayout = (LinearLayout) view.findViewById(R.id.card_type_list);
        addCardView = (ImageView) view.findViewById(R.id.add_card_view);
        addCardView.setOnClickListener(this);
        submitButton.setColor(getResources().getColor(R.color.train_normal_color));
        return view;
    }

    /**
     * Handles results from UserAddCardActivity without checking the request or result code; any
     * non-null data is applied. An "isAdd" value of 1 overwrites the type and number of the card
     * at editCardIndex. Any other value appends the returned card as the single default. The card
     * rows are then rebuilt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            IDCardModel model = (IDCardModel) data.getSerializableExtra("cardModel");
            if ((Integer) data.getSerializableExtra("isAdd") == 1) {
                cardList.get(editCardIndex).cardType = model.cardType;
                cardList.get(editCardIndex).cardNumber= model.cardNumber;
            } else {
                // Keeps exactly one default: every existing card is cleared before the new card is
                // marked "T".
                for (IDCardModel card : cardList) {
                    card.isDefault = "F";
                }
                model.isDefault = "T";
                cardList.add(model);
            }

            // The hint shown in onCreateView for an empty list is hidden here once any card
            // exists.
            if (cardList.size() != 0) {
                addCardHint.setVisibility(View.GONE);
            }
            refreshCardViews();
        }
    }

    /**
     * Sets up the name-language spinner and fills the form from the passenger. It then copies the
     * passenger's cards into cardList and builds the card rows.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameTypeAdapter = new SpinnerWithLabelAdapter(getActivity(), "", getResources().getStringArray(R.array.name_card_type));
        nameTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        languageSwitch.setAdapter(nameTypeAdapter);
        languageSwitch.setOnItemSelectedListener(this);

        // Selecting a spinner position also calls onItemSelected, which swaps the field text; the
        // hint and isChineseName are set here as well so they match before that callback runs.
        if (passenger.isUserCNName) {
            languageSwitch.setSelection(0);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;
        } else {
            languageSwitch.setSelection(1);
            nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
        }

        // Prepares chineseName and englishName for later spinner swaps; this must run before those
        // swaps read them.
        fillNames();
        idTypeAdapter = new SpinnerWithLabelAdapter(getActivity(), "", getResources().getStringArray(R.array.id_card_type));
        idTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        if (passenger != null) {
            UserInfoResponse response = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
            // Admin status comes from the cached user info; only accessLevel 1 counts, and a
            // missing cache counts as not admin. showInputError uses it.
            isAdmin = response != null && response.accessLevel == 1;

            if (passenger.birthday != null && !passenger.birthday.equals("") && passenger != null) {
                birthdayText.setText(passenger.birthday);
            } else {
                birthdayText.setHint(getString(R.string.birthday_hint));
            }

            // English name shown in the field is "LAST FIRST MIDDLE" with spaces, for example
            // "ZHANG SAN". A passenger without a first name gets an empty string, even if a last
            // name exists.
            String englishNames = "";
            if (!StringUtils.nullToEmpty(passenger.firstName).equals("")) {
                if (!StringUtils.nullToEmpty(passenger.middleName).equals("")) {
                    englishNames = StringUtils.nullToEmpty(passenger.lastName)
                            + " " + StringUtils.nullToEmpty(passenger.firstName)
                            + " " + StringUtils.nullToEmpty(passenger.middleName);
                } else {
                    englishNames = StringUtils.nullToEmpty(passenger.lastName)
                            + " " + StringUtils.nullToEmpty(passenger.firstName);
                }
            }
            if (isChineseName) {
                nameEdit.setText(passenger.applyUserName);
            } else {
                nameEdit.setText(englishNames);
            }
            mobileEdit.setText(passenger.mobile);


            // cardList is filled only when the passenger has a card list, but refreshCardViews
            // runs either way, so an empty list clears the rows.
            if (passenger.cardList != null) {
                cardCount = passenger.cardList.size();
                loadCards();
            }

            refreshCardViews();
        }
    }

    /**
     * Appends the passenger's cards to cardList and makes sure no more than one is the default.
     * With defaults F,T,T the count is 2, so the list becomes T,F,F: the first card wins even if
     * it was not a default. A list with zero defaults is left unchanged.
     */
    public void loadCards() {
        cardList.addAll(passenger.cardList);

        int defaultCount = 0;
        for (IDCardModel cardModel : cardList) {
            if (cardModel.isDefault.equals("T")){
                defaultCount++;
            }
        }

        // more than one default card: keep only the first one as default
        if (defaultCount > 1) {
            for (int x = 0; x < cardList.size(); x++) {
                IDCardModel cardModel = cardList.get(x);
                if (x == 0) {
                    cardModel.isDefault = "T";
                } else {
                    cardModel.isDefault = "F";
                }
            }
        }
    }

    /**
     * Rebuilds every card row from cardList, so after any change the row tags again match list
     * positions. With flag 1 each row gets a radio button checked for the default card. A default
     * of type 0 locks the language spinner to Chinese; any other default type unlocks it.
     */
    public void refreshCardViews() {
        cardListLayout.removeAllViews();

        for (int i = 0; i < cardList.size(); ++i) {
            final IDCardModel cardModel = cardList.get(i);
            View cardTypeListView = null;
            // cardRadio and cardRadioLayout end up holding the last row's views; each row's own
            // click target is found through its tag.
            if (flag == 1) {
                cardTypeListView = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
                cardRadio = (RadioButton) cardTypeListView.findViewById(R.id.select_card_rdbtn);
                cardRadioLayout = cardTypeListView.findViewById(R.id.rdbtn_layout);
                // The tag is the list position that onClick reads to choose the new default.
                cardRadioLayout.setTag(i);
                cardRadioLayout.setOnClickListener(this);
                if (cardModel.isDefault.equals("T")) {
                    cardRadio.setChecked(true);
                    // Card type 0 forces Chinese name mode and disables the spinner. For example,
                    // a default ID card of type 0 moves the spinner to position 0, which also
                    // calls onItemSelected.
                    if (cardModel.cardType == 0) {
                        languageSwitch.setSelection(0);
                        languageSwitch.setEnabled(false);
                        nameLabel.setText(getString(R.string.names));
                        isChineseName = true;
                    } else {
                        languageSwitch.setEnabled(true);
                    }
                }
            } else {
                cardTypeListView = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout, null, false);
            }
            View viewTop = cardTypeListView.findViewById(R.id.line_top_view);
            // The first row hides its top divider.
            if (i == 0) {
                viewTop.setVisibility(View.GONE);
            }
            View deleteBtn = cardTypeListView.findViewById(R.id.delete_btn);
            // Delete and edit targets carry the same list position, so onClick can remove or open
            // the right card.
            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);
            TextView cardName = (TextView) cardTypeListView.findViewById(R.id.card_type_name);
            TextView cardNumber = (TextView) cardTypeListView.findViewById(R.id.user_card_number);
            View todo = cardTypeListView.findViewById(R.id.card_info_layout111);
            todo.setTag(i);
            todo.setOnClickListener(this);
            cardNumber.setText(cardModel.cardNumber);

            cardName.setText(getCardTypeName(cardModel));

            cardListLayout.addView(cardTypeListView);
        }
    }

    /**
     * Maps a card type to its label in the id_card_type array. Type 9 uses entry 6, types 7, 8 and
     * anything above 9 get the type_error text, and 0 to 6 index the array directly; for example
     * type 2 returns cards[2].
     */
    public String getCardTypeName(IDCardModel cardModel) {
        String[] cards = getResources().getStringArray(R.array.id_card_type);
        if (cardModel.cardType == 9){
            return cards[6];
        }else if (cardModel.cardType > 6){
            return getString(R.string.type_error);
        }else {
            return cards[cardModel.cardType];
        }
    }

    /**
     * Must be called before the fragment's view is created. It takes the passenger by reference
     * from PassengerState, so later edits to passenger change the shared list entry.
     */
    public void setPassengerData(int passengerIndex, Boolean hasCostCenter, int flag) {
        this.flag = flag;
        this.isNewPassenger = false;
        this.passengerIndex = passengerIndex;
        this.passenger = PassengerState.getInstance().passengers.get(passengerIndex);
        this.hasCostCenter = hasCostCenter;
    }

    /**
     * Builds the stored English name as "LAST/FIRST MIDDLE" (for example "ZHANG/SAN") and the
     * stored Chinese name from userName. These strings are what onItemSelected swaps into the name
     * field.
     */
    public void fillNames() {
        if (!StringUtils.nullToEmpty(passenger.firstName).equals("")) {
            if (!StringUtils.nullToEmpty(passenger.middleName).equals("")) {
                englishName = StringUtils.nullToEmpty(passenger.lastName)
                        + "/" + StringUtils.nullToEmpty(passenger.firstName)
                        + " " + StringUtils.nullToEmpty(passenger.middleName);
            } else {
                englishName = StringUtils.nullToEmpty(passenger.lastName)
                        + "/" + StringUtils.nullToEmpty(passenger.firstName);
            }
        }

        // A blank userName leaves chineseName at its previous value, "" on first use.
        if (!StringUtils.isBlank(passenger.userName)) {
            chineseName = passenger.userName;
        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears the error on the field that has focus once it has any text; when the name field is
     * not focused the mobile field is assumed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (nameEdit.hasFocus()){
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
     * Swaps the name field between languages. Before showing the other language's stored name, it
     * saves the current field text as the name of the language being left. For example, moving to
     * English with "张三" typed stores it as chineseName and shows englishName. Only the first call
     * skips the save.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (!isFirstSpinnerSelect) {
                englishName = nameEdit.getText().toString();
            }
            nameEdit.setText(chineseName);
            nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
            isChineseName = true;
            isFirstSpinnerSelect = false;
        } else {
            if (!isFirstSpinnerSelect) {
                chineseName = nameEdit.getText().toString();
            }
            nameEdit.setText(englishName);
            nameInputLayout.setHint(getString(R.string.en_name));
            isChineseName = false;
            isFirstSpinnerSelect = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Dispatches every click on the form by view id. The card rows read their list position from
     * their tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.instruction_layout:
                if (flag == 1) {
                    TrainInstructionDialogFragment fragment = new TrainInstructionDialogFragment();
                    fragment.show(getFragmentManager(), "");
                }
                break;
            case R.id.instruction_img:
                if (flag == 1) {
                    TrainInstructionDialogFragment fragment = new TrainInstructionDialogFragment();
                    fragment.show(getFragmentManager(), "");
                }
                break;
            case R.id.user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.passenger_submit_btn:
                // Submit checks in order: non-empty name, at least one card row, then
                // validateForm. submitPassenger runs only if all pass.
                if (nameEdit.getText().length() == 0) {
                    if (isChineseName) {
                        nameInputLayout.setError("请输入中文名");
                    } else {
                        nameInputLayout.setError("请输入英文名");
                    }
                    mobileInputLayout.setError(null);
                } else if (cardListLayout.getChildCount() - 1 < 0) {
                    MessageDialogFragment m = new MessageDialogFragment();
                    m.setMessage(getString(R.string.card_type_label_error1));
                    m.show(getFragmentManager(), "");
                } else {
                    if (validateForm()) {
                        submitPassenger();
                    }
                }
                break;
            case R.id.delete_btn:
                // Removing the default card leaves no default, so the next submit stops at the
                // select_a_card dialog in validateForm.
                int index = (int)v.getTag();
                cardList.remove(index);
                if (cardList.size() == 0) {
                    addCardHint.setVisibility(View.VISIBLE);
                }
                refreshCardViews();
                break;
            case R.id.rdbtn_layout:
                // Makes the tapped card the only default, then rebuilds the rows, which may lock
                // or unlock the language spinner.
                int currentIndex = (int) v.getTag();
                for (IDCardModel card_ : cardList) {
                    card_.isDefault = "F";
                }
                cardList.get(currentIndex).isDefault = "T";
                refreshCardViews();
                break;

            case R.id.add_card_view:
                // Starts adding a new card; the result arrives in onActivityResult with
                // REQUEST_ADD_CARD.
                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardListNew", cardList);
                intent.putExtra("flag", flag);
                intent.putExtra("type_color", 12);
                startActivityForResult(intent, REQUEST_ADD_CARD);
                break;
            case R.id.card_info_layout111:
                // Remembers which card is being edited, so onActivityResult can write the changes
                // back to the same position.
                editCardIndex = (int)v.getTag();
                IDCardModel model = cardList.get(editCardIndex);
                Intent editIntent = new Intent(getActivity(), UserAddCardActivity.class);
                editIntent.putExtra("cardModel", (Parcelable) model);
                editIntent.putExtra("cardListNew", cardList);
                editIntent.putExtra("flag", flag);
                editIntent.putExtra("type_color", 12);
                startActivityForResult(editIntent, REQUEST_ADD_CARD);
                break;
            case R.id.cost_center_layout:
                openCostCenterSelect();
                break;
        }
    }

    /**
     * Mobile is required only when the message switch is on; if a number is typed anyway it must
     * pass isPhoneNumber. Every default card then goes through checkCard, and at least one default
     * must exist.
     */
    public boolean validateForm() {
        if (messageSwitch.isChecked()
                || (!messageSwitch.isChecked() && !StringUtils.isBlank(mobileEdit.getText().toString().trim()))) {
            if (StringUtils.isBlank(mobileEdit.getText().toString().trim())) {
                mobileInputLayout.requestFocus();
                mobileInputLayout.setError(getString(R.string.mobile_error1));
                return false;
            }
            if (!StringUtils.isPhoneNumber(mobileEdit.getText().toString().trim())) {
                mobileInputLayout.requestFocus();
                mobileInputLayout.setError(getString(R.string.mobile_error2));
                return false;
            }
        }

        // Set only when a default card passes checkCard; the first failing default stops
        // validation at once.
        boolean isChecked = false;
        for (IDCardModel cardModel : cardList) {
            if (cardModel.isDefault.equals("T")) {
                if (!checkCard(cardModel)) {
                    return false;
                } else {
                    isChecked = true;
                }
            }
        }
        if (!isChecked) {
            MessageDialogFragment m = new MessageDialogFragment();
            m.setMessage(getString(R.string.select_a_card));
            m.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }


    /**
     * Sends the already updated passenger to the server as a one-item list, with a loading dialog
     * that shows success or the error. It reads the fields that submitPassenger has just written,
     * such as mobile and birthday, so it must run after them.
     */
    private void saveToServer() {
        final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_save));
        loadingDialog.show(getFragmentManager(), "");
        ArrayList<SavePassengerList> passengerList = new ArrayList<SavePassengerList>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList person_ = new SavePassengerList();

        // Sends the working card list and the stored name fields. Name is passenger.userName,
        // which submitPassenger only changes in Chinese mode.
        person_.IDCardList = cardList;
        person_.Name = passenger.userName;
        person_.FirstName = passenger.firstName;
        person_.LastName = passenger.lastName;
        person_.IsEmoloyee = false;
        person_.IsServer = false;

        person_.Birthday = passenger.birthday;

        person_.PassengerID = passenger.passengerId;


        person_.MobilePhone = passenger.mobile;
        person_.Type = 0;
        passengerList.add(person_);
        request.Passengers = passengerList;
        // The first Action1 handles the response and the second handles a Throwable.
        AccountApi.savePassengerList(request)
                .b(new Action1<SavePassengerListResponse>() {
                    @Override
                    public void call(SavePassengerListResponse o) {
                        onSaveResponse(o);
                    }

                    public void onSaveResponse(SavePassengerListResponse result) {
                        loadingDialog.showSuccess(getString(R.string.save_success));

                        if (listener != null) {
                            listener.onPassengerSaved(isNewPassenger);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        onSaveError(o);
                    }

                    // Only RequestErrorThrowable supplies a message, with save_failed as the
                    // fallback when it is blank; any other error shows an empty message.
                    public void onSaveError(Throwable throwable) {
                        String errorMsg = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            errorMsg = ((RequestErrorThrowable) throwable).getMessage();
                            if (StringUtils.isBlank(errorMsg)) {
                                errorMsg = getString(R.string.save_failed);
                            }
                        }
                        loadingDialog.showError(errorMsg);
                    }
                });
    }

    /**
     * Validates the name and one card, showing the first problem it finds. In English mode it also
     * writes the split last and first name into the passenger. For a card of type 0 it checks the
     * ID number and takes the birthday from it. Other types need at least 6 characters and a
     * birthday entered by hand.
     */
    private Boolean checkCard(IDCardModel cardModel) {
        // Resets the name parts, so names from an earlier check cannot carry over.
        lastName = "";
        middleName = "";
        firstName = "";

        String name = nameEdit.getText().toString();
        if (StringUtils.isBlank(name)) {
            nameEdit.setError(getString(R.string.tip_input_name));
            nameEdit.requestFocus();
            return false;
        } else {
            String error = "";
            // Chinese names use NameValidator.validateChineseName; an empty string means the name
            // is valid.
            if (isChineseName) {
                error = NameValidator.validateChineseName(getActivity(),name,flag);
                if (!error.equals("")) {
                    showInputError(error, nameEdit);
                    return false;
                }
            }

            if (!isChineseName) {
                if (nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("")) {
                    error = NameValidator.validateEnglishName(nameEdit.getText().toString(),flag);
                    if (!error.equals("")) {
                        showInputError(error,nameEdit);
                        return false;
                    }

                    // English name is entered as "LAST FIRST"
                    String enName = nameEdit.getText().toString();
                    // Splits at the first space: "ZHANG SAN" gives lastName "ZHANG" and firstName
                    // "SAN", and "LI XIAO MING" gives "LI" and "XIAO MING".
                    int index = enName.indexOf(" ");
                    lastName = enName.substring(0,index);
                    firstName = enName.substring(index + 1,enName.length());
                }
                // These writes go into the shared passenger during validation; submitPassenger
                // later builds applyUserName from them.
                passenger.firstName = firstName;
                passenger.lastName = lastName;
            }


            if (cardModel.cardNumber == null || cardModel.cardNumber.equals("")) {
                MessageDialogFragment m = new MessageDialogFragment();
                m.setMessage(getString(R.string.input_cardNumber));
                m.show(getFragmentManager(), "");
                return false;
            } else {
                if (cardModel.cardType == 0) {
                    String idCardNo = cardModel.cardNumber;
                    // A ParseException from the ID check shows an error dialog and returns false.
                    try {
                        String checkResult = IdCardHelper.validateIdCard(idCardNo);
                        if (!"".equals(checkResult)) {
                            MessageDialogFragment m = new MessageDialogFragment();
                            m.setMessage(checkResult);
                            m.show(getFragmentManager(), "");
                            return false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        MessageDialogFragment m = new MessageDialogFragment();
                        m.setMessage(getString(R.string.input_cardNumber_error));
                        m.show(getFragmentManager(), "");
                        return false;
                    }
                    // A birthday already entered must equal the one IdCardHelper.extractBirthday
                    // reads from the ID number; an empty birthday field skips this check.
                    if (!birthdayText.getText().toString().trim().equals("")) {
                        if (!birthdayText.getText().toString().trim().equals(IdCardHelper.extractBirthday(idCardNo))) {
                            MessageDialogFragment m = new MessageDialogFragment();
                            m.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                            m.show(getFragmentManager(), "");
                            return false;
                        }
                    }
                    // For type 0 the birthday always comes from the ID number, overriding the
                    // field.
                    birthday = IdCardHelper.extractBirthday(idCardNo);
                } else {
                    if (cardModel.cardNumber.length() < 6) {
                        MessageDialogFragment m = new MessageDialogFragment();
                        m.setMessage(getString(R.string.input_cardNumber_error1));
                        m.show(getFragmentManager(), "");
                        return false;
                    }
                    // Other card types take the birthday from the field, which must not be blank.
                    birthday = birthdayText.getText().toString();
                    if (StringUtils.isBlank(birthday)){
                        MessageDialogFragment m = new MessageDialogFragment();
                        m.setMessage(getString(R.string.no_birthday));
                        m.show(getFragmentManager(), "");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Works only when the host activity is UserPassengerActivity, because of the cast. It
     * registers a callback that appends a new card, without making it default, or overwrites the
     * card at editCardIndex, then rebuilds the rows.
     */
    public void openCardPicker() {
        UserPassengerActivity activity = (UserPassengerActivity) getActivity();
        activity.setIdCardListener(new UserPassengerActivity.OnIdCardCheckedListener() {
            @Override
            public void onIdCardChecked(IDCardModel idCard, boolean isNew) {
                if (isNew) {
                    newCard = idCard;
                    cardList.add(newCard);
                } else {
                    cardList.get(editCardIndex).cardType = idCard.cardType;
                    cardList.get(editCardIndex).cardNumber = idCard.cardNumber;
                }
                refreshCardViews();
            }
        });
    }

    /**
     * For an employee passenger edited by a non-admin, the error is shown through
     * PassengerValidator.showMessage with the employee wording. Otherwise it is set inline on the
     * field, which also gets focus.
     */
    private void showInputError(String message, EditText nameEdit) {
        if (passenger.isEmployee && !isAdmin) {
            PassengerValidator.showMessage(getActivity(), String.format(getString(R.string.tip_employee_name_invalid), message));
        } else {
            nameEdit.setError(message);
            nameEdit.requestFocus();
        }
    }

    /**
     * Writes the validated form into the passenger and then saves it. Employees are saved only in
     * memory, while everyone else also goes through saveToServer. It relies on checkCard having
     * already set birthday and, in English mode, the passenger's name parts.
     */
    private void submitPassenger () {
        // The cost center goes into the shared list entry, which is the same object as passenger.
        PassengerState.getInstance().passengers.get(passengerIndex).costCenterModel = costCenter;
        // Switch on maps to "0", matching how onCreateView reads isSend.
        passenger.isSend = isSendMessage ? "0" : "1";
        passenger.mobile = mobileEdit.getText().toString().trim();


        // Chinese mode stores the typed name as both userName and applyUserName. English mode
        // rebuilds applyUserName from the split parts, adding the middle name when it is not null.
        if (isChineseName) {
            passenger.userName = nameEdit.getText().toString();
            passenger.applyUserName = nameEdit.getText().toString();
        } else {
            passenger.applyUserName = passenger.lastName + " " + passenger.firstName + (passenger.middleName != null ?" " + passenger.middleName:"");
        }
        passenger.isUserCNName = isChineseName;

        // If several cards were marked default, the last one in the list becomes the selected
        // card.
        for (IDCardModel model: cardList) {
            if (model.isDefault.equals("T")){
                passenger.mSelectedCard = model;
            }
        }

        // A single card becomes the selected card even if it is not marked default.
        if (cardList.size() == 1) {
            passenger.mSelectedCard = cardList.get(0);
        }
        passenger.cardList = cardList;
        passenger.birthday = birthday;

        // isNewPassenger is true only when the passenger must also be appended to the shared list.
        if (passenger.isEmployee) {
            if (isNewPassenger) {
                PassengerState.getInstance().passengers.add(passenger);
            }

            if (listener != null) {
                listener.onPassengerSaved(isNewPassenger);
            }
            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
        } else {
            saveToServer();
        }
    }

    /**
     * Opens a date picker that starts on the current birthday or on 1980-01-01. Chosen dates are
     * written back as zero-padded "yyyy-MM-dd", and the selectable range is limited to ages of
     * about 11 to 70.
     */
    private void showBirthdayPicker() {
        int year = 1980, month = 1, day = 1;
        // The field text is parsed by date4j's DateTime, so it is expected in "YYYY-MM-DD" form,
        // as written by onDateSet.
        if (!birthdayText.getText().toString().equals("")) {
            DateTime tmp = new DateTime(birthdayText.getText().toString());
            year = tmp.getYear();
            month = tmp.getMonth();
            day = tmp.getDay();
        }

        // Converts the 1-based month to the 0-based month that DatePickerDialog expects:
        // "1990-05-07" gives month 5, which Date.getMonth turns into 4. An unparsable string
        // leaves date null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, 0);
        int monthOfYear = cal.getTime().getMonth();

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                       // Converts back to a padded string: a picked month index of 4 and day 7
                       // give "1990-05-07".
                       int month = monthOfYear + 1;
                        String monthS = month >= 10 ? month + "":"0" + month;
                        String dayOfThisMonth = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                        birthday = year + "-" + monthS + "-" + dayOfThisMonth;
                        birthdayText.setText(birthday);
                    }
                },
                year, monthOfYear, day);
        // selectable birthdays: from 70 to 11 years ago
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar min = Calendar.getInstance();
        // Day 0 of January rolls back to December 31 of the year before. The bounds therefore fall
        // on the last day of the year 71 and 12 years before the current year, keeping the current
        // time of day.
        min.set(currentYear - 70, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(currentYear - 11, 0, 0);

        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());

        dialog.show();
    }

    /**
     * Set by the host before any save; without a listener, saves happen with no callback.
     */
    public void setListener(PassengerSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Flattens the selectable items of every cost center into costCenterItems and returns their
     * texts in the same order. Index i of the array therefore matches costCenterItems.get(i). An
     * empty response gives an empty array.
     */
    private String[] collectCostCenterItems(GetCorpCostResponse response) {
        costCenterItems.clear();

        for (CostCenterModel costCenterModel : response.costCenters) {
            for (CostCenterSelectItem item : costCenterModel.selecteItems) {
                costCenterItems.add(item);
            }
        }
        String[] items = new String[costCenterItems.size()];
        for (int i = 0; i < costCenterItems.size(); i++) {
            items[i] = costCenterItems.get(i).itemText;
        }

        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // It calls a() on the bus returned by MiutripApplication.getBus with this fragment.
        MiutripApplication.getBus(getActivity()).a(this);
    }

    @Override
    public void onDestroyView() {
        // Paired with the Bus.a().a(this) call in onCreateView.
        Bus.a().b(this);
        super.onDestroyView();
    }

    /**
     * Receives cost-center choices posted on the bus. It keeps the choice for submitPassenger and
     * shows its name without the formatted label used in onCreateView.
     */
    @BusReceiver
    public void onCostCenterReceived(GetCostCenterModel costCenterModel) {
        costCenter = costCenterModel;
        costInfoText.setText(costCenterModel.CostCenterListName);
    }

    /**
     * Opens the cost-center screen for this passenger's list position. No result is awaited here,
     * and costCenter only changes through onCostCenterReceived.
     */
    public void openCostCenterSelect() {
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos",passengerIndex);
        startActivity(intent);
    }
}
