/*
 * Collects one new passenger's name, ID card type, card number and, for card types other than the
 * first, a birthday, checks them, and sends them with AccountApi.savePassengerList. Callers should
 * set the passenger type and reveal point before the view is built: onViewCreated reads
 * passengerType to colour the button, and the reveal reads the coordinates after the first layout.
 * One IDCardModel in idCardList is added when the spinner is set up, updated by the spinner
 * listener and by submit, and sent as the passenger's card list. validateInput fills firstName,
 * lastName and birthday, which savePassenger then reads. On success, the listener is told once the
 * processing dialog is dismissed.
 */
package com.syvovio.android.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.helper.IdCardHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.adapter.SpinnerWithLabelAdapter;
import com.syvovio.android.util.NameValidator;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RevealLayout;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

/**
 * Serves as its own TextWatcher for the name field and as the click listener for the birthday row,
 * the submit button and the instruction image.
 */
public class AddPassengerFragment extends Fragment implements TextWatcher, View.OnClickListener {
    public static final String TAG = "UserAddPassengerFragment";
    /**
     * The type picks the name rules and the instruction dialog. With TYPE_SLASH_NAME a non-Chinese
     * name is split at the first "/", with the other types at the first space, and TYPE_TRAIN also
     * recolours the submit button.
     */
    public static final int TYPE_SLASH_NAME = 0;
    public static final int TYPE_TRAIN = 1;
    public static final int TYPE_DEFAULT = 2;

    int passengerType = TYPE_DEFAULT;

    /**
     * The card added in setupCardTypeSpinner is always read and written at index 0; the list
     * itself becomes the passenger's IDCardList.
     */
    ArrayList<IDCardModel> idCardList = new ArrayList<>();
    EditText nameInput, cardNumberInput;
    TextInputLayout nameInputLayout;
    TextView birthdayText;
    View birthdayLayout;
    PaperButton submitButton;
    SpinnerWithLabelAdapter cardTypeAdapter;
    Spinner cardTypeSpinner;
    ImageView instructionImage;
    /**
     * Reveal origin in pixels; if either value is zero or negative, the content is shown without
     * the reveal animation.
     */
    int revealX;
    int revealY;
    /**
     * firstName and lastName are filled only for non-Chinese names that pass validation, and an
     * empty firstName makes savePassenger send the whole field text as Name instead.
     */
    String firstName = "" , nameBuffer = "", lastName = "", birthday;

    /**
     * May stay null, in which case a successful save notifies no one.
     */
    OnPassengerSavedListener listener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears only the layout-level error set for a blank name; errors from showNameError sit on
     * the EditText itself and are not cleared here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0  && nameInput.hasFocus()) {
            nameInputLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_passenger_add_layout, container, false);
        instructionImage = (ImageView) view.findViewById(R.id.instruction_img);
        instructionImage.setOnClickListener(this);

        nameInput = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        nameInput.addTextChangedListener(this);

        nameInputLayout = (TextInputLayout) view.findViewById(R.id.user_passenger_name_input_layout);
        cardNumberInput = (EditText) view.findViewById(R.id.user_card_number);
        birthdayText = (TextView) view.findViewById(R.id.user_birthday);

        cardTypeSpinner = (Spinner) view.findViewById(R.id.user_card_type);

        birthdayLayout = view.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);

        submitButton = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);

        final RevealLayout revealLayout = (RevealLayout) view.findViewById(R.id.layout);
        // Content stays hidden until the reveal or showContentWithoutReveal runs after layout.
        revealLayout.setContentShown(false);
        revealLayout.setBackgroundColor(getResources().getColor(R.color.blue_cc));
        revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the reveal run once, after the first layout
                // pass has given the layout its size; the reveal itself is then posted 50 ms
                // later.
                revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                revealLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both coordinates must be positive, so a point such as (0, 300) shows the
                        // content without animating.
                        if (revealX > 0 && revealY > 0) {
                            revealLayout.reveal(revealX, revealY);
                        } else {
                            revealLayout.showContentWithoutReveal();
                        }
                    }
                }, 50);
            }
        });
        return view;
    }

    /**
     * The cast truncates, so 120.7 becomes 120.
     */
    public void setRevealSize(float revealX, float revealY) {
        this.revealX = (int) revealX;
        this.revealY = (int) revealY;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Spinner positions index this id_card_type array, and onItemSelected turns them into card
        // type codes.
        cardTypeAdapter = new SpinnerWithLabelAdapter(getActivity(), "", getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        if (passengerType == TYPE_TRAIN) {
            submitButton.setColor(getResources().getColor(R.color.train_normal_color));
        }
        setupCardTypeSpinner();
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    /**
     * Opens the picker on 1980-01-01 unless the birthday text already holds a date, which is read
     * back with date4j in the yyyy-MM-dd form written by onDateSet.
     */
    private void showBirthdayPicker() {
        int y = 1980;
        int m = 1;
        int d = 1;

        if (!birthdayText.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(birthdayText.getText().toString());
            y = dateTime.getYear();
            m = dateTime.getMonth();
            d = dateTime.getDay();
        }

        // The one-based month is sent through SimpleDateFormat and Calendar so that Date.getMonth
        // yields the zero-based month the picker takes; 1980-1-1 gives m = 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(y + "-" + m + "-" + d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.add(Calendar.MONTH, 0);
        Date date2 = calendar.getTime();
        // zero-based month, as the date picker expects
        m = date2.getMonth();

        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker reports a zero-based month, so one is added before zero-padding: year
                // 1990, monthOfYear 2 and day 5 give "1990-03-05".
                monthOfYear += 1;
                String month = monthOfYear >= 10 ? monthOfYear + "" : "0" + monthOfYear;
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                birthday = year + "-" + month + "-" + day;
                birthdayText.setText(birthday);
            }
        }, y, m, d);

        // Limits the picker to birth years between 70 and 11 years ago. Day 0 of January rolls
        // back to December 31 of the year before, so the bounds fall on the last day of nowYear -
        // 71 and of nowYear - 12.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int minYear = nowYear - 70; int maxYear = nowYear - 11;

        Calendar minDate = Calendar.getInstance();
        minDate.set(minYear, 0, 0);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(maxYear, 0, 0);

        pickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        pickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        pickerDialog.show();
    }

    /**
     * The card is added after the listener is set. The spinner reports its first selection during
     * a later layout pass, by which time index 0 exists.
     */
    private void setupCardTypeSpinner() {
        IDCardModel card = new IDCardModel();
        cardTypeSpinner.setAdapter(cardTypeAdapter);
        cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the ID card, whose birthday is taken from the card number, so the
                // birthday row is hidden.
                if (position == 0) { //身份证
                    birthdayLayout.setVisibility(View.GONE);
                } else {
                    birthdayLayout.setVisibility(View.VISIBLE);
                }
                int i = position;
                // Every other position is used directly as the card type code.
                if (position == 6) i = 9; // spinner position 6 maps to card type 9
                idCardList.get(0).cardType = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        idCardList.add(card);
    }

    /**
     * Copies the typed number into the card and marks it as the default ("T") before validating;
     * nothing is sent if validation fails.
     */
    private void submit() {
        idCardList.get(0).cardNumber = cardNumberInput.getText().toString();
        idCardList.get(0).isDefault = "T";

        if (validateInput(idCardList.get(0))) {
            savePassenger();
        }

    }


    /**
     * Returns false at the first failed check, after showing an error either on the name field or
     * in a MessageDialogFragment. A blank name skips every card check. Card types 0 and 2 use the
     * Chinese-name rules, and every other type uses the foreign-name rules.
     */
    private Boolean validateInput(IDCardModel card) {
        Boolean valid = true;
        firstName = lastName = nameBuffer = "";
        String name = nameInput.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            nameInputLayout.setError(getString(R.string.tip_input_name));
            valid = false;
        } else {
            if (card.cardType == 0 || card.cardType == 2) {
                // These are all three defined types, so for card types 0 and 2 every passenger
                // type needs an all-Chinese name.
                if (passengerType == TYPE_DEFAULT || passengerType == TYPE_SLASH_NAME
                        || passengerType == TYPE_TRAIN) {
                    if (!StringUtils.isAllChinese(name)) {
                        showNameError(getString(R.string.iDCard_and_officers_name), nameInput);
                        return false;
                    }
                }
                // NameValidator returns an empty string when the name passes; any other text is
                // the message to show.
                String result = NameValidator.validateWithContext(getActivity(), name, passengerType);
                if (!result.equals("")) {
                    showNameError(result, nameInput);
                    return false;
                }
            } else {
                String nameError = "";

                // Pure English name must include blank " " and slash "/"
                if (StringUtils.isEnglishOnly(name) && (!name.contains(" ") || !name.contains("/"))) {
                    nameError = getString(R.string.chinese_name);
                }

                // Contain Chinese
                if (StringUtils.containsChinese(name)) {
                    nameError = getString(R.string.chinese_name);
                }

                // All Chinese
                if (passengerType == TYPE_DEFAULT && StringUtils.containsChinese(name) && !StringUtils.isAllChinese(name)) {
                    showNameError(getString(R.string.chinese_name_form), nameInput);
                    return false;
                }

                // Only names without Chinese get here. For TYPE_SLASH_NAME, "ZHANG/SAN" gives i =
                // 5, lastName "ZHANG" and firstName "SAN"; other types split the same way at the
                // first space.
                if (nameError.equals("")) { // No Chinese
                    String result = NameValidator.validate(name, passengerType);
                    if (!result.equals("")) {
                        showNameError(result, nameInput);
                        return false;
                    }

                    if (passengerType == TYPE_SLASH_NAME) {
                        String nameString = "";
                        nameString = nameInput.getText().toString();
                        int i = nameString.indexOf("/");
                        lastName = nameString.substring(0, i);
                        firstName = nameString.substring(i + 1, nameString.length());
                    } else {
                        String nameString = nameInput.getText().toString();
                        int i = nameString.indexOf(" ");
                        lastName = nameString.substring(0, i);
                        firstName = nameString.substring(i + 1, nameString.length());
                    }
                } else {
                    // Names containing Chinese keep an empty firstName, so the full text is saved
                    // as Name.
                    String result = NameValidator.validateWithContext(getActivity(), name, passengerType);
                    if (!result.equals("")) {
                        showNameError(result, nameInput);
                        return false;
                    }
                }

            }

            // An empty card number shows a dialog and sets valid to false instead of returning at
            // once, but the method still returns false.
            if (card.cardNumber == null || card.cardNumber.equals("")) {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.input_cardNumber));
                dialog.show(getFragmentManager(), "");
                valid = false;
            } else {
                if (card.cardType == 0) {
                    String idCardNumber = card.cardNumber;
                    try {
                        // IdCardHelper returns an empty string for a valid number; when it throws
                        // ParseException, the generic number error is shown instead.
                        String result = IdCardHelper.validateIdCard(idCardNumber);
                        if(!"".equals(result)) {
                            MessageDialogFragment dialog = new MessageDialogFragment();
                            dialog.setMessage(result);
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
                    // For ID cards the birthday comes from the number, so the hidden picker value
                    // is not used.
                    birthday = IdCardHelper.extractBirthday(idCardNumber);
                } else {
                    // Other card types need at least six characters and a birthday chosen in the
                    // picker.
                    if (card.cardNumber.length()<6){
                        MessageDialogFragment dialog = new MessageDialogFragment();
                        dialog.setMessage(getString(R.string.input_cardNumber_error1));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                    birthday = birthdayText.getText().toString();
                    if (StringUtils.isBlank(birthday)) {
                        MessageDialogFragment dialog = new MessageDialogFragment();
                        dialog.setMessage(getString(R.string.no_birthday));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Puts the error on the EditText passed in and focuses it, so the message shows next to the
     * field.
     */
    private void showNameError(String error, EditText nameInput) {
        nameInput.setError(error);
        nameInput.requestFocus();
    }

    /**
     * Shows a processing dialog, then sends a request with one passenger built from the validated
     * fields. The flags and IDs are always set to false, false, 0 and 0.
     */
    private void savePassenger() {
        final ProcessingDialogFragment pdf = new ProcessingDialogFragment();
        pdf.setMessage(getString(R.string.send_save));
        pdf.show(getFragmentManager(), "");

        ArrayList<SavePassengerList> list = new ArrayList<SavePassengerList>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList savePassengerList = new SavePassengerList();

        if (firstName.equals("")) {
            savePassengerList.Name = nameInput.getText().toString();
        } else {
            savePassengerList.FirstName = firstName;
            savePassengerList.LastName = lastName;
        }
        savePassengerList.IDCardList = idCardList;
        savePassengerList.Birthday = birthday;
        savePassengerList.IsEmoloyee = false;
        savePassengerList.IsServer = false;
        savePassengerList.PassengerID = 0;
        savePassengerList.Type = 0;

        list.add(savePassengerList);
        request.Passengers = list;

        // The first Action1 receives the response, the second any Throwable; both report through
        // the same processing dialog.
        AccountApi.savePassengerList(request).b(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                pdf.showSuccess(getString(R.string.save_success));
                // The listener runs only when the success dialog is dismissed, not when the
                // response arrives.
                pdf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onPassengerSaved();
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String reason = "";
                // A RequestErrorThrowable with a blank message falls back to save_failed; any
                // other Throwable leaves reason empty.
                if (throwable instanceof RequestErrorThrowable) {
                    reason = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringUtils.isBlank(reason)) {
                        reason = getString(R.string.save_failed);
                    }
                }

                pdf.showError(reason);
            }

        });
    }

    public interface OnPassengerSavedListener {
        void onPassengerSaved();
    }

    public void setListener(OnPassengerSavedListener listener) {
        this.listener = listener;
    }

    /**
     * The instruction image opens one dialog matching the passenger type: train, slash-name or
     * common instructions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.passenger_submit_btn:
                submit();
                break;
            case R.id.instruction_img:
                if (passengerType == TYPE_TRAIN) {
                    TrainInstructionDialogFragment train = new TrainInstructionDialogFragment();
                    train.show(getFragmentManager(), "");
                }
                if (passengerType == TYPE_SLASH_NAME) {
                    NameInputDialogFragment dialog = new NameInputDialogFragment();
                    dialog.show(getFragmentManager(), "");
                }
                if (passengerType == TYPE_DEFAULT) {
                    CommonInstructionDialogFragment commonInstructionDialog = new CommonInstructionDialogFragment();
                    commonInstructionDialog.show(getFragmentManager(), "");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).register(this);
    }

}
