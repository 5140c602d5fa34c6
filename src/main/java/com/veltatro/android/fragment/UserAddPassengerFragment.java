/*
 * Lets the user enter one passenger's name, ID card type, card number and, for card types other
 * than the first, a birthday, then validates the form and sends it to the save-passenger service.
 * The view is revealed with an animation from a caller-supplied point, and the passenger type must
 * be set before the view is built. Clicks go to the birthday picker, the submit path or a
 * type-specific instruction dialog. The card-type spinner and the submit path share a list whose
 * first model collects the card type and number. Validation fills the name parts and birthday that
 * the save step then reads.
 */
package com.veltatro.android.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.SpinnerLabelAdapter;
import com.veltatro.android.user.service.UserApi;
import com.syvovio.android.util.NameValidator;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RevealLayout;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own text watcher for the name field and as the click listener for the birthday row,
 * submit button and instruction image, dispatching on the view id.
 */
public class UserAddPassengerFragment extends Fragment implements TextWatcher, View.OnClickListener {

    public static final String TAG = "UserAddPassengerFragment";

    /**
     * These values choose which instruction dialog opens and which name separator is used, set the
     * submit button color for TYPE_TRAIN, and are passed to NameValidator.
     */
    public static final int TYPE_PINYIN = 0;
    public static final int TYPE_TRAIN = 1;
    public static final int TYPE_FLIGHT = 2;

    /**
     * Defaults to flight; setPassengerType must run before onViewCreated for the train button
     * color to apply, while click handling and validation read the value at the time they run.
     */
    int passengerType = TYPE_FLIGHT;

    /**
     * Holds the card model added in setupCardTypeSpinner; only index 0 is written by the spinner
     * and submit path, and the whole list becomes the passenger's idCards.
     */
    ArrayList<IDCardModel> passengers = new ArrayList<>();

    /**
     * Filled only by the English-name branch of validateForm; an empty givenName tells
     * savePassenger to send the full entered text instead of split parts.
     */
    String givenName = "";
    String tempName = "";
    String surname = "";

    EditText cardNumberEdit;
    TextInputLayout nameInputLayout;
    EditText nameEdit;

    TextView birthdayText;
    Spinner cardTypeSpinner;
    SpinnerLabelAdapter cardTypeAdapter;

    PaperButton submitButton;
    ImageView instructionImage;

    View birthdayLayout;
    /**
     * Reveal origin in pixels; if either value is zero or below, the reveal uses the layout's
     * default show().
     */
    int revealX;
    int revealY;

    /**
     * Set as yyyy-MM-dd by the date picker, or by validateForm from the ID card number or the
     * birthday text, and read by savePassenger.
     */
    String birthday;

    OnPassengerAddedListener savedListener;
    /**
     * Kept so onDestroy can cancel a save that is still pending.
     */
    rx.Subscription saveSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.user_passenger_add_layout,container,false);
        instructionImage = (ImageView) root.findViewById(R.id.instruction_img);
        instructionImage.setOnClickListener(this);

        nameEdit = (AppCompatEditText) root.findViewById(R.id.user_passenger_name);
        nameEdit.addTextChangedListener(this);
        nameInputLayout = (TextInputLayout) root.findViewById(R.id.user_passenger_name_input_layout);

        cardNumberEdit = (EditText) root.findViewById(R.id.user_card_number);
        birthdayText = (TextView) root.findViewById(R.id.user_birthday);
        cardTypeSpinner = (Spinner) root.findViewById(R.id.user_card_type);

        birthdayLayout = root.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);

        submitButton = (PaperButton) root.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);

        final RevealLayout layout = (RevealLayout) root.findViewById(R.id.layout);
        // Content starts hidden so the reveal animation can show it once the layout has a size.
        layout.setContentShown(false);
        layout.setBackgroundColor(getResources().getColor(R.color.blue_cc));
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the reveal runs once, not on every later layout
                // pass.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Runs 50 ms after the first layout; both coordinates must be positive to use the
                // caller's point, so a touch at x = 0 falls back to show().
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (revealX > 0 && revealY > 0) {
                            layout.show(revealX, revealY);
                        } else {
                            layout.show();
                        }
                    }
                }, 50);
            }
        });

        return root;
    }

    /**
     * Truncates toward zero, e.g. 120.7 becomes 120; it only takes effect if called before the
     * view's first layout.
     */
    public void setRevealPosition(float x, float y) {
        this.revealX = (int) x;
        this.revealY = (int) y;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //apply card type names
        cardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "",
                getResources().getStringArray(R.array.id_card_type));

        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // Only the train type recolors the button, and only if the type was set before this method
        // ran.
        if (passengerType == TYPE_TRAIN) {
            submitButton.setColor(getResources().getColor(R.color.train_normal_color));
        }

        // Must follow the adapter creation above, since the spinner is given cardTypeAdapter here.
        setupCardTypeSpinner();
    }

    public void setPassengerType(int type) {
        this.passengerType = type;
    }

    /**
     * Opens a date picker seeded from the current birthday text, or from 1980-01-01 when it is
     * empty, and writes the chosen date back to both the text and the birthday field.
     */
    private void showBirthdayPicker() {
        int year = 1980;
        int month = 1;
        int day = 1;

        // DateTime parses the shown text, which here is only ever written by onDateSet in
        // yyyy-MM-dd form.
        if (!birthdayText.getText().toString().equals("")) {
            DateTime date = new DateTime(birthdayText.getText().toString());
            year = date.getYear();
            month = date.getMonth();
            day = date.getDay();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date defaultDate = null;
        try {
            defaultDate = format.parse(year + "-" + month + "-" + day);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        Calendar lastCal = Calendar.getInstance();
        lastCal.setTime(defaultDate);
        lastCal.add(Calendar.MONTH, 0);
        // month above is 1-based; parsing 1990-5-20 and reading getMonth gives the 0-based 4 that
        // DatePickerDialog takes, and the default 1980-1-1 gives 0.
        int cMonth = lastCal.getTime().getMonth();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.datePicker_theme , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String monthString;
                String dayOfMonthString;

                month += 1; // 从0数起的月份

                // Pads month and day to two digits, e.g. year 1990, month 4 (0-based) and day 7
                // give 1990-05-07.
                if(month >= 10){
                    monthString = month+"";
                }else{
                    monthString = "0"+month;
                }

                if(dayOfMonth < 10){
                    dayOfMonthString = "0"+dayOfMonth;
                }else{
                    dayOfMonthString = dayOfMonth+"";
                }
                birthday = year+"-"+monthString+"-"+dayOfMonthString;
                birthdayText.setText(birthday);
            }
        },year,cMonth,day);

        Calendar instance = Calendar.getInstance();
        int currentYear = instance.get(Calendar.YEAR);

        Calendar minDate = Calendar.getInstance();
        // Day 0 rolls back under lenient Calendar, so the earliest selectable date is December 31
        // of currentYear - 71, and the latest set below is December 31 of currentYear - 12.
        minDate.set(currentYear - 70, 0, 0);

        Calendar maxDate = Calendar.getInstance();
        maxDate.set(currentYear - 11, 0, 0);
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Binds the card-type adapter, wires selection to show or hide the birthday row and to store
     * the card type in the shared model, then adds that model to passengers.
     */
    private void setupCardTypeSpinner() {
        final IDCardModel idCardModel = new IDCardModel();

        cardTypeSpinner.setAdapter(cardTypeAdapter);
        cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 hides the birthday row because validateForm takes the birthday for
                // card type 0 from the card number.
                if(position == 0){
                    birthdayLayout.setVisibility(View.GONE);
                }else{
                    birthdayLayout.setVisibility(View.VISIBLE);
                }
                // spinner position 6 maps to card type 9
                int index = position;
                if (index == 6) {
                    index = 9;
                }
                // Relies on the model added at the end of setupCardTypeSpinner being at index 0
                // before any selection callback fires.
                passengers.get(0).cardType = index;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        passengers.add(idCardModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_birthday_layout: {
                showBirthdayPicker();
                break;
            }

            case R.id.passenger_submit_btn : {
                submitPassenger();
                break;
            }
            case R.id.instruction_img :{
                // Each type opens its own dialog, and a passengerType outside the three constants
                // opens none; this case has no break but is the last one, so nothing falls
                // through.
                if(passengerType == TYPE_TRAIN) {
                    TrainNameInstructionDialog  trainDialog = new TrainNameInstructionDialog();
                    trainDialog.show(getFragmentManager(),"");
                }
                if(passengerType == TYPE_PINYIN) {
                    NameInputDialogFragment pinyinDialog = new NameInputDialogFragment();
                    pinyinDialog.show(getFragmentManager(),"");
                }
                if(passengerType == TYPE_FLIGHT) {
                    NameInstructionDialog   dialog = new NameInstructionDialog();
                    dialog.show(getFragmentManager(), "");
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the layout error set by validateForm once the focused field has text; edits made
        // while the field has no focus leave the error shown.
        if (s.length() > 0 && nameEdit.hasFocus()) {
            nameInputLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void submitPassenger() {
        // The card number is copied into the shared model before validating, because validateForm
        // reads it from the model, not from the view.
        passengers.get(0).cardNumber = cardNumberEdit.getText().toString();
        passengers.get(0).isDefault = "T";

        // Only a form that passes every check reaches the network call.
        if (validateForm(this.passengers.get(0))) {
           savePassenger();
        }
    }

    /**
     * Returns false on the first failed check after showing its message; only the empty-name case
     * goes through ret, and every later failure returns directly.
     */
    private Boolean validateForm(IDCardModel model){
        boolean ret = true;
        // Cleared on each call so a failed or Chinese-name attempt does not leave split parts from
        // an earlier English name for savePassenger.
        surname = "";
        tempName = "";
        givenName = "";

        String str = nameEdit.getText().toString().trim();
        if(StringUtils.isEmpty(str)) {
            nameInputLayout.setError(getString(R.string.tip_input_name));
            ret =  false;
        }else {
            // Card types 0 and 2 go to the else branch, which requires a Chinese name; other card
            // types accept an English or a Chinese name.
            if (model.cardType != 0 && model.cardType != 2) {
                String rs = "";

                if (StringUtils.isAllEnglishLetters(str) && (!str.contains(" ") || !str.contains("/"))) {
                    rs = getString(R.string.chinese_name);
                }

                if (StringUtils.containsChinese(str)) {
                    rs = getString(R.string.chinese_name);
                }
                // 国内机票检查是否含有英文字符
                if( passengerType == TYPE_FLIGHT ){//国内机票
                    // Rejects a mix, such as Chinese characters together with Latin letters; a
                    // name that is all Chinese passes on.
                    if(StringUtils.containsChinese(str) && !StringUtils.isAllChinese(str) ){
                        showFieldError(getString(R.string.chinese_name_form), nameEdit);
                        return false;
                    }
                }

                // rs acts only as a branch flag here: empty means validate as an English name,
                // otherwise as a Chinese name.
                if(rs.equals("")) {
                    rs = NameValidator.validateEnglishName(str, passengerType);

                    if (!rs.equals("")) {
                        showFieldError(rs, nameEdit);
                        return false;
                    }

                    int i;

                    // Pinyin names split at the first '/', others at the first space; e.g.
                    // ZHANG/SAN gives surname ZHANG and givenName SAN. The split reads the
                    // untrimmed field text and assumes the separator exists, since substring(0,
                    // -1) throws when indexOf finds none.
                    if(passengerType == TYPE_PINYIN) {
                        String name = nameEdit.getText().toString();
                        i = name.indexOf("/");
                        surname = name.substring(0, i);
                        givenName = name.substring(i + 1, name.length());
                    }
                    else {

                        String name = nameEdit.getText().toString();
                        i = name.indexOf(" ");
                        surname = name.substring(0, i);
                        givenName = name.substring(i + 1, name.length());
                    }

                }else{
                    rs = NameValidator.validateChineseName(getActivity(),str, passengerType);
                    if(rs.equals("")){

                    }else{
                        showFieldError(rs, nameEdit);
                        return false;
                    }
                }
            } else {
                // 国内机票
                if (passengerType == TYPE_FLIGHT ||
                        passengerType == TYPE_PINYIN || passengerType == TYPE_TRAIN) {

                    // For these three passenger types, card types 0 and 2 accept only all-Chinese
                    // names.
                    if(  !StringUtils.isAllChinese(str)  ){
                        showFieldError(getString(R.string.iDCard_and_officers_name), nameEdit);
                        return false;
                    }
                }

                String rs = NameValidator.validateChineseName(getActivity(),str, passengerType);

                if (rs.equals("")) {

                } else {

                    showFieldError(rs, nameEdit);
                    return false;
                }
            }

            // An empty card number shows a message dialog rather than a field error.
            if(model.cardNumber == null || model.cardNumber.equals("")) {

                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.input_cardNumber));
                dialog.show(getFragmentManager(),"");


                return false;
            }else{
                // For card type 0, IdCardHelper returns an empty string for a valid number or a
                // message to show, and a ParseException shows a generic error instead; on success
                // the birthday comes from the number, so no picker entry is needed.
                if(model.cardType == 0){
                    String cardNumber = model.cardNumber;
                    try {
                        String msg = IdCardHelper.validateCardNumber(cardNumber);
                        if(!"".equals(msg)){
                            MessageDialogFragment dialog = new MessageDialogFragment();
                            dialog.setMessage(msg);
                            dialog.show(getFragmentManager(),"");
                            return false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        MessageDialogFragment dialog = new MessageDialogFragment();
                        dialog.setMessage(getString(R.string.input_cardNumber_error));
                        dialog.show(getFragmentManager(),"");
                        return false;
                    }
                    birthday = IdCardHelper.extractBirthday(cardNumber);

                }else{
                    // 国际机票证件号码最低6位
                    if(model.cardNumber.length()<6){

                        MessageDialogFragment dialog = new MessageDialogFragment();
                        dialog.setMessage(getString(R.string.input_cardNumber_error1));
                        dialog.show(getFragmentManager(),"");

                        return false;
                    }

                    // Other card types need the birthday chosen in the picker, read from the shown
                    // text.
                    birthday = birthdayText.getText().toString();

                    if(StringUtils.isEmpty(birthday)) {
                        MessageDialogFragment dialog = new MessageDialogFragment();
                        dialog.setMessage(getString(R.string.no_birthday));
                        dialog.show(getFragmentManager(),"");
                        return false;
                    }

                }
            }
        }
        return ret;
    }

    /**
     * Sets the error on the EditText itself, not on nameInputLayout, and moves focus to it so the
     * message appears.
     */
    private void showFieldError(String msg, EditText view) {
       view.setError(msg);
       view.requestFocus();
    }

    /**
     * Shows a processing dialog, builds one PassengerInfo from the validated fields and subscribes
     * to the save call; the same dialog then shows either success or the error.
     */
    private void savePassenger() {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(),"");

        ArrayList<PassengerInfo> ps = new ArrayList<>();
        SavePassengerList2 passengerList = new SavePassengerList2();
        PassengerInfo passenger = new PassengerInfo();
        // givenName stays empty after a Chinese-name path, so the full entered text is sent in a
        // single field.
        if(givenName.equals("")){
            passenger.nationality = nameEdit.getText().toString();
        }else {
            passenger.lastName = givenName;
            passenger.firstName = surname;
        }

        // idCards refers to the passengers list itself, which carries the card type and number set
        // earlier.
        passenger.idCards = passengers;
        passenger.mobile = birthday;
        passenger.isChild = false;
        passenger.isDomestic = false;
        passenger.passengerType = 0;
        passenger.status = 0;
        ps.add(passenger);
        passengerList.passengers = ps;

        // success and error callbacks
        saveSubscription = UserApi.savePassengerList(passengerList).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onSuccess((PidsResponse) o);
            }

            public void onSuccess(PidsResponse response) {
                dialog.showSuccess(getString(R.string.save_success));
                // The listener is told only after the user dismisses the success dialog, and only
                // if one was set.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (savedListener != null) {
                            savedListener.onPassengerAdded();
                        }
                    }
                });
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
                String msg = "";
                // A RequestErrorThrowable shows its own message, or the save_failed string if that
                // message is empty; any other throwable shows an empty message.
                if(e instanceof RequestErrorThrowable){
                    msg = ((RequestErrorThrowable) e).getMessage();
                    if(StringUtils.isEmpty(msg)){
                        msg = getString(R.string.save_failed);
                    }
                }
                dialog.showError(msg);
            }
        });
    }

    /**
     * Can be set any time before a save completes, since it is read when the success dialog is
     * dismissed.
     */
    public void setListener(OnPassengerAddedListener listener) {
        this.savedListener = listener;
    }


    @Override
    public void onDestroy() {
        // Unsubscribing first stops pending callbacks, which call getString and update the dialog,
        // from running after the fragment is destroyed.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Called once a save has succeeded and its success dialog has been dismissed.
     */
    public interface OnPassengerAddedListener{
        void onPassengerAdded();
    }
}
