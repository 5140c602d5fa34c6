/*
 * A form for adding one passenger: the user enters a name, picks an ID card type, types the number
 * and, for some card types, picks a birthday, then submits. onCreateView wires the views and
 * starts a reveal animation from the point given to setRevealSize, and onViewCreated fills the
 * card type spinner, whose setup appends the single IDCardModel that submit and validateForm fill
 * and check. passengerType, set through setPassengerType, picks the instruction dialog, the name
 * rules and the button color. Valid input goes out through AccountApi.savePassengers, and the host
 * listener is told once the success dialog is dismissed.
 */
package com.quaritia.android.fragment;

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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.helper.IdCardHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.SpinnerLabelAdapter;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.InputValidator;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RevealLayout;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as text watcher for the name field and as click listener for the instruction image,
 * birthday row and submit button, all wired in onCreateView.
 */
public class UserAddPassengerFragment extends Fragment implements
        TextWatcher, View.OnClickListener {

    public static final String TAG = "UserAddPassengerFragment";
    public static final int TYPE_TRAIN = 1;

    public static final int TYPE_SPACE_NAME = 2;
    public static final int TYPE_SLASH_NAME = 0;
    // 0: name split at '/'; 1: train; 2 (default): name split at a space
    int passengerType = TYPE_SPACE_NAME;
    EditText nameInput;
    EditText cardNumberInput;
    /**
     * Point the reveal animation starts from, set through setRevealSize; unless both are positive
     * the layout's default show() is used.
     */
    int revealX;
    int revealY;
    TextView birthdayText;
    View birthdayLayout;
    Spinner cardTypeSpinner;
    PaperButton submitButton;
    ImageView instructionImage;
    /**
     * Birthday as yyyy-MM-dd, written by the date picker and overwritten in validateForm either
     * from the ID number or from the birthday text.
     */
    String birthday;
    SpinnerLabelAdapter cardTypeAdapter;
    /**
     * Holds the card model appended by setupCardTypeSpinner; spinner selection, submit,
     * validateForm and savePassenger all use index 0, and the list itself is sent with the
     * request.
     */
    ArrayList<IDCardModel> idCards = new ArrayList<>();
    TextInputLayout nameInputLayout;
    /**
     * Filled only when validateForm splits a name at '/' or a space; an empty givenName tells
     * savePassenger to send the whole text as one name.
     */
    String givenName = "";
    String secondaryName = "";
    String surname = "";
    /**
     * Host callback, notified after the success dialog is dismissed; it may stay null.
     */
    OnPassengerSavedListener listener;
    /**
     * Kept so onDestroy can cancel a save still in progress.
     */
    Subscription saveSubscription;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_birthday_layout:
                showBirthdayPicker();

                break;
            case R.id.passenger_submit_btn:
                submit();
                break;
            case R.id.instruction_img:
                // Each of the three types opens its own instruction dialog and any other
                // passengerType opens none; the literals 1, 0 and 2 match TYPE_TRAIN,
                // TYPE_SLASH_NAME and TYPE_SPACE_NAME.
                if (passengerType == 1) {
                    TrainInstructionDialog dialog =
                            new TrainInstructionDialog();
                    dialog.show(getFragmentManager(), "");
                }
                if (passengerType == 0) {
                    NameInputInstructionDialogFragment dialog =
                            new NameInputInstructionDialogFragment();
                    dialog.show(getFragmentManager(), "");
                }
                if (passengerType == 2) {
                    CommonInstructionDialog dialog =
                            new CommonInstructionDialog();
                    dialog.show(getFragmentManager(), "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Clears the layout-level error left by the empty-name check as soon as text is typed into
        // the focused field; errors placed on the EditText by showFieldError are not touched here.
        if (charSequence.length() > 0 && nameInput.hasFocus()) {
            nameInputLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.user_passenger_add_layout, container, false);

        instructionImage = (ImageView) rootView.findViewById(
                R.id.instruction_img);
        instructionImage.setOnClickListener(this);
        nameInput = (AppCompatEditText) rootView.findViewById(
                R.id.user_passenger_name);
        nameInput.addTextChangedListener(this);
        nameInputLayout =
                (TextInputLayout) rootView.findViewById(
                        R.id.user_passenger_name_input_layout);
        cardNumberInput = (EditText) rootView.findViewById(
                R.id.user_card_number);

        birthdayText = (TextView) rootView.findViewById(R.id.user_birthday);
        cardTypeSpinner = (Spinner) rootView.findViewById(R.id.user_card_type);
        birthdayLayout = rootView.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        submitButton = (PaperButton) rootView.findViewById(
                R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);

        final RevealLayout revealLayout = (RevealLayout) rootView.findViewById(
                R.id.layout);
        // The content stays hidden until the reveal runs, so the form does not appear before the
        // animation.
        revealLayout.setContentShown(false);
        revealLayout.setBackgroundColor(getResources().getColor(R.color.blue_cc));
        // Waits for the first layout pass so the layout has a size to reveal; the listener removes
        // itself, so the reveal is started only once.
        revealLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                revealLayout.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                // revealX and revealY are read only when this delayed runnable
                                // fires, so a setRevealSize call made before then still takes
                                // effect.
                                revealLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (revealX > 0 && revealY > 0) {
                                            revealLayout.show(revealX, revealY);
                                        } else {
                                            revealLayout.show();
                                        }
                                    }
                                }, 50);
                            }
                        });
        return rootView;
    }

    /**
     * The casts drop the fraction, e.g. 120.7 becomes 120, so a value below 1 counts as unset in
     * the reveal check.
     */
    public void setRevealSize(float x, float y) {
        this.revealX = (int) x;
        this.revealY = (int) y;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Labels come from the id_card_type array; the chosen position becomes the card type
        // through the mapping in setupCardTypeSpinner.
        cardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "",
                getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // passengerType is read here, so setPassengerType must be called before the view is
        // created for the train color to apply.
        if (passengerType == TYPE_TRAIN) {
            submitButton.setColor(getResources().getColor(R.color.train_normal_color));
        }
        setupCardTypeSpinner();
    }


    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    private void showBirthdayPicker() {

        // The picker opens on 1 January 1980 unless the birthday text already holds a date.
        int year = 1980;
        int month = 1;
        int day = 1;

        // Text written by onDateSet is yyyy-MM-dd, which DateTime reads with a 1-based month.
        if (!birthdayText.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(
                    birthdayText.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();
        }


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(
                    String.valueOf(year) + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.MONTH, 0);
        date = cl.getTime();
        // Turns the 1-based month into the 0-based one DatePickerDialog expects by going through
        // Date: text 1990-03-15 gives month 3, the string 1990-3-15, then getMonth() 2, so the
        // picker opens on March; day is used as parsed.
        month = date.getMonth();

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), R.style.datePicker_theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1,
                            int i2) {
                        // The picker reports a 0-based month, so one is added, and month and day
                        // are zero-padded: year y, month index 0, day 5 gives y-01-05.
                        String month = String.valueOf(i1 + 1);
                        String day = String.valueOf(i2);
                        if (i1 + 1 < 10) {
                            month = "0" + month;
                        }
                        if (i2 < 10) {
                            day = "0" + day;
                        }
                        birthday = String.valueOf(i) + "-" + month + "-" + day;
                        birthdayText.setText(birthday);
                    }
                },
                year,
                month, day
        );

        // Calendar rolls day 0 of January back to 31 December of the year before, so the allowed
        // range runs from 31 December 71 years before the current year to 31 December 12 years
        // before it.
        Calendar c = Calendar.getInstance();
        int maxYear = c.get(Calendar.YEAR);
        c = Calendar.getInstance();
        c.set(maxYear - 70, Calendar.JANUARY, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(maxYear - 11, Calendar.JANUARY, 0);
        datePickerDialog.getDatePicker()
                .setMinDate(c.getTimeInMillis());
        datePickerDialog.getDatePicker()
                .setMaxDate(c2.getTimeInMillis());

        datePickerDialog.show();
    }

    private void setupCardTypeSpinner() {

        // The model is appended at the end, after the listener is registered; the listener reads
        // idCards.get(0) only when the Spinner reports a selection, which it does after layout.
        IDCardModel idCard = new IDCardModel();
        cardTypeSpinner.setAdapter(cardTypeAdapter);
        cardTypeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView,
                            View view, int i, long l) {
                        // Position 0 hides the birthday row because validateForm takes that card
                        // type's birthday from the number itself.
                        if (i == 0) {
                            birthdayLayout.setVisibility(View.GONE);
                        } else {
                            birthdayLayout.setVisibility(View.VISIBLE);
                        }
                        // Positions map to card types one to one except position 6, which is
                        // stored as 9: position 3 stays 3, position 6 becomes 9.
                        int cardType = i;
                        if (i == 6) {
                            cardType = 9;
                        }
                        idCards.get(0).cardType = cardType;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
        idCards.add(idCard);
    }

    private void submit() {
        // Copies the typed number and marks the card default with "T" before validating, so
        // validateForm and the request both see the current values.
        idCards.get(0).cardNumber = cardNumberInput.getText().toString();
        idCards.get(0).isDefault = "T";
        if (validateForm(idCards.get(0))) {
            savePassenger();
        }

    }

    private Boolean validateForm(IDCardModel idCard) {
        // Reset first so name parts split on an earlier attempt cannot reach savePassenger when
        // this attempt does not split.
        surname = "";
        secondaryName = "";
        givenName = "";
        String name = nameInput.getText().toString()
                .trim();

        // The empty-name error goes on the TextInputLayout, which onTextChanged clears once typing
        // starts.
        if (StringHelper.isEmpty(name)) {
            nameInputLayout.setError(getString(R.string.tip_input_name));
            return false;
        }
        String nameError = "";

        // For card types 0 and 2 the name must be all Chinese when passengerType is one of the
        // three named types, then it goes through the context-taking validateName, whose non-empty
        // result is the message shown.
        if (idCard.cardType == 0 || idCard.cardType == 2) {
            if (passengerType == TYPE_SPACE_NAME
                    || passengerType == TYPE_SLASH_NAME
                    || passengerType == TYPE_TRAIN) {
                if (!StringHelper.isAllChinese(name)) {
                    showFieldError(getString(R.string.iDCard_and_officers_name),
                            nameInput);
                    return false;
                }
            }

            String convertName = InputValidator
                    .validateName(getActivity(), name, passengerType);
            if (!convertName.equals("")) {
                showFieldError(convertName, nameInput);
                return false;
            }
        } else {
            // nameError acts only as a flag: an all-letter name, unless it contains both a space
            // and a slash, or any name with Chinese characters sets it, and a set flag sends the
            // name to the context-taking validateName instead of being split.
            if (StringHelper.isAllLetters(name) && (
                    !name.contains(" ")
                            || !name.contains("/"))) {
                nameError = getString(R.string.chinese_name);
            }

            if (StringHelper.containsChinese(name)) {
                nameError = getString(R.string.chinese_name);
            }

            // With type 2, a name mixing Chinese with other characters is rejected outright.
            if (passengerType == 2) {
                if (StringHelper.containsChinese(name)) {
                    if (!StringHelper.isAllChinese(name)) {
                        showFieldError(
                                getString(R.string.chinese_name_form),
                                nameInput);
                        return false;
                    }
                }
            }

            if (nameError.equals("")) {
                String convertName = InputValidator
                        .validateName(name, passengerType);
                if (!convertName.equals("")) {
                    showFieldError(convertName, nameInput);
                    return false;
                }
                // Type 0 splits the field text at the first '/', other types at the first space:
                // "Smith/John" gives surname "Smith" and givenName "John".
                if (passengerType == 0) {
                    String passengerName = nameInput.getText().toString();
                    int indexOfMark = passengerName.indexOf("/");
                    surname = passengerName.substring(0, indexOfMark);
                    givenName = passengerName
                            .substring(indexOfMark + 1, passengerName.length());
                } else {
                    String passengerName = nameInput.getText().toString();
                    int indexOfMark = passengerName.indexOf(" ");
                    surname = passengerName.substring(0, indexOfMark);
                    givenName = passengerName
                            .substring(indexOfMark + 1, passengerName.length());
                }

            } else {
                String convertName = InputValidator
                        .validateName(getActivity(), name, passengerType);
                if (!convertName.equals("")) {
                    showFieldError(convertName, nameInput);
                    return false;
                }

            }
        }

        // A missing number is reported in a message dialog rather than on the field.
        if (idCard.cardNumber == null || idCard.cardNumber.equals("")) {
            MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
            dialogFragment.setMessage(getString(R.string.input_cardNumber));
            dialogFragment.show(getFragmentManager(), "");
            return false;
        }
        // For type 0 the birthday always comes from the ID number. A ParseException shows an error
        // dialog and returns false.
        if (idCard.cardType == 0) {
            String cardNumber = idCard.cardNumber;
            try {
                // A non-empty result from validateIdCard is shown as the error; the birthday is
                // parsed from the number only after this check passes.
                String idMessage = IdCardHelper.validateIdCard(cardNumber);
                if (!"".equals(idMessage)) {
                    MessageDialogFragment2 dialogFragment2 = new MessageDialogFragment2();
                    dialogFragment2.setMessage(idMessage);
                    dialogFragment2.show(getFragmentManager(), "");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                MessageDialogFragment2 dialogFragment2 = new MessageDialogFragment2();
                dialogFragment2.setMessage(
                        getString(R.string.input_cardNumber_error));
                dialogFragment2.show(getFragmentManager(), "");
                return false;
            }
            birthday = IdCardHelper.parseBirthday(cardNumber);
        } else if (idCard.cardNumber.length() < 6) {
            MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
            dialogFragment.setMessage(
                    getString(R.string.input_cardNumber_error1));
            dialogFragment.show(getFragmentManager(), "");
            return false;
        } else {
            birthday = birthdayText.getText().toString();
            if (StringHelper.isEmpty(birthday)) {
                MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
                dialogFragment.setMessage(getString(R.string.no_birthday));
                dialogFragment.show(getFragmentManager(), "");
                return false;
            }

        }
        return true;
    }

    /**
     * Puts the message on the field itself and moves focus there so the user lands on the input to
     * correct.
     */
    private void showFieldError(String message, EditText view) {
        view.setError(message);
        view.requestFocus();
    }

    private void savePassenger() {
        // One processing dialog is shown before the request and later switched to its success or
        // error state by the callbacks.
        final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
        dialogFragment.setMessage(getString(R.string.send_save));
        dialogFragment.show(getFragmentManager(), "");
        ArrayList<PassengerDetail> passengers = new ArrayList<>();
        SavePassengersRequest savePassengersRequest = new SavePassengersRequest();
        PassengerDetail passenger = new PassengerDetail();
        // An empty givenName means no split took place, so the whole text goes in firstName;
        // otherwise givenName goes in lastName and surname in middleName.
        if (givenName.equals("")) {
            passenger.firstName = nameInput.getText().toString();
        } else {
            passenger.lastName = givenName;
            passenger.middleName = surname;
        }
        // The fragment's own list is attached, so the request carries the card filled in by
        // submit.
        passenger.idCards = idCards;
        passenger.email = birthday;
        passenger.hasIdCard = false;
        passenger.isDefault = false;
        passenger.passengerType = 0;
        passenger.costCenter = 0;
        passengers.add(passenger);
        savePassengersRequest.passengers = passengers;
        // The first action receives the response and the second any error; the subscription is
        // stored so onDestroy can unsubscribe.
        saveSubscription = AccountApi.savePassengers(savePassengersRequest).subscribe(
                new Action1<PidListResponse>() {
                    @Override
                    public void call(PidListResponse pidListResponse) {
                        onSuccess(pidListResponse);
                    }

                    public void onSuccess(PidListResponse response) {
                        dialogFragment.showSuccess(
                                getString(R.string.save_success));
                        // The listener fires when the success dialog is dismissed, not when the
                        // response arrives, so the host reacts only after the user closes it.
                        dialogFragment.setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (listener != null) {
                                            listener.onPassengerSaved();
                                        }
                                    }

                                });
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable t) {
                        // Only a RequestErrorThrowable supplies a message, falling back to
                        // save_failed when that is empty; any other error reaches showError with
                        // an empty string.
                        String message = "";
                        if (t instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) t;
                            message = requestErrorThrowable.getMessage();
                            if (StringHelper.isEmpty(message)) {
                                message = getString(R.string.save_failed);
                            }
                        }
                        dialogFragment.showError(message);
                    }
                }
        );
    }


    public void setOnPassengerSavedListener(
            OnPassengerSavedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before teardown stops a late response from calling back into a destroyed
        // fragment and its dialog.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher, as the dialogs do.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Implemented by the host to learn that a passenger was saved; set through
     * setOnPassengerSavedListener.
     */
    public interface OnPassengerSavedListener {

        void onPassengerSaved();
    }
}
