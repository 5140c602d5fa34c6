/*
 * Collects a delivery address (receiver name, phone, zip code, street address and a province, city
 * and canton chain) in a form and saves it through the address service. A new address starts
 * hidden and is shown with a reveal animation, while an existing address set through
 * setUserAddress is prefilled and shown at once. Picking a province or city resets the levels
 * below it and loads their choices from the local region database, so the three lists are always
 * chosen top down. Submitting runs validateInput, which stops at the first failing check, then
 * sends the request and tells the registered listener once the progress dialog closes.
 */
package com.quaritia.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.NameCodePair;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.business.flight.SaveMemberDeliverRequest2;
import com.quaritia.android.flight.AddressService;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.fragment.ProcessingDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.AddressAdapter;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RevealLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;

public class UserInfoAddAddressFragment extends Fragment implements TextWatcher,View.OnClickListener {
    AppCompatEditText nameInput;
    AppCompatEditText phoneInput;
    AppCompatEditText zipInput;
    AppCompatEditText addressInput;
    TextInputLayout nameLayout;
    TextInputLayout phoneLayout;
    TextInputLayout zipLayout;
    TextInputLayout addressLayout;
    AlertDialog.Builder dialogBuilder;
    Dialog provinceDialog;
    Dialog cityDialog;
    Dialog cantonDialog;
    ListView provinceList;
    LinearLayout provinceLayout;
    LinearLayout cityLayout;
    LinearLayout cantonLayout;
    LocalDatabase regionHelper;
    List<NameCodePair>provinces;
    List<NameCodePair>cities;
    List<NameCodePair>cantons;
    AddressAdapter provinceAdapter;
    AddressAdapter cityAdapter;
    AddressAdapter cantonAdapter;
    TextView provinceText;
    TextView cityText;
    TextView cantonText;
    public static final String TAG = "UserInfoAddAddressFragment";
    /**
     * Read only in onCreateView and submitAddress, so setUserAddress must be called before the
     * view is created for the form to be prefilled and for the save to carry the existing id.
     */
    AddressDetail userAddress;
    /**
     * Region ids of the current choice; 0 means nothing is chosen yet, and validateInput rejects a
     * save while any of the three is 0.
     */
    int provinceId = 0;
    int cityId = 0;
    int cantonId = 0;
    PaperButton submitButton;
    OnAddressSavedListener savedListener;
    ScrollView scrollView;
    RevealLayout revealLayout;
    View loadingView;
    /**
     * Set only in onCreateView when no address was supplied, and passed to the listener after a
     * successful save.
     */
    boolean isNewAddress = false;
    int revealX;
    int revealY;
    /**
     * Origin of both the opening reveal and the closing hide animation, given through
     * setRevealStart before the view is created.
     */
    int revealStartX;
    int revealStartY;
    /**
     * Held so onDestroy can unsubscribe and stop the save callbacks from touching views and
     * dialogs after the fragment is gone.
     */
    Subscription saveSubscription;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only non-empty text clears an error; erasing a field to empty leaves its error shown.
        // The focused field decides which layout is cleared, because all four inputs share this
        // one watcher.
        if (s.length() > 0)
        {
            if (nameInput.hasFocus())
            {
                nameLayout.setError(null);
            }
            else if (phoneInput.hasFocus())
            {
                phoneLayout.setError(null);
            }
            else if (zipInput.hasFocus())
            {
                zipLayout.setError(null);
            }
            else if (addressInput.hasFocus())
            {
                addressLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.user_info_addaddress,container,false);
        nameInput = (AppCompatEditText)mView.findViewById(R.id.recive_name);
        phoneInput = (AppCompatEditText)mView.findViewById(R.id.reciver_telephone);
        zipInput = (AppCompatEditText)mView.findViewById(R.id.zipCode);
        addressInput = (AppCompatEditText)mView.findViewById(R.id.Address_detail);
        nameLayout = (TextInputLayout)mView.findViewById(R.id.recive_name_input_layout);
        phoneLayout = (TextInputLayout)mView.findViewById(R.id.recive_telephone_input_layout);
        addressLayout = (TextInputLayout)mView.findViewById(R.id.Address_detail_input_layout);
        zipLayout = (TextInputLayout)mView.findViewById(R.id.zipCode_input_layout);
        nameInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        zipInput.addTextChangedListener(this);
        addressInput.addTextChangedListener(this);
        // The region database feeds the province list here and the city and canton lists later
        // through loadCities and loadCantons.
        regionHelper = new LocalDatabase(getActivity());
        provinceText = (TextView)mView.findViewById(R.id.user_Province);

        provinceLayout = (LinearLayout)mView.findViewById(R.id.type_layout_privince);
        provinceLayout.setOnClickListener(this);
        cityText = (TextView)mView.findViewById(R.id.user_city);

        cityLayout = (LinearLayout)mView.findViewById(R.id.type_layout_city);
        cityLayout.setOnClickListener(this);
        cantonText = (TextView)mView.findViewById(R.id.user_Canton);

        cantonLayout = (LinearLayout)mView.findViewById(R.id.type_layout_canton);
        cantonLayout.setOnClickListener(this);
        provinces = regionHelper.getAirDeliveryProvinces();
        submitButton = (PaperButton)mView.findViewById(R.id.userinfoaddress_submit_btn);
        submitButton.setOnClickListener(this);
        if(userAddress != null)
        {
            nameInput.setText(userAddress.name);
            phoneInput.setText(userAddress.phone);
            zipInput.setText(userAddress.zipCode);
            addressInput.setText(userAddress.address);
            provinceText.setText(userAddress.provinceName);
            cityText.setText(userAddress.cityName);
            cantonText.setText(userAddress.cantonName);
            provinceId = userAddress.provinceId;
            cityId = userAddress.cityId;
            cantonId = userAddress.cantonId;
            // Preloads both lower lists from the saved ids so the city and canton dialogs open
            // without first re-picking the province and city.
            loadCities(String.valueOf(userAddress.provinceId));
            loadCantons(String.valueOf(userAddress.cityId));
        }

        scrollView = (ScrollView)mView.findViewById(R.id.address_scrollview);
        loadingView = mView.findViewById(R.id.reveal_view);
        revealLayout = (RevealLayout) mView. findViewById(R.id.layout);
        if(userAddress == null)
        {
            isNewAddress = true;
            revealLayout.setContentShown(false);
            // Waits for the first layout pass so the reveal runs on a measured view; the listener
            // removes itself at once, so the animation starts only once.
            revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16, so older devices use
                    // the earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else
                    {
                        revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Posting with a zero delay runs the reveal after the current layout pass has
                    // finished.
                    revealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            revealLayout.show(revealStartX, revealStartY, 350,
                                    new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Once the 350 ms reveal ends, the placeholder is
                                            // hidden and the form fades in from alpha 0 to 1 over
                                            // 200 ms.
                                            loadingView.setVisibility(View.GONE);
                                            scrollView.setVisibility(View.VISIBLE);
                                            scrollView.setAlpha(0);
                                            scrollView.animate().alpha(1).setDuration(200).start();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                        }
                    },0);
                }
            });

        }
        else
        {
            // An existing address skips the animation and shows the form directly.
            loadingView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    public void setRevealCenter(float revealX,float revealY)
    {
        // The cast drops any fraction, so 120.7 is stored as 120.
        this.revealX = (int)revealX;
        this.revealY = (int)revealY;
    }

    public void setUserAddress(AddressDetail address)
    {
        this.userAddress = address;
    }

    @SuppressLint("InflateParams")
    public void showProvinceDialog()
    {
        // Built anew on each call, including a fresh adapter over the provinces list, and the
        // dialog is kept in a field so ProvinceClickListener can dismiss it.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.user_addressprovie_list,null,false);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.province_label));
        dialogBuilder.setView(dialogView);
        provinceList = (ListView)dialogView.findViewById(R.id.province_list);
        provinceAdapter = new AddressAdapter(getActivity(),getString(R.string.province_label),provinces);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(new ProvinceClickListener());
        provinceDialog = dialogBuilder.create();
        provinceDialog.show();
    }

    @SuppressLint("InflateParams")
    public void showCityDialog()
    {
        // Reuses cityAdapter, which onClick only lets through once it is non-null, that is after a
        // province was picked or an address was prefilled.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.user_addressprovie_list,null,false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.city_label));
        dialogBuilder.setView(dialogView);
        ListView cityList = (ListView)dialogView.findViewById(R.id.province_list);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new CityClickListener());
        cityDialog = dialogBuilder.create();
        cityDialog.show();
    }

    @SuppressLint("InflateParams")
    public void showCantonDialog()
    {
        // Same as the city dialog, using cantonAdapter, which is set only after a city is chosen
        // or an address is prefilled.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.user_addressprovie_list,null,false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.canton_label);
        dialogBuilder.setView(dialogView);
        ListView cantonList = (ListView)dialogView.findViewById(R.id.province_list);
        cantonList.setAdapter(cantonAdapter);
        cantonList.setOnItemClickListener(new CantonClickListener());
        cantonDialog = dialogBuilder.create();
        cantonDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.type_layout_privince:
                // The keyboard is hidden first so it does not cover the dialog.
                DialogHelper.hideKeyboard(getView());
                showProvinceDialog();
                break;
            case R.id.type_layout_city:
                DialogHelper.hideKeyboard(getView());
                // A null adapter means no province has been chosen since the last reset, so a
                // message is shown in place of an empty list.
                if(cityAdapter == null)
                {
                    MessageDialogFragment2 dialog = new MessageDialogFragment2();
                    dialog.setMessage(getString(R.string.select_city));
                    dialog.show(getFragmentManager(),"");
                }
                else
                {
                    showCityDialog();

                }
                break;
            case R.id.type_layout_canton:
                DialogHelper.hideKeyboard(getView());
                if(cantonAdapter == null)
                {
                    MessageDialogFragment2 dialog = new MessageDialogFragment2();
                    dialog.setMessage(getString(R.string.select_canton));
                    dialog.show(getFragmentManager(),"");

                }
                else
                {

                    showCantonDialog();
                }

                break;
            case R.id.userinfoaddress_submit_btn:
                // Nothing is sent unless every check passes; validateInput has already set the
                // error text on the first failing field.
                if(validateInput())
                {
                    submitAddress();
                }
                break;
        }
    }

    public void loadCities(String ProviceCode)
    {
        // Replaces both the list and its adapter, so the next city dialog shows only the cities of
        // the given province code.
        cities = regionHelper.getAirDeliveryCities(ProviceCode);
        cityAdapter = new AddressAdapter(getActivity(),getString(R.string.city_label),cities);
    }

    public void loadCantons(String CityCode)
    {
        // Same as loadCities, one level down, keyed by the city code.
        cantons = regionHelper.getAirDeliveryCantons(CityCode);
        cantonAdapter = new AddressAdapter(getActivity(),getString(R.string.canton_label),cantons);

    }
    class ProvinceClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Choosing a province clears the city and canton choices, their ids and their
            // adapters, so a city from another province can never stay selected.
            cityText.setText(null);
            cityText.setHint(getString(R.string.select_ing));
            cantonText.setText(null);
            cantonText.setHint(getString(R.string.select_ing));
            cityId = 0;
            cantonId = 0;
            cityAdapter = null;
            cantonAdapter = null;
            // The code string must be a decimal integer, or parseInt throws a
            // NumberFormatException.
            provinceId = Integer.parseInt(((NameCodePair)parent.getItemAtPosition(position)).code);
            loadCities(((NameCodePair)parent.getItemAtPosition(position)).code);
            provinceText.setText(((NameCodePair)parent.getItemAtPosition(position)).name);
            // Clears the error that validateInput puts on this text when no province was chosen.
            provinceText.setError(null);
            provinceDialog.dismiss();
        }
    }

    class CityClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing a city resets only the canton level, keeping the province choice.
            cantonText.setText(null);
            cantonText.setHint(getString(R.string.select_ing));
            cantonId = 0;
            cantonAdapter = null;
            cityId = Integer.parseInt(((NameCodePair) parent.getItemAtPosition(position)).code);
            loadCantons(((NameCodePair) parent.getItemAtPosition(position)).code);
            cityText.setText(((NameCodePair) parent.getItemAtPosition(position)).name);
            cityText.setError(null);
            cityDialog.dismiss();
        }
    }

    class CantonClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last level, so nothing below it needs to be reset.
            cantonId = Integer.parseInt(((NameCodePair)parent.getItemAtPosition(position)).code);
            cantonText.setText(((NameCodePair)parent.getItemAtPosition(position)).name);
            cantonText.setError(null);
            cantonDialog.dismiss();
        }
    }

    private boolean validateInput() {
        // Checks run in a fixed order and return on the first failure, so only one error shows at
        // a time. For example, a blank name is reported even when the phone is blank too.
        if (nameInput.getText().toString().trim().isEmpty()) {
            nameLayout.setError(getString(R.string.input_receiver));
            return false;
        }
        if (nameInput.getText().toString().trim().length() < 2) {
            nameLayout.setError(getString(R.string.user_name_error1));
            return false;

        }
        // In any locale that the validator does not report as English, the trimmed name must
        // consist only of characters that isAllChineseChars accepts.
        if (!TravelFormValidator.isEnglish(getActivity())) {
            if (!StringHelper.isAllChineseChars(nameInput.getText().toString()
                    .trim())) {
                nameLayout
                        .setError(getString(R.string.user_name_error));

                return false;
            }
        }
        if (nameInput.getText().toString().trim().length() > 20) {
            nameLayout.setError(getString(R.string.receiver_name_length));
            return false;
        }
        if(StringHelper.isEmpty(phoneInput.getText().toString().trim()))
        {
            phoneLayout.setError(getString(R.string.input_receiver_phone));
            return false;
        }
        // Phone rules by trimmed length: "010-12345678" (has a dash, 12 chars) goes to
        // isTelephone; "13800000000" (11 chars, no dash) goes to isPhoneNumber; anything of 8
        // chars or fewer, such as "12345678", goes to isTelephone.
        if(phoneInput.getText().toString().trim().contains("-") && phoneInput.getText().toString().trim().length() > 8)
        {
            if(!StringHelper.isTelephone(phoneInput.getText().toString().trim()))
            {
                phoneLayout.setError(getString(R.string.input_phone_error));
                return false;
            }
        }
        else if(phoneInput.getText().toString().trim().length() > 8)
        {
            if(!StringHelper.isPhoneNumber(phoneInput.getText().toString().trim()))

            {
                phoneLayout.setError(getString(R.string.input_phone_error));
                return false;
            }
        }
        else
        {
            if(!StringHelper.isTelephone(phoneInput.getText().toString().trim()))
            {
                phoneLayout.setError(getString(R.string.input_phone_error));
                return false;
            }
        }
        if (StringHelper.isEmpty(zipInput.getText().toString().trim())) {
            zipLayout.setError(getString(R.string.input_zipCode));
            return false;
        }
        // Checks the untrimmed text, so leading or trailing spaces fail here even though the
        // emptiness check above trims.
        if(!isValidZipCode(zipInput.getText().toString()))
        {
            zipLayout.setError(getString(R.string.input_zipCode_error));
            return false;
        }
        if(addressInput.getText().toString().trim().equals(""))
        {
            addressLayout.setError(getString(R.string.input_addressdetail));
            return false;
        }
        // The special-character checks run only after every text field is known to be non-empty.
        if(!hasNoSpecialChars(nameInput.getText().toString().trim()))
        {
            nameLayout.setError(getString(R.string.receiver_not_special_character));
            return false;
        }
        if(!hasNoSpecialChars(addressInput.getText().toString().trim()))
        {
            addressLayout.setError(getString(R.string.address_not_special_character));
            return false;
        }
        // The length limit is checked on trimmed text: 50 characters pass and 51 fail.
        if(addressInput.getText().toString().trim().length() > 50)
        {
            addressLayout.setError(getString(R.string.address_character_length));
            return false;
        }

        // Region choices are checked last, after all the typed fields.
        if (provinceId == 0) {
            provinceText.setError(getString(R.string.select_city));
            provinceText.requestFocus();
            return false;
        }
        if(cityId == 0)
        {
            cityText.setError(getString(R.string.select_canton));
            return false;
        }
        if(cantonId == 0)
        {
            cantonText.setError(getString(R.string.select_quxian));
            return false;
        }
        // The keyboard is hidden only when every check has passed, just before submitting.
        hideKeyboard(addressInput);
        return true;
    }

    public boolean isValidZipCode(String zipCode)
    {
        // String.matches needs the whole input to match, so this accepts exactly six digits:
        // "100080" passes, while "10008" and "1000801" fail.
        String pattern = "[0-9]\\d{5}(?!\\d)";
        if (zipCode.matches(pattern)){
            return true;
        }
        else
        {
            return false;
        }
    }

    public  boolean hasNoSpecialChars(String param){
        // Each character is tested on its own against the single-character pattern, and the first
        // hit returns false; an empty string has no characters to test and returns true. For
        // example, "Room 5" passes and "Room 5#" fails at '#'.
        boolean returnValue=true;
        for (int i = 0; i < param.length(); i++){
            String s= String.valueOf(param.charAt(i));
            if(isSpecialChar(s)){
                return false;
            }
        }
        return returnValue;
    }

    /* Checks whether the string is a single special (punctuation) character */
    public boolean isSpecialChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
        // The pattern is compiled again on every call, once for each character that
        // hasNoSpecialChars checks.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private void submitAddress()
    {
        // The progress dialog stays open until the result arrives, and its dismissal is where the
        // outcome reaches the listener.
        final ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(),"");
        SaveMemberDeliverRequest2 request = new SaveMemberDeliverRequest2();
        request.provinceId = provinceId;
        request.cityId = cityId;
        request.cantonId = cantonId;
        request.zipCode = zipInput.getText().toString();
        // An id of 0 is sent for a new address; when editing, the existing id is sent.
        request.id = userAddress != null ? userAddress.id : 0;
        request.isDefault = false;
        request.phone = phoneInput.getText().toString();
        // Only the typed number goes out, in the phone field; telephone is always null and
        // isDefault is always false from this form.
        request.telephone = null;
        request.address = addressInput.getText().toString();
        request.name = nameInput.getText().toString();
        saveSubscription = AddressService.FlightApi.fetchUserAccount(request)
                .subscribe(new Action1<ContactResponse>() {
                    @Override
                    public void call(ContactResponse contactResponse) {
                        progressDialog.showSuccess(getString(R.string.save_success));
                        // The listener is called when the success dialog is dismissed, not when
                        // the response arrives, and gets isNewAddress so the caller can tell an
                        // add from an edit.
                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(savedListener != null)
                                {
                                    savedListener.onAddressSaved(isNewAddress);
                                }
                            }
                        });
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a RequestErrorThrowable supplies a message, falling back to the
                        // save_failed text when its message is empty; any other throwable reaches
                        // showError with an empty string.
                        String errorMessage = "";
                        if(throwable instanceof RequestErrorThrowable)
                        {
                            errorMessage = ((RequestErrorThrowable)throwable).getMessage();
                            if(StringHelper.isEmpty(errorMessage))
                            {
                                errorMessage = getString(R.string.save_failed);
                            }
                        }
                        progressDialog.showError(errorMessage);
                    }
                });
    }

    public void setOnSaveListener(OnAddressSavedListener listener)
    {
        this.savedListener = listener;
    }
    /**
     * Needs an attached activity, because getActivity() is used to look up the input method
     * service.
     */
    public void hideKeyboard(View view) {
        // HIDE_NOT_ALWAYS hides a keyboard the user opened implicitly, but leaves one that was
        // forced open.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setRevealStart(int x,int y)
    {
        this.revealStartX = x;
        this.revealStartY = y;
    }

    public void dismissWithAnimation()
    {
        // Reverses the opening sequence: the placeholder comes back, the form fades to alpha 0
        // over 200 ms, and the reveal closes toward the same start point over 350 ms.
        hideKeyboard(nameInput);
        loadingView.setVisibility(View.VISIBLE);
        scrollView.animate().alpha(0).setDuration(200).start();
        revealLayout.hide(revealStartX,revealStartY,350,new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment is removed only after the hide animation ends;
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // has already been saved.
                getFragmentManager().beginTransaction().remove(UserInfoAddAddressFragment.this).commitAllowingStateLoss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy stops pending save callbacks from showing dialogs
        // on a destroyed fragment.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * Callback the host registers through setOnSaveListener. It fires after the success dialog is
     * dismissed, with true when the saved address was a new one and false when an existing address
     * was edited.
     */
    public interface OnAddressSavedListener
    {
        public void onAddressSaved(boolean isNewAddress);

    }
}
