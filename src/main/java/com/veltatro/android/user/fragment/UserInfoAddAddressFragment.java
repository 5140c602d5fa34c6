/*
 * A form for entering a new delivery address or editing one: receiver name, phone, zip code and
 * street detail, plus province, city and canton picked from chained list dialogs whose data comes
 * from LocalDataStore. The host calls setAddress (for editing), setRevealCenter and
 * setOnSaveListener before the view is built; onCreateView then fills the fields and, for a new
 * address only, plays a reveal animation. Picking a province clears city and canton and loads
 * cities; picking a city clears canton and loads cantons. Submit runs validateInput, then
 * saveAddress sends the values through FlightApi and, once the success dialog is dismissed, tells
 * the listener whether the address was new. dismissWithReveal plays the reverse animation and then
 * removes the fragment.
 */
package com.veltatro.android.user.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.NamedCode;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.business.flight.SaveMemberDeliverRequest2;
import com.veltatro.android.flight.api.FlightApi;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.AddressAdapter;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RevealLayout;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The fragment is itself the TextWatcher for all four edits and the click listener for the three
 * region rows and the submit button, so both callbacks must work out which view fired.
 */
public class UserInfoAddAddressFragment extends Fragment implements TextWatcher, View.OnClickListener {
    public static final String TAG = "UserInfoAddAddressFragment";
    /**
     * May be null; it is called only after a successful save, when the progress dialog is
     * dismissed.
     */
    OnAddressSavedListener listener;
    AlertDialog.Builder dialogBuilder;
    int pivotX;
    int pivotY;
    //省  id
    int provinceId = 0;
    //市  id
    int cityId = 0;
    //区(县)  id
    int cantonId = 0;

    //区县dialog
    Dialog cantonDialog;
    //市dialog
    Dialog cityDialog;

    //动画layout
    RevealLayout revealLayout;
    //动画的中心
    int revealX;
    /**
     * Centre of both the opening reveal and the closing hide; set through setRevealCenter and read
     * only when an animation starts.
     */
    int revealY;

    /**
     * 填写信息页的parent
     */
    ScrollView scrollView;
    /**
     * 在底层用来动画的View
     */
    View revealView;

    ListView provinceList;
    AppCompatEditText receiverEdit;
    AppCompatEditText phoneEdit;
    AppCompatEditText zipEdit;
    AppCompatEditText detailEdit;
    TextInputLayout receiverLayout;
    TextInputLayout phoneLayout;
    TextInputLayout zipLayout;
    TextInputLayout detailLayout;

    TextView provinceText;
    TextView cityText;
    TextView cantonText;

    LinearLayout provinceLayout;
    LinearLayout cityLayout;
    LinearLayout cantonLayout;

    PaperButton submitButton;

    /**
     * Created in onCreateView, so loadCities and loadCantons work only after the view has been
     * built.
     */
    LocalDataStore regionHelper;

    // 省列表
    List<NamedCode> provinces;
    // 市列表
    List<NamedCode> cities;
    /**
     * Filled by loadCantons for the city chosen last.
     */
    List<NamedCode> cantons;

    //省列表适配器
    AddressAdapter provinceAdapter;
    //市列表适配器
    AddressAdapter cityAdapter;
    /**
     * A null adapter means no city has been chosen yet; onClick checks this and shows a message
     * instead of an empty dialog. cityAdapter follows the same rule for provinces.
     */
    AddressAdapter cantonAdapter;

    // 省dialog
    Dialog provinceDialog;

    /**
     * Null means a new address; otherwise it supplies the prefilled values and the addId sent as
     * memberId on save.
     */
    ContactAddress address;

    /**
     * Set to true only in onCreateView when no address was given; passed to the listener after
     * saving.
     */
    boolean isNew = false;
    /**
     * Kept so onDestroy can cancel a save still in flight.
     */
    Subscription saveSubscription;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_layout_privince:
                // The keyboard is hidden before each region dialog so it does not cover the list.
                DialogHelper.hideKeyboard(getView());
                showProvinceDialog();
                break;
            case R.id.type_layout_city:
                DialogHelper.hideKeyboard(getView());
                // cityAdapter is non-null only after a province was picked or an existing address
                // was loaded.
                if (cityAdapter != null) {
                    showCityDialog();
                } else {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage(getString(R.string.select_city));
                    dialog.show(getFragmentManager(),"");
                }
                break;
            case R.id.type_layout_canton:
                DialogHelper.hideKeyboard(getView());
                if (cantonAdapter != null) {
                    showCantonDialog();
                } else {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage(getString(R.string.select_canton));
                    dialog.show(getFragmentManager(),"");
                }
                break;
            // validateInput shows at most one field error and returns false on any failure, so no
            // request is sent for an invalid form.
            case R.id.userinfoaddress_submit_btn:
                if (validateInput()) {
                    saveAddress();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All four edits share this watcher, so focus tells which field is being typed in; that
        // field's error is cleared only once it holds text, so emptying a field leaves its error
        // in place.
        if(s.length()>0) {
            if (receiverEdit.hasFocus()) {
                receiverLayout.setError(null);
            } else if (phoneEdit.hasFocus()) {
                phoneLayout.setError(null);
            } else if (zipEdit.hasFocus()) {
                zipLayout.setError(null);
            } else if (detailEdit.hasFocus()) {
                detailLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_addaddress, container, false);
        receiverEdit = (AppCompatEditText) view.findViewById(R.id.recive_name);
        phoneEdit = (AppCompatEditText) view.findViewById(R.id.reciver_telephone);
        zipEdit = (AppCompatEditText) view.findViewById(R.id.zipCode);
        detailEdit = (AppCompatEditText) view.findViewById(R.id.Address_detail);
        receiverLayout = (TextInputLayout) view.findViewById(R.id.recive_name_input_layout);
        phoneLayout = (TextInputLayout) view.findViewById(R.id.recive_telephone_input_layout);
        detailLayout = (TextInputLayout) view.findViewById(R.id.Address_detail_input_layout);
        zipLayout = (TextInputLayout) view.findViewById(R.id.zipCode_input_layout);
        // Listeners are registered before any setText below, so prefilling also runs
        // onTextChanged; with no field focused, no error is cleared.
        receiverEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        zipEdit.addTextChangedListener(this);
        detailEdit.addTextChangedListener(this);

        // Must exist before the loadCities and loadCantons calls in the edit branch below.
        regionHelper = new LocalDataStore(getActivity());
        //省
        provinceText = (TextView) view.findViewById(R.id.user_Province);
        provinceLayout = (LinearLayout) view.findViewById(R.id.type_layout_privince);
        provinceLayout.setOnClickListener(this);

        //市
        cityText = (TextView) view.findViewById(R.id.user_city);
        cityLayout = (LinearLayout) view.findViewById(R.id.type_layout_city);
        cityLayout.setOnClickListener(this);

        //区(县)
        cantonText = (TextView) view.findViewById(R.id.user_Canton);
        cantonLayout = (LinearLayout) view.findViewById(R.id.type_layout_canton);
        cantonLayout.setOnClickListener(this);

        // The province list is read once here and reused every time the province dialog opens.
        provinces = regionHelper.getAirDeliveryProvinces();
        submitButton = (PaperButton) view.findViewById(R.id.userinfoaddress_submit_btn);
        submitButton.setOnClickListener(this);

        // In edit mode the stored ids are copied and the city and canton adapters are built from
        // them, so the city and canton dialogs open at once without picking the province again.
        if (address != null) {
            receiverEdit.setText(address.recipientName);
            phoneEdit.setText(address.mobile);
            zipEdit.setText(address.zipCode);
            detailEdit.setText(address.address);
            provinceText.setText(address.provinceName);
            cityText.setText(address.cityName);
            cantonText.setText(address.cantonName);
            provinceId = address.provinceId;
            cityId = address.cityId;
            cantonId = address.cantonId;

            // The ids are turned back into strings as lookup codes; the click listeners parse
            // codes with Integer.parseInt, so codes must be decimal integer strings for this round
            // trip to work.
            loadCities(String.valueOf(address.provinceId));
            loadCantons(String.valueOf(address.cityId));
        }

        scrollView = (ScrollView) view.findViewById(R.id.address_scrollview);
        revealView = view.findViewById(R.id.reveal_view);
        revealLayout = (RevealLayout) view.findViewById(R.id.layout);
        // For a new address the content stays hidden until the first layout pass, so the reveal
        // has a measured size to animate.
        if(address==null) {
            isNew = true;
            revealLayout.setContentShown(false);
            revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the reveal runs only once; the removal method
                    // was renamed at Jelly Bean, hence the version branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // A zero delay still posts the reveal to the next pass of the message loop,
                    // after the current layout is finished.
                    revealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The reveal runs for 350 ms around revealX and revealY; at the end
                            // the backdrop is hidden and the form fades from alpha 0 to 1 over 200
                            // ms.
                            revealLayout.show(revealX, revealY, 350, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    revealView.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    scrollView.setAlpha(0);
                                    scrollView.animate().alpha(1).setDuration(200).start();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 0);
                }
            });
        } else {
            // Edit mode skips the animation and shows the form straight away.
            revealView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        return view;
    }


    public void setPivot(float x,float y) {
        pivotX = (int) x;
        pivotY = (int) y;
    }



    /**
     * 设置地址信息
     */
    public void setAddress(ContactAddress address) {
        // Must be called before onCreateView for the fields to be prefilled; saveAddress also
        // reads it for the id to update.
        this.address = address;
    }


    /**
     * 显示省列表 dialog
     */
    @SuppressLint("InflateParams")
    public void showProvinceDialog() {
        // A new dialog and adapter are built on each call from the cached provinces; the dialog is
        // kept in a field so ProvinceItemClickListener can dismiss it.
        View dialogView;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // All three region dialogs reuse this one list layout and its list id.
        dialogView = inflater.inflate(R.layout.user_addressprovie_list, null, false);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.province_label));
        dialogBuilder.setView(dialogView);
        provinceList = (ListView) dialogView.findViewById(R.id.province_list);
        provinceAdapter = new AddressAdapter(getActivity(), getString(R.string.province_label), provinces);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(new ProvinceItemClickListener());

        provinceDialog = dialogBuilder.create();
        provinceDialog.show();
    }

    /**
     * 显示市列表 dialog
     */
    @SuppressLint("InflateParams")
    public void showCityDialog() {
        View dialogView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogView = inflater.inflate(R.layout.user_addressprovie_list, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.city_label));
        dialogBuilder.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.province_list);

        // Uses whatever adapter the last loadCities call built, so the list always matches the
        // chosen province.
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(new CityItemClickListener());
        cityDialog = dialogBuilder.create();

        cityDialog.show();
    }


    /**
     * 显示区(县)列表 dialog
     */
    @SuppressLint("InflateParams")
    public void showCantonDialog() {
        View dialogView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogView = inflater.inflate(R.layout.user_addressprovie_list, null, false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.canton_label);
        dialogBuilder.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.province_list);

        // Built by the last loadCantons call, so the list matches the chosen city.
        listView.setAdapter(cantonAdapter);
        listView.setOnItemClickListener(new CantonItemClickListener());
        cantonDialog = dialogBuilder.create();

        cantonDialog.show();
    }

    /**
     * 选择省后加载该省下所有市列表
     */
    public void loadCities(String provinceCode) {
        // Replaces both the list and its adapter; any city dialog opened after this shows the new
        // province's cities.
        cities = regionHelper.getAirDeliveryCities(provinceCode);
        cityAdapter = new AddressAdapter(getActivity(), getString(R.string.city_label), cities);
    }

    /**
     * 选择市后加载该市下所有区(县)列表
     */
    public void loadCantons(String cityCode) {
        cantons = regionHelper.getAirDeliveryCantons(cityCode);
        cantonAdapter = new AddressAdapter(getActivity(), getString(R.string.canton_label), cantons);
    }

    private boolean validateInput() {
        // Stays false on every failure path; checks run in a fixed order and stop at the first
        // failure, so only one error is shown at a time.
        boolean validateRet = false;
        String receiveName = receiverEdit.getText().toString().trim();
        // Example: a name "A" is not empty but has length 1, so it gets user_name_error1 and
        // nothing after it is checked.
        if (receiveName.isEmpty()) {
            receiverLayout.setError(getString(R.string.input_receiver));
        } else if (receiveName.length() < 2) {
            receiverLayout.setError(getString(R.string.user_name_error1));
        } else if (!PassengerValidator.isEnglish(getActivity()) && !StringUtils.isAllChineseStrict(receiveName)) {
            receiverLayout.setError(getString(R.string.user_name_error));
        } else if (receiverEdit.getText().toString().trim().length() > 20) {
            receiverLayout.setError(getString(R.string.receiver_name_length));
        } else {
            String phoneNumber = phoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phoneNumber)) {
                phoneLayout.setError(getString(R.string.input_receiver_phone));
            } else {

                // 手机/电话处理
                if ((phoneNumber.contains("-")) || phoneNumber.length() <= 8) {
                    if (!StringUtils.isTelephone(phoneNumber)) {
                        phoneLayout.setError(getString(R.string.input_phone_error));
                        // Phone failures return at once because the zip and detail checks below
                        // would otherwise still run.
                        return validateRet;
                    }
                } else if (!StringUtils.isMobilePhone(phoneNumber)) {
                    phoneLayout.setError(getString(R.string.input_phone_error));
                    return validateRet;
                }

                //邮编处理
                if(StringUtils.isEmpty(zipEdit.getText().toString().trim())) {
                    zipLayout.setError(getString(R.string.input_zipCode));
                }else if(!isZipCode(zipEdit.getText().toString())) {
                    zipLayout.setError(getString(R.string.input_zipCode_error));
                }else if (detailEdit.getText().toString().trim().equals("")) {
                    detailLayout.setError(getString(R.string.input_addressdetail));
                }  else if (!hasNoSpecialChars(receiverEdit.getText().toString().trim())) {
                    receiverLayout.setError(getString(R.string.receiver_not_special_character));
                } else if (!hasNoSpecialChars(detailEdit.getText().toString().trim())) {
                    detailLayout.setError(getString(R.string.address_not_special_character));
                } else if (detailEdit.getText().toString().trim().length() > 50) {
                    detailLayout.setError(getString(R.string.address_character_length));
                    //  确认省是否选中
                } else if (provinceId == 0) {
                    provinceText.setError(getString(R.string.select_city));
                    provinceText.requestFocus();
                    //  确认市是否选中
                } else if (cityId == 0) {
                    cityText.setError(getString(R.string.select_canton));
                    //  确认区(县)是否选中
                } else if (cantonId == 0) {
                    cantonText.setError(getString(R.string.select_quxian));
                } else {
                    // The keyboard is hidden only when every check has passed, just before the
                    // save starts.
                    validateRet = true;
                    UserInfoAddAddressFragment.this.hideKeyboard(detailEdit);
                }
            }
        }
        return validateRet;
    }

    public boolean isZipCode(String zipCode) {
        // String.matches must match the whole string, so this accepts exactly six digits: "100000"
        // passes, while "10000" and "1000000" fail.
        return zipCode.matches("[0-9]\\d{5}(?!\\d)");
    }

    /**
     * Tests one character at a time and stops at the first special one; an empty string returns
     * true.
     */
    public boolean hasNoSpecialChars(String input) {
        boolean flag = true;
        for (int i = 0; i < input.length(); i++) {
            if (isSpecialChar(String.valueOf(input.charAt(i)))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public boolean isSpecialChar(String str) {
        // A character class holding ASCII and full-width punctuation; since matches needs the
        // whole string to match, a one-character string passes only if that character is in the
        // class.
        String regEx = "[`~!@#$%^&*()+=|{}\':;\',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

        return str.matches(regEx);
    }

    private void saveAddress() {
        // The progress dialog is final so both callbacks can show their result in it.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");


        // Values are taken from the fields untrimmed, even though validation checked trimmed text;
        // isDefault is always false and email is always null.
        SaveMemberDeliverRequest2 request = new SaveMemberDeliverRequest2();
        request.cityId = cityId;// 市id
        request.areaId = cantonId;// 区(县)id
        request.provinceId = provinceId
        ;// 省id
        request.postCode = zipEdit.getText().toString();// 邮編
        // memberId 0 is sent for a new address; otherwise the id of the address being edited.
        request.memberId = address != null ? address.addId : 0;// 要更新的地址ID
        request.isDefault = false;// 设置为默认收货地址
        request.phone = phoneEdit.getText().toString();
        request.email = null;
        request.street = detailEdit.getText().toString();// 详细地址
        request.name = receiverEdit.getText().toString();
        // Success and error are handled by separate actions; the subscription is stored so
        // onDestroy can cancel it.
        saveSubscription = FlightApi.requestSaveMemberDeliver(request).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse response) {
                progressDialog.showSuccess(getString(R.string.save_success));
                // The listener is called only when the success dialog is dismissed, so the host
                // acts after the user has seen the confirmation.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onSaved(isNew);
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable gives a message, falling back to save_failed when
                // its message is empty; any other throwable passes an empty message to showError.
                String message = "";
                if(throwable instanceof RequestErrorThrowable){
                    message = throwable.getMessage();
                    if (StringUtils.isEmpty(message)){
                        message = getString(R.string.save_failed);
                    }
                }
                progressDialog.showError(message);
            }
        });
    }

    /**
     * Should be set before submit; without a listener a save still works but no one is told.
     */
    public void setOnSaveListener(OnAddressSavedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSavedListener {
        void onSaved(boolean isNew);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with a forced request; the token
        // comes from the given view's window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Must be set before the first layout pass of a new form, since the reveal reads these values
     * then.
     */
    public void setRevealCenter(int x,int y) {
        revealX = x;
        revealY = y;
    }
    /**
     * 动画退出填写页
     */
    public void dismissWithReveal() {
        // The backdrop is made visible again and the form fades out over 200 ms while the 350 ms
        // reverse reveal shrinks toward revealX and revealY.
        this.hideKeyboard(receiverEdit);
        revealView.setVisibility(View.VISIBLE);
        scrollView.animate().alpha(0).setDuration(200).start();
        revealLayout.hide(revealX, revealY, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment is removed only after the animation ends; commitAllowingStateLoss
                // lets the removal go through even after the host's state has been saved.
                getFragmentManager().beginTransaction().remove(UserInfoAddAddressFragment.this).commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Handles a province pick: clears city and canton first, then loads the new province's cities.
     */
    class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Text, ids and adapters for the lower levels are reset so validation and the canton
            // dialog see them as unchosen.
            cityText.setText(null);
            cityText.setHint(getString(R.string.select_ing));
            cantonText.setText(null);
            cantonText.setHint(getString(R.string.select_ing));
            cityId = 0;
            cantonId = 0;
            cityAdapter = null;
            cantonAdapter = null;
            // The code is parsed as an int for the request; a code that is not a decimal integer
            // throws NumberFormatException.
            provinceId = Integer.parseInt(((NamedCode) parent.getItemAtPosition(position)).code);
            // Rebuilds cityAdapter right away; cantonAdapter stays null until a city is picked.
            loadCities(((NamedCode) parent.getItemAtPosition(position)).code);
            provinceText.setText(((NamedCode) parent.getItemAtPosition(position)).name);
            provinceText.setError(null);
            provinceDialog.dismiss();
        }
    }


    /**
     * Handles a city pick: clears the canton, stores the city id and loads that city's cantons.
     */
    class CityItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            cantonText.setText(null);
            cantonText.setHint(getString(R.string.select_ing));
            cantonId = 0;
            cantonAdapter = null;
            cityId = Integer.parseInt(((NamedCode) adapterView.getItemAtPosition(i)).code);
            loadCantons(((NamedCode) adapterView.getItemAtPosition(i)).code);
            cityText.setText(((NamedCode) adapterView.getItemAtPosition(i)).name);
            cityText.setError(null);
            cityDialog.dismiss();
        }
    }


    /**
     * Canton is the last level, so picking one resets nothing below it.
     */
    class CantonItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            cantonId = Integer.parseInt(((NamedCode) adapterView.getItemAtPosition(i)).code);

            cantonText.setText(((NamedCode) adapterView.getItemAtPosition(i)).name);
            cantonText.setError(null);
            cantonDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending save so its callbacks do not reach a destroyed fragment.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        super.onDestroy();
        // After destruction the fragment is handed to the application's reference watcher, which
        // reports it if it is never collected.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
