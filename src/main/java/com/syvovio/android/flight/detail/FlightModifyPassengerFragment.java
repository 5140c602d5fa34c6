/*
 * Edits one passenger for a flight order: the passenger's name, phone, SMS flag, birthday,
 * identity cards and cost center. The caller must call selectPassenger before the view is created,
 * because onViewCreated reads the chosen PersonModel and the presenter's flight model to fill the
 * form. Identity cards live in cardList, and each card holds a "T"/"F" default flag;
 * refreshCardViews rebuilds one row per card, tagging each row's controls with its list index so
 * onClick can find the card. Submitting validates the phone and the default card, writes the form
 * back into the PersonModel, and then either tells the listener directly (employees) or saves the
 * passenger to the server first.
 */
package com.syvovio.android.flight.detail;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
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
import com.syvovio.android.flight.presenter.FillOrderPresenter;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.IdCardHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.activity.UserAddCardActivity;
import com.syvovio.android.user.adapter.SpinnerWithLabelAdapter;
import com.syvovio.android.util.NameValidator;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

public class FlightModifyPassengerFragment extends Fragment
    implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

  private static final int CODE_ONE = 1;
  private static final int CODE_TWO = 2;
  private static final int CODE_THREE = 3;

  public static final String TAG = "FlightModifyPassengerFragment";

  public static final int MODE_NEW = 0;
  public static final int MODE_EDIT = 1;
  public static final int MODE_READONLY = 2;

  /**
   * Passed to the card screen as "flag" and to NameValidator; MODE_NEW also lets the default
   * card's type pick the name-type spinner in refreshCardViews.
   */
  int mode = MODE_NEW;

  boolean isNewPassenger = false;
  /**
   * True only when the cached user info has accessLevel 1; showFieldError uses it to decide how
   * name errors reach an employee passenger.
   */
  boolean isAdminUser = false;
  /**
   * Working copy of the passenger's cards, filled from person.cardList and handed back to person
   * on submit; each card's isDefault is the string "T" or "F".
   */
  ArrayList<IDCardModel> cardList = new ArrayList<IDCardModel>();

  /**
   * Taken from PassengerState by selectPassenger; when null, onViewCreated leaves the form empty.
   */
  PersonModel person;
  /**
   * Must be set before onViewCreated, since updateCostCenterView reads its flightModel.
   */
  FillOrderPresenter passengerSource;

  int cardCount = 0;
  View cardRadioLayout;
  RadioButton cardRadioButton;
  LinearLayout cardTypeList;

  ImageView addCardView;
  TextView addCardHint;

  EditText nameEdit;
  EditText cardNumberEdit;
  EditText phoneEdit;
  TextView birthdayText;
  SpinnerWithLabelAdapter nameTypeAdapter;

  /**
   * Holds the passenger position from selectPassenger until a card row click overwrites it with
   * that card's index; onActivityResult edits the card at this index, and openCostCenterSelect
   * sends whatever it holds as "pos".
   */
  int selectedCardIndex;
  IDCardModel selectedCard;

  /**
   * Set by validateCard (from the ID number or the birthday field) or by the date picker, and
   * copied into person.birthday on submit.
   */
  String birthday;

  /**
   * Filled only when an English name of the form "Last/First" is split in validateCard, and
   * cleared at the start of each validation.
   */
  String firstNameInput = "";
  String middleNameInput = "";
  String lastNameInput = "";

  /**
   * Chooses how submitPassenger stores the name: the raw text, or the last and first name rejoined
   * with a slash.
   */
  boolean isChineseName = true;

  Spinner nameTypeSpinner;

  private boolean isSaving = false;

  /**
   * Mirrors the SMS switch; submitPassenger copies it into person.isSendSMS.
   */
  boolean sendSmsEnabled = true;
  View insuranceInfoLayout;

  SwitchCompat massageSwitch;
  LinearLayout insuranceList;
  private int pendingFlag = 0;

  View costCenterLayout;
  TextView costCenterText;
  /**
   * Starts as the passenger's own cost center and is replaced by onCostCenterSelected;
   * submitPassenger copies it into person only when it is not null.
   */
  GetCostCenterModel costCenter;

  /**
   * chineseName and englishName cache the text for each spinner position, so switching the name
   * type restores what was there before for that type.
   */
  String chineseName = "";
  String englishName = "";

  View birthdayLayout;
  PaperButton submitButton;
  TextView mustBuyTip;

  /**
   * Called after a passenger is saved, with the isNewPassenger flag, both after the server save
   * and on the employee path, which makes no server call.
   */
  public interface PassengerSaveListener {
    void onSaved(boolean isNewPassenger);
  }

  PassengerSaveListener listener;
  /**
   * The first spinner callback, caused by the initial setSelection, must not save the field's text
   * as the other name type's value; onItemSelected clears this flag after its first run.
   */
  boolean initialSpinnerSelection = true;

  /**
   * Row controls carry their card's list index as a tag, set by refreshCardViews, so each card
   * action works on cardList by position and then rebuilds the rows to keep tags and indices in
   * step.
   */
  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.delete_btn:
        // After a removal, later cards move down one index; refreshCardViews retags every row. If
        // the removed card was the default, none is left, and validateForm then asks the user to
        // pick one.
        int delPos = (int) v.getTag();
        cardList.remove(delPos);
        if (cardList.size() == 0) {
          addCardHint.setVisibility(View.VISIBLE);
        }
        refreshCardViews();
        break;
      case R.id.rdbtn_layout:
        // Making the tapped card the only default keeps exactly one "T" in the list, which
        // validateForm and submitPassenger depend on.
        int tag = (int) v.getTag();
        for (IDCardModel card : cardList) {
          card.isDefault = "F";
        }
        cardList.get(tag).isDefault = "T";
        refreshCardViews();
        break;
      case R.id.card_info_layout111:
        // Remembers which card is being edited, so the result in onActivityResult is written back
        // to this position.
        selectedCardIndex = (int) v.getTag();
        IDCardModel card = cardList.get(selectedCardIndex);
        intent = new Intent(getActivity(), UserAddCardActivity.class);
        intent.putExtra("cardModel", (Parcelable) card);
        intent.putExtra("cardListNew", cardList);
        intent.putExtra("flag", mode);
        intent.putExtra("type_color", 10);
        startActivityForResult(intent, 1);
        break;
      case R.id.add_card_view:
        intent = new Intent(getActivity(), UserAddCardActivity.class);
        intent.putExtra("cardListNew", cardList);
        intent.putExtra("flag", mode);
        intent.putExtra("type_color", 10);
        startActivityForResult(intent, 1);
        break;
      case R.id.passenger_submit_btn:
        // Submit needs at least one card row on screen; with zero rows it shows an error dialog
        // instead of validating.
        if (cardTypeList.getChildCount() - 1 >= 0) {
          if (validateForm()) {
            submitPassenger();
          }
        } else {
          MessageDialogFragment dialog = new MessageDialogFragment();
          dialog.setMessage(getString(R.string.card_type_label_error1));
          dialog.show(getFragmentManager(), "");
        }

        break;
      case R.id.user_birthday_layout:
        showBirthdayPicker();
        break;
      case R.id.cost_center_info_layout:
        openCostCenterSelect();
        break;
    }
  }

  /**
   * Opens group selection and passes selectedCardIndex as "pos"; the chosen cost center is applied
   * by onCostCenterSelected.
   */
  public void openCostCenterSelect() {
    Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
    intent.putExtra("pos", selectedCardIndex);
    startActivity(intent);
  }

  /**
   * Returns true only when the phone passes and every card marked default passes validateCard. It
   * stops at the first failure and shows that error. If no card is marked default, it shows a
   * "select a card" dialog.
   */
  public boolean validateForm() {
    boolean result;

    // The phone is checked when SMS is on or when a number was typed, so an empty phone passes
    // when SMS is off; with SMS on, a blank phone fails with the first error, and a badly formed
    // one fails with the second.
    if (massageSwitch.isChecked() || !StringUtils.isBlank(phoneEdit.getText().toString().trim())) {
      if (StringUtils.isBlank(phoneEdit.getText().toString().trim())) {
        result = false;
        phoneInputLayout.requestFocus();
        phoneInputLayout.setError(getString(R.string.mobile_error1));
        return result;
      }

      if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
        result = false;
        phoneInputLayout.requestFocus();
        phoneInputLayout.setError(getString(R.string.mobile_error2));
        return result;
      }
    }

    // validateCard runs for each default card in turn, and each run also writes names into person
    // as a side effect.
    boolean hasValidDefaultCard = false;
    for (IDCardModel idCard : cardList) {
      if (idCard.isDefault.equals("T")) {
        if (validateCard(idCard)) {
          hasValidDefaultCard = true;
        } else {
          return false;
        }
      }
    }

    if (!hasValidDefaultCard) {
      MessageDialogFragment dialog = new MessageDialogFragment();
      dialog.setMessage(getString(R.string.select_a_card));
      dialog.show(getFragmentManager(), "");
      result = false;
    } else {
      result = true;
    }

    return result;
  }

  TextInputLayout nameInputLayout;
  TextInputLayout phoneInputLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.flight_modify_passenger, container, false);

    addCardHint = (TextView) root.findViewById(R.id.add_card);
    // On a fresh fragment cardList is still empty here, so the hint shows; onViewCreated loads the
    // cards afterwards and refreshCardViews only rebuilds rows, so the hint is hidden only in
    // onActivityResult.
    if (cardList.size() == 0) {
      addCardHint.setVisibility(View.VISIBLE);
    }

    nameEdit = (AppCompatEditText) root.findViewById(R.id.user_passenger_name);
    nameInputLayout = (TextInputLayout) root.findViewById(R.id.user_passenger_name_input_layout);
    nameInputLayout.setHint(getString(R.string.user_chinese_name_label));

    phoneInputLayout = (TextInputLayout) root.findViewById(R.id.user_passenger_phone_input_layout);
    cardNumberEdit = (EditText) root.findViewById(R.id.user_card_number);
    birthdayText = (TextView) root.findViewById(R.id.user_birthday);
    birthdayLayout = root.findViewById(R.id.user_birthday_layout);
    birthdayLayout.setOnClickListener(this);

    phoneEdit = (AppCompatEditText) root.findViewById(R.id.user_passenger_phone);

    submitButton = (PaperButton) root.findViewById(R.id.passenger_submit_btn);
    submitButton.setOnClickListener(this);

    cardTypeList = (LinearLayout) root.findViewById(R.id.card_type_list);
    addCardView = (ImageView) root.findViewById(R.id.add_card_view);
    addCardView.setOnClickListener(this);

    nameTypeSpinner = (Spinner) root.findViewById(R.id.name_type_spinner);

    submitButton.setColor(getResources().getColor(R.color.blue));

    costCenterLayout = root.findViewById(R.id.cost_center_info_layout);
    costCenterLayout.setOnClickListener(this);

    costCenterText = (TextView) root.findViewById(R.id.cost_center_info);

    insuranceList = (LinearLayout) root.findViewById(R.id.flight_insurance_list);

    mustBuyTip = (TextView) root.findViewById(R.id.must_buy_tip);

    massageSwitch = (SwitchCompat) root.findViewById(R.id.massage_switch);
    insuranceInfoLayout = root.findViewById(R.id.insurance_info);
    insuranceInfoLayout.setOnClickListener(this);

    com.mcxiaoke.bus.Bus.a().a(this);

    return root;
  }

  /**
   * Handles the result of the card screen whatever the request code is; without data (for example
   * when the user backs out), nothing changes.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (data != null) {
      IDCardModel cardModel = (IDCardModel) data.getSerializableExtra("cardModel");

      // "isAdd" equal to 1 means an existing card was edited: only its type and number are copied
      // into the card at selectedCardIndex, and its default flag is kept.
      int flag = (Integer) data.getSerializableExtra("isAdd");
      if (flag == 1) {
        cardList.get(selectedCardIndex).cardType = cardModel.cardType;
        cardList.get(selectedCardIndex).cardNumber = cardModel.cardNumber;
      } else {
        // Any other value means a new card: every existing card loses default and the new one is
        // appended as the only default.
        for (IDCardModel card : cardList) {
          card.isDefault = "F";
        }
        cardModel.isDefault = "T";
        cardList.add(cardModel);
      }

      if (cardList.size() != 0) {
        addCardHint.setVisibility(View.GONE);
      }
      refreshCardViews();
    }
  }

  /**
   * Sets up the name-type spinner and, when a passenger is selected, fills every field from it.
   * The setSelection calls here and in refreshCardViews later fire onItemSelected, which replaces
   * the name field with the cached chineseName or englishName.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    nameTypeAdapter = new SpinnerWithLabelAdapter(getActivity(),
        "", getResources().getStringArray(R.array.name_card_type));
    nameTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    nameTypeSpinner.setAdapter(nameTypeAdapter);
    nameTypeSpinner.setOnItemSelectedListener(this);

    // With no passenger, the fields keep their layout defaults and no cards or cost center are
    // loaded.
    if (person != null) {
      UserInfoResponse userInfoModel =
          ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
      // Read from the user info cached by ResponseCache; with no cache, the user is treated as not
      // an admin.
      isAdminUser = userInfoModel != null && userInfoModel.accessLevel == 1;

      if (person.birthday != null && !person.birthday.equals("") && person != null) {
        birthdayText.setText(person.birthday);
      } else {
        birthdayText.setHint(getString(R.string.birthday_hint));
      }
      loadNames();
      Log.e("model.isUserCNName=====",person.isUserCNName+"");
      // Spinner position 0 is the Chinese name and position 1 the English name; onItemSelected and
      // validateCard both rely on this order.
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

      // With a first name present, the field shows "Last/First Middle", or "Last/First" without a
      // middle name, replacing applyUserName set just above.
      if (!StringUtils.nullToEmpty(person.firstName).equals("")) {
        String concatName;
        if (!StringUtils.nullToEmpty(person.middleName).equals("")) {
          concatName = StringUtils.nullToEmpty(person.lastName)
              + "/" + StringUtils.nullToEmpty(person.firstName)
              + " " + StringUtils.nullToEmpty(person.middleName);
        } else {
          concatName = StringUtils.nullToEmpty(person.lastName)
              + "/" + StringUtils.nullToEmpty(person.firstName);
        }
        nameEdit.setText(concatName);
      }
      // Without a card list, cardList stays empty and cardCount stays 0.
      if (person.cardList != null) {
        cardCount = person.cardList.size();
        loadCardsFromPerson();
      }
      // The switch is set before its listener is attached, so loading the passenger's value does
      // not pass through the listener; the field is assigned directly instead.
      massageSwitch.setChecked(person.isSendSMS);
      sendSmsEnabled = person.isSendSMS;
      massageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          sendSmsEnabled = isChecked;
        }
      });

      // refreshCardViews runs after the cards load; in MODE_NEW it may move the spinner to match
      // the default card's type.
      costCenter = person.costCenterModel;
      refreshCardViews();
      updateCostCenterView();
    }
  }


  /**
   * Fills the cached names used when the spinner switches. With last name "ROE", first name "ANN"
   * and middle name "MAE", englishName becomes "ROE/ANN MAE"; without a middle name it becomes
   * "ROE/ANN". chineseName is taken from userName only when that is not blank.
   */
  public void loadNames() {
    if (!StringUtils.nullToEmpty(person.firstName).equals("")) {
      String concatName;
      if (!StringUtils.nullToEmpty(person.middleName).equals("")) {
        concatName = StringUtils.nullToEmpty(person.lastName)
            + "/" + StringUtils.nullToEmpty(person.firstName)
            + " " + StringUtils.nullToEmpty(person.middleName);
      } else {
        concatName = StringUtils.nullToEmpty(person.lastName)
            + "/" + StringUtils.nullToEmpty(person.firstName);
      }
      englishName = concatName;
    }
    if (!StringUtils.isBlank(person.userName)) {
      chineseName = person.userName;
    }
  }

  /**
   * When the flight does not enable cost centers, the cost center row is hidden; otherwise it
   * shows the passenger's existing cost center name, if there is one.
   */
  public void updateCostCenterView() {
    if (!passengerSource.flightModel.costCenterEnabled) {
      costCenterLayout.setVisibility(View.GONE);
    } else {
      if (person != null) {
        if (person.costCenterModel != null) {
          costCenterText.setText(person.costCenterModel.CostCenterListName);
        }
      }
    }
  }

  /**
   * Copies the passenger's cards into cardList. If more than one is marked default, the first card
   * becomes the only default and all the others are cleared, even when the first card was not
   * among those marked. With zero or one default, the flags are left as they are.
   */
  public void loadCardsFromPerson() {
    cardList.addAll(person.cardList);

    int defaultCardCount = 0;
    for (IDCardModel card : cardList) {
      if (card.isDefault.equals("T")) {
        defaultCardCount++;
      }
    }

    if (defaultCardCount > 1) {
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

  /**
   * Rebuilds every card row from cardList. Each row's radio area, delete button and info area get
   * the card's index as their tag, so this must run after any change to the list. The
   * cardRadioButton and cardRadioLayout fields end up pointing at the last row built.
   */
  public void refreshCardViews() {
    cardTypeList.removeAllViews();
    for (int i = 0; i < cardList.size(); i++) {
      IDCardModel card = cardList.get(i);
      View cardViewLayout = LayoutInflater.from(getActivity())
          .inflate(R.layout.order_card_type_layout, null, false);
      cardRadioButton = (RadioButton) cardViewLayout.findViewById(R.id.select_card_rdbtn);
      cardRadioLayout = cardViewLayout.findViewById(R.id.rdbtn_layout);
      cardRadioLayout.setTag(i);
      cardRadioLayout.setOnClickListener(this);

      if (card.isDefault.equals("T")) {
        cardRadioButton.setChecked(true);

        // Only in MODE_NEW does the default card's type move the name-type spinner; isChineseName
        // is set here only for the Chinese case, and the spinner callback sets it for the other
        // case.
        if (mode == MODE_NEW) {
          // card types 0 and 2 take a Chinese name
          if (card.cardType == 0 || card.cardType == 2) {
            nameTypeSpinner.setSelection(0);
            isChineseName = true;
          } else {
            nameTypeSpinner.setSelection(1);
          }
        }
      }

      View lineTopView = cardViewLayout.findViewById(R.id.line_top_view);

      // The first row hides its top divider line, so lines appear only between rows.
      if (i == 0) {
        lineTopView.setVisibility(View.GONE);
      }

      View deleteButton = cardViewLayout.findViewById(R.id.delete_btn);
      deleteButton.setTag(i);
      deleteButton.setOnClickListener(this);

      TextView cardTypeName = (TextView) cardViewLayout.findViewById(R.id.card_type_name);
      TextView cardNumberTextView = (TextView) cardViewLayout.findViewById(R.id.user_card_number);
      View cardUserInfo = cardViewLayout.findViewById(R.id.card_info_layout111);
      cardUserInfo.setTag(i);
      cardUserInfo.setOnClickListener(this);

      cardNumberTextView.setText(card.cardNumber);

      cardTypeName.setText(getCardTypeName(card));
      cardTypeList.addView(cardViewLayout);
    }
  }

  /**
   * Maps a card type to its label in the id_card_type array: types 0 to 6 index the array
   * directly, type 9 uses entry 6, and any other type above 6 shows the type_error string. For
   * example, type 3 gives types[3], and type 8 gives the error text.
   */
  public String getCardTypeName(IDCardModel card) {

    String cardTypeName;
    String[] types = getResources().getStringArray(R.array.id_card_type);
    if (card.cardType == 9) {
      cardTypeName = types[6];
    } else if (card.cardType > 6) {
      cardTypeName = getString(R.string.type_error);
    } else {
      cardTypeName = types[card.cardType];
    }

    return cardTypeName;
  }

  /**
   * Must be called before the view is created. It loads the passenger at pos from PassengerState,
   * keeps the presenter for the cost center check, and marks the passenger as existing.
   */
  public void selectPassenger(int pos, FillOrderPresenter source) {
    isNewPassenger = false;
    selectedCardIndex = pos;
    person = PassengerState.getInstance().passengers.get(pos);
    passengerSource = source;
  }

  /**
   * Sends this one passenger to the server while a loading dialog shows; the same dialog later
   * shows success or the error. The card list sent is the fragment's cardList itself.
   */
  private void savePassengerList() {
    final LoadingDialogFragment dialog = new LoadingDialogFragment();
    dialog.setMessage(getString(R.string.send_save));
    dialog.show(getFragmentManager(), "");

    // The request always holds exactly one passenger entry, built from person fields that
    // submitPassenger has already updated.
    ArrayList<SavePassengerList> savePassengerList = new ArrayList<>();
    SavePassengerListRequest request = new SavePassengerListRequest();
    SavePassengerList savePassenger = new SavePassengerList();
    savePassenger.IDCardList = cardList;
    savePassenger.Name = person.userName;
    savePassenger.FirstName = person.firstName;
    savePassenger.LastName = person.lastName;
    savePassenger.IsEmoloyee = false;
    savePassenger.IsServer = false;
    savePassenger.Birthday = person.birthday;
    savePassenger.PassengerID = person.passengerId;
    savePassenger.Type = 0;
    savePassenger.MobilePhone = person.mobile;
    savePassengerList.add(savePassenger);

    request.Passengers = savePassengerList;

    AccountApi.savePassengerList(request)
        .subscribe(new Action1<SavePassengerListResponse>() {
          @Override
          public void call(SavePassengerListResponse response) {
            dialog.showSuccess(getString(R.string.save_success));

            // For a new passenger, the first id returned by the server becomes the passengerId,
            // and the passenger is added to the shared PassengerState list; an empty id list
            // leaves the id unchanged.
            if (isNewPassenger && mode != MODE_READONLY) {
              if (response.pIds != null && response.pIds.size() > 0) {
                person.passengerId = response.pIds.get(0);
              }

              PassengerState.getInstance().passengers.add(person);
            }
            if (listener != null) {
              listener.onSaved(isNewPassenger);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable error) {
            // Only a RequestErrorThrowable supplies a message, falling back to save_failed when
            // its message is blank; any other error shows the empty string.
            String errorMessage = "";
            if (error instanceof RequestErrorThrowable) {
              errorMessage = ((RequestErrorThrowable) error).getMessage();
              if (StringUtils.isBlank(errorMessage)) {
                errorMessage = getString(R.string.save_failed);
              }
            }
            dialog.showError(errorMessage);
          }
        });
  }

  /**
   * Checks the name against the spinner's name type and the card's type, then checks the card
   * number and the birthday. Name failures return at once, but some card and birthday failures set
   * isVerify to false and fall through to the end. Along the way it writes userName, firstName and
   * lastName into person, and sets birthday, even when a later check fails.
   */
  private Boolean validateCard(IDCardModel card) {
    Boolean isVerify = true;

    // Clearing the split name parts first means a Chinese-name validation never leaves values from
    // an earlier English one.
    lastNameInput = "";
    middleNameInput = "";
    firstNameInput = "";

    String name = nameEdit.getText().toString().trim();
    if (StringUtils.isBlank(name)) {
      nameEdit.setError(getString(R.string.tip_input_name));
      nameEdit.requestFocus();
      isVerify = false;
    } else {
      //如果是中文名必须满足的条件?都要满足
      if (nameTypeSpinner.getSelectedItemPosition() == 0) {
        String chineseNameError = NameValidator.validateName(getActivity(), name, mode);

        if (!chineseNameError.equals("")) {
          showFieldError(chineseNameError, nameEdit);
          return false;
        } else {
          person.userName = name;
        }
      }

      // ID card types 0 and 2 require Chinese characters and a valid Chinese name whatever the
      // spinner shows, so an English name on such a card fails here.
      if (card.cardType == 0 || card.cardType == 2) {
        if (!StringUtils.containsChinese(name)) {
          showFieldError(getString(R.string.iDCard_and_officers_name), nameEdit);
          return false;
        }

        String chineseNameError = NameValidator.validateName(getActivity(), name, mode);
        if (!chineseNameError.equals("")) {
          showFieldError(chineseNameError, nameEdit);
          return false;
        }
      }

      // The English name must have the form "Last/First". For example, "ROE/ANN MAE" splits at the
      // first slash into last name "ROE" and first name "ANN MAE".
      if (nameTypeSpinner.getSelectedItemPosition() == 1) {
        String nameCheck = NameValidator.validateEnglishName(name, mode);

        if (!nameCheck.equals("")) {
          showFieldError(nameCheck,nameEdit);
          return false;
        }


        String englishNameCheck = NameValidator.validateEnglishName(name,mode);

        if (!englishNameCheck.equals("")) {
          showFieldError(englishNameCheck,nameEdit);
          return false;
        }

        // split "Last/First" into last and first name
        String pinYinName = nameEdit.getText().toString();
        int splitPos = pinYinName.indexOf("/");
        lastNameInput = pinYinName.substring(0, splitPos);
        firstNameInput = pinYinName.substring(splitPos + 1, pinYinName.length());
        person.firstName = firstNameInput;
        person.lastName = lastNameInput;
      }

      // A card with no number fails with a dialog asking for one.
      if (card.cardNumber != null && !card.cardNumber.equals("")) {
        // Type 0 numbers go through IdCardHelper; a non-empty result is the error text to show,
        // and a ParseException is reported as a malformed number.
        if (card.cardType == 0) {
          String identiryId = card.cardNumber;
          try {
            String validateIdCardResult = IdCardHelper.validateIdCard(identiryId);
            if (!"".equals(validateIdCardResult)) {
              MessageDialogFragment dialog = new MessageDialogFragment();
              dialog.setMessage(validateIdCardResult);
              dialog.show(getFragmentManager(), "");
              return false;
            }
          } catch (ParseException e) {
            e.printStackTrace();
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.input_cardNumber_error));
            dialog.show(getFragmentManager(), "");
            return false;
          }

          // A typed birthday must equal the birthday derived from the ID number; when the field is
          // empty, the derived birthday is used.
          String birthdayInput = birthdayText.getText().toString().trim();

          if (!birthdayInput.equals("")
              && !birthdayInput.equals(IdCardHelper.getBirthday(identiryId))) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.birthday_and_idCard_no_conform));
            dialog.show(getFragmentManager(), "");
            isVerify = false;
          } else {
            isVerify = true;
            birthday = IdCardHelper.getBirthday(identiryId);
          }
        } else {
          // Other card types need at least 6 characters and a birthday entered by hand, since no
          // birthday can be derived from the number.
          if (card.cardNumber.length() < 6) {
            isVerify = false;
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.input_cardNumber_error1));
            dialog.show(getFragmentManager(), "");
            return false;
          }
          birthday = birthdayText.getText().toString();
          if (!StringUtils.isBlank(birthday)) {
            isVerify = true;
          } else {
            isVerify = false;
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.no_birthday));
            dialog.show(getFragmentManager(), "");
          }
        }
      } else {
        // Missing number: the outcome is false with a dialog, but any name already written to
        // person stays.
        isVerify = false;
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(getString(R.string.input_cardNumber));
        dialog.show(getFragmentManager(), "");

      }
    }
    return isVerify;
  }

  /**
   * When the passenger is an employee and the current user is not an admin, the error is shown as
   * a message built from the tip_employee_name_invalid template, because the field itself gets no
   * error; otherwise the error appears on the field, which takes focus.
   */
  private void showFieldError(String message,EditText edit) {
    if (person.isEmployee && !isAdminUser) {
      PassengerValidator.showMessage(
          getActivity(),
          String.format(getString(R.string.tip_employee_name_invalid), message));
    } else {
      edit.setError(message);
      edit.requestFocus();
    }
  }

  /**
   * Copies the validated form into person; run only after validateForm passes. The selected card
   * is the last default card in cardList, or the only card when there is exactly one. Employees
   * skip the server: the listener is told and a snackbar confirms. All others go through
   * savePassengerList.
   */
  private void submitPassenger() {
    person.isSendSMS = sendSmsEnabled;
    person.mobile = phoneEdit.getText().toString().trim();
    // The Chinese path stores the raw text as both names; the English path rebuilds applyUserName
    // from the names that validateCard split out.
    if (isChineseName) {
      person.userName = nameEdit.getText().toString();
      person.applyUserName = nameEdit.getText().toString();
    } else {
      // The first name already holds any middle part from the split, so the result is "Last/First".
      person.applyUserName =
          person.lastName + "/" + person.firstName;
    }
    person.isUserCNName = isChineseName;

    for (IDCardModel idCard : cardList) {
      if (idCard.isDefault.equals("T")) {
        person.mSelectedCard = idCard;
      }
    }
    if (cardList.size() == 1) {
      person.mSelectedCard = cardList.get(0);
    }

    person.cardList = cardList;
    person.birthday = birthday;

    if (costCenter != null) {
      person.costCenterModel = costCenter;
    }

    // Employee passengers are not saved through the passenger API here; the caller takes the
    // updated person from the listener.
    if (person.isEmployee) {
      if (listener != null) {
        listener.onSaved(isNewPassenger);
      }

      DialogHelper.showSnackbarRes(getActivity()
              .getWindow()
              .getDecorView()
              .findViewById(android.R.id.content),
          R.string.save_success);
    } else {
      savePassengerList();
    }
  }



  /**
   * Opens a date picker that starts at the current birthday, or at the first of January 1980 when
   * the field is empty, and writes the picked date back as yyyy-MM-dd.
   */
  private void showBirthdayPicker() {
    int year = 1980;
    int month = 1;
    int day = 1;
    // DateTime gives a month from 1 to 12. The text is parsed again into a Date so that getMonth
    // below gives the 0-based month that DatePickerDialog expects: month 1 becomes 0.
    if (!birthdayText.getText().toString().equals("")) {
      DateTime dateTime = new DateTime(birthdayText.getText().toString());
      year = dateTime.getYear();
      month = dateTime.getMonth();
      day = dateTime.getDay();
    }

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date birthdTimeDate = null;
    try {
      birthdTimeDate = simpleDateFormat.parse(year + "-" + month + "-" + day);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    Calendar mycal = Calendar.getInstance();
    mycal.setTime(birthdTimeDate);
    mycal.add(Calendar.MONTH, 0);
    birthdTimeDate = mycal.getTime();

    month = birthdTimeDate.getMonth();

    DatePickerDialog mTimePicker = new DatePickerDialog(getActivity(), R.style.datePicker_theme,
        new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
              int selectedDay) {
            // The picker reports months from 0, so one is added and single digits get zero
            // padding: month index 2 and day 5 give "-03-05" after the year.
            selectedMonth++;

            String month =
                selectedMonth >= 10 ? selectedMonth + "" : "0" + selectedMonth + "";
            String day = selectedDay < 10 ? "0" + selectedDay : "" + selectedDay;
            birthday = selectedYear + "-" + month + "-" + day;
            birthdayText.setText(birthday);
          }
        }, year, month, day);

    Calendar calendar = Calendar.getInstance();
    int thisYear = calendar.get(Calendar.YEAR);
    // Births are limited to a range from 70 years before this year to 11 years before it. Day 0 of
    // month 0 is normalized by the lenient Calendar to the last day of December of the year
    // before, so each limit falls just before its target year.
    int maxYear = thisYear - 11;
    int minYear = thisYear - 70;
    Calendar minDate = Calendar.getInstance();
    minDate.set(minYear, 0, 0);
    Calendar maxDate = Calendar.getInstance();
    maxDate.set(maxYear, 0, 0);
    mTimePicker.getDatePicker().setMinDate(minDate.getTimeInMillis());
    mTimePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

    mTimePicker.show();
  }

  /**
   * Hides the soft keyboard for the window of the given view; it needs the fragment to be
   * attached, because it uses getActivity.
   */
  public void hideKeyboard(View view) {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Set this before submitting; without a listener, saves still happen but no one is told.
   */
  public void setListener(PassengerSaveListener listener) {
    this.listener = listener;
  }

  /**
   * Swaps the field's text between the two cached names. After the first run, the text being left
   * is saved into the cache for the old type; for example, moving to position 1 saves the field
   * into chineseName and shows englishName.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    Log.e("pos====",""+position);
    if (position == 0) {
      if (!initialSpinnerSelection) {
        englishName = nameEdit.getText().toString();
      }
      nameEdit.setText(chineseName);
      nameInputLayout.setHint(getString(R.string.user_chinese_name_label));
      isChineseName = true;
      initialSpinnerSelection = false;
    } else {
      if (!initialSpinnerSelection) {
        chineseName = nameEdit.getText().toString();
      }
      nameEdit.setText(englishName);
      nameInputLayout.setHint(getString(R.string.en_name));
      isChineseName = false;
      initialSpinnerSelection = false;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

  }

  /**
   * For each insurance row: when isChecked is true, the row's insurance switch is turned off
   * unless it is the checked buttonView, so at most the tapped switch stays on.
   */
  private void updateInsuranceSwitches(CompoundButton buttonView, boolean isChecked) {
    for (int i = 0; i < insuranceList.getChildCount(); i++) {
      View item = insuranceList.getChildAt(i);
      View switchCountLayout = item.findViewById(R.id.insurance_count_switch);
      if (switchCountLayout != null) {
      }

      if (isChecked) {
        SwitchCompat switchInsurance = (SwitchCompat) item.findViewById(R.id.insurance_switch);
        if (!buttonView.isChecked() || buttonView != switchInsurance) {
          switchInsurance.setChecked(false);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    MiutripApplication.getBus(getActivity()).a(this);
  }

  @Override
  public void onDestroyView() {
    Bus.a().b(this);
    super.onDestroyView();
  }

  /**
   * Runs when a GetCostCenterModel arrives through the bus; it stores the choice for
   * submitPassenger and shows its name right away.
   */
  @BusReceiver
  public void onCostCenterSelected(GetCostCenterModel model) {
    costCenter = model;
    costCenterText.setText(model.CostCenterListName);
  }
}
