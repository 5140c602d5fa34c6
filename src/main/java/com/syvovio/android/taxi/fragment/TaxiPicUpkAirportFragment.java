/*
 * Runs the pick-up-at-airport form inside TaxiPickAirportActivity. onCreateView inflates and binds
 * the layout, fills the booker's name and time from cached user info, sets the payment label and
 * switch, and fills the remark hints. Most click handlers cast getActivity() to
 * TaxiPickAirportActivity and hand the real work to it, usually after setSeeOffMode(false). The
 * activity pushes results back through public setters such as setBookingTime, showFlightInfo and
 * setSubmitEnabled. The payment choice lives in pickType and is reported to the activity when the
 * switch tagged TAG_PICK_COST_CENTER posts a SwitchEvent on the default Bus. The fragment joins
 * that bus in onCreateView and leaves it in onDestroy.
 */
package com.syvovio.android.taxi.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.taxi.activity.SelectContactActivity;
import com.syvovio.android.taxi.activity.TaxiPickAirportActivity;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class TaxiPicUpkAirportFragment extends Fragment {

    public static final String TAG_PICK_AIRPORT = "TaxiPickAirportFragment";
    public static final String TAG_PICK_COST_CENTER = "pickcostcenter";
    @Bind(R.id.flight_num)
    TextView mFlightNum;
    @Bind(R.id.flight_hint)
    TextView mFlightHint;
    @Bind(R.id.time_hint)
    TextView mTimeHint;

    @Bind(R.id.booking_time_layout)
    LinearLayout mLayoutBookingTime;
    @Bind(R.id.depart)
    TextView mDepartView;
    @Bind(R.id.select_airport)
    TextView mSelectAirportView;
    @Bind(R.id.taxi_type)
    TextView mTaxiType;
    @Bind(R.id.cost_center_info_layout)
    LinearLayout mLayoutCostCenter;
    @Bind(R.id.booking_name)
    TextView mTvBookingName;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.pick_cost_line)
    View mPickCostLine;
    @Bind(R.id.pick_pay_type_name)
    TextView mTvPickTypeText;
    @Bind(R.id.pick_up_cost_switch)
    SlideSwitcher mPickUpCostSwitch;
    @Bind(R.id.cost_center_info)
    TextView mTvCostCenterInfo;
    @Bind(R.id.submit_taxi_type)
    PaperButton mTvSubmitTaxiType;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;

    /**
     * True means the booking-time row has not been enlarged yet. setBookingTime sets it to false
     * after growing the row once, so later time changes don't keep growing it.
     */
    boolean heightAdjusted = true;

    UserInfoResponse userInfo;
    /**
     * Hint texts for the three remark fields, supplied by setRemarks. onCreateView reads indexes 0
     * to 2, so setRemarks must be called with at least three entries before the view is created.
     */
    String[] remarks;
    PersonModel personModel;
    /**
     * Payment choice written by onPickCostSwitch: 1 goes with the use_car_company text and 2 with
     * use_car_private. It stays 0 until the switch first fires, and it is passed to the activity
     * by setPickupPayOption on the branches that call it.
     */
    int pickType;


    @OnClick(R.id.flight_num_layout)
    public void flightNumLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setSeeOffMode(false);
        activity.openFlightInfo();
    }

    @OnClick(R.id.booking_time_layout)
    public void bookingTimeLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showDatePicker(true);
    }

    @OnClick(R.id.depart)
    public void departClick() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setSeeOffMode(false);
        activity.showDestSearch();
    }

    @OnClick(R.id.select_airport)
    public void selectAirport(View v) {
        // The tag is a Boolean set by onCreateView and showFlightInfo. It stays true until a
        // non-null flight is shown, and after that this click is ignored. A non-Boolean tag would
        // throw on the cast.
        if (v.getTag() != null && (Boolean) v.getTag()) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setSeeOffMode(false);
            activity.showAirportList();
        }
    }

    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout() {
        Intent intent = new Intent(getActivity(), SelectContactActivity.class);
        // Request code 1 is what onActivityResult checks to pick up the chosen contact.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setSeeOffMode(false);
        activity.showCostCenterPicker();
    }

    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType() {
        // Remarks are checked first. On failure the offending field already shows an error and no
        // order is placed.
        boolean b = validateRemarks();
        if (b) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setSeeOffMode(false);
            activity.placeOrder();
        }
    }

    @OnClick(R.id.select_type)
    public void selectType() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setSeeOffMode(false);
        activity.validateAndQuote(false);
    }

    @OnClick(R.id.pick_pay_tips)
    public void pickPayTips() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showPayTip();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_pick_up_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // Fresh holder for the booker. It is filled from userInfo below, and its fields are
        // overwritten when a contact is chosen in onActivityResult.
        personModel = new PersonModel();
        // userInfo can stay null here; the name setup and updatePickType check for that, but the
        // switch handler reads userInfo.orderRange without a check.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());

        // English version
        if (PassengerValidator.isEnglishLocale(getActivity())) {
            mFlightHint.setVisibility(View.GONE);
        } else {
            mFlightHint.setVisibility(View.VISIBLE);
        }
        // The arrival-time hint stays hidden until setBookingTime runs while a flight number is
        // shown.
        mTimeHint.setVisibility(View.GONE);

        mTvPickTypeText.setText(getText(R.string.use_car_company));
        com.mcxiaoke.bus.Bus.getDefault().register(this);
        // This tag is how onPickCostSwitch tells events from this switch apart from other
        // SlideSwitcher events on the same bus.
        mPickUpCostSwitch.setTag(TAG_PICK_COST_CENTER);

        //set button style
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
        mTvSubmitTaxiType.setEnabled(true);

        if (null != userInfo) {
            personModel.userName = userInfo.userName;
            personModel.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
            mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        }
        mTvBookingTime.setText(getString(R.string.now));

        /**
         * update payment method when using or not using corporate pay before
         */
        updatePickType();
        //set select airport tag
        mSelectAirportView.setTag(true);

        // A remark entry equal to the literal compared here gets an empty hint instead of showing
        // that literal. Any other value, including null, is set as the hint.
        if ("无".equals(remarks[0])) {
            remarkOneText.setHint("");
        } else {
            remarkOneText.setHint(remarks[0]);
        }

        if ("无".equals(remarks[1])) {
            remarkTwoText.setHint("");
        } else {
            remarkTwoText.setHint(remarks[1]);
        }

        if ("无".equals(remarks[2])) {
            remarkThreeText.setHint("");
        } else {
            remarkThreeText.setHint(remarks[2]);
        }
        return view;
    }

    public void setBookingTime(String value) {
        mTvBookingTime.setText(value);
        // The hint and the row growth apply only once a flight number has been shown. The row
        // grows by a quarter, once: a height of 80 px becomes 80 * 5 / 4 = 100 px. The integer
        // division leaves MATCH_PARENT (-1) and WRAP_CONTENT (-2) unchanged, because -5 / 4 = -1
        // and -10 / 4 = -2.
        if (mFlightNum.getText() != null && !mFlightNum.getText().equals("")) {
            mTimeHint.setVisibility(View.VISIBLE);
            if (heightAdjusted) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutBookingTime.getLayoutParams();
                params.height = params.height * 5 / 4;
                mLayoutBookingTime.setLayoutParams(params);
                heightAdjusted = false;
            }
        }
    }

    public void setDepartText(String text) {
        mDepartView.setText(text);
    }

    public void setSelectAirportText(String text) {
        mSelectAirportView.setText(text);
    }

    public void setCostCenterText(String text) {
        mTvCostCenterInfo.setText(text);
    }

    public void setTaxiTypeText(String text) {
        mTaxiType.setText(text);
    }

    @BusReceiver
    public void onPickCostSwitch(SlideSwitcher.SwitchEvent event) {
        // Events from other switches are ignored. A checked switch means private payment, and an
        // unchecked one asks for corporate payment.
        if (TAG_PICK_COST_CENTER.equals(event.getTag())) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            if (event.isChecked()) {
                /**
                 * corporate pay isn't opened
                 */
                mLayoutCostCenter.setVisibility(View.GONE);
                mPickCostLine.setVisibility(View.GONE);
                mTvPickTypeText.setText(getText(R.string.use_car_private));
                pickType = 2;
                activity.setPickupPayOption(false, pickType);
            } else {
                // Corporate payment needs the orderRange bit tested by isBit5Set. Even when that
                // passes, pickType falls back to 2 unless both canUserCorpPay and zcUseCorpPay are
                // positive, but the cost-center row is still shown.
                if (TaxiOrderStatusHelper.isBit5Set(userInfo.orderRange)) {
                    // user is allowed to use corporate pay
                    if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                        pickType = 1;
                        mTvPickTypeText.setText(getText(R.string.use_car_company));
                    } else {
                        pickType = 2;
                        mTvPickTypeText.setText(getText(R.string.use_car_private));
                    }
                    mLayoutCostCenter.setVisibility(View.VISIBLE);
                    mPickCostLine.setVisibility(View.VISIBLE);

                    activity.setPickupPayOption(true, pickType);
                } else {
                    //如果不允许使用企业支付，显示提示框，并恢复switch
                    showOrderRangeDialog(getString(R.string.text_info_orderRange));

                    // When corporate payment is not allowed, the dialog is shown and the switch is
                    // set back to checked after 500 ms. The early return skips setPickupPayOption
                    // and refreshPayOptions, so the activity is not told about this change.
                    mPickUpCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPickUpCostSwitch.setChecked(true);
                        }
                    }, 500);
                    mTvPickTypeText.setText(getText(R.string.use_car_private));
                    pickType = 2;
                    return;
                }
            }
            // Reached only from the two branches that have just called setPickupPayOption, so the
            // activity refreshes its payment options after learning the new choice.
            activity.refreshPayOptions();
        }
    }

    public void showFlightInfo(String flight, String time) {
        mFlightNum.setText(flight);
        // The arrival time is appended straight after the arrive-time label. A null flight unlocks
        // airport selection again; any non-null flight, even an empty one, locks it.
        mFlightHint.setText(getString(R.string.arrvive_time) + time);
        if (flight == null) {
            mSelectAirportView.setTag(true);
        } else {
            mSelectAirportView.setTag(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            // Only result code 100 with an intent counts as a chosen contact, read from the
            // serializable extra named data. The name gets the for_self prefix only when both the
            // mobile and the name equal the logged-in user's.
            if (resultCode == 100 && null != intent) {
                ContactModel contactModel = (ContactModel) intent.getSerializableExtra("data");
                personModel.userName = contactModel.userName;
                personModel.mobile = contactModel.mobilephone;
                if (contactModel.mobilephone.equals(userInfo.mobile) && contactModel.userName.equals(userInfo.userName)) {
                    mTvBookingName.setText(getString(R.string.for_self) + "  " + contactModel.userName);
                } else {
                    mTvBookingName.setText(contactModel.userName);
                }
                TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
                activity.setSeeOffMode(false);
                activity.applyContact(contactModel);
            }
        }
    }

    public void updatePickType() {
        // Applies the same corporate-pay rule as onPickCostSwitch but only updates the label and
        // the switch; pickType and the activity are left untouched. Without user info, or without
        // the orderRange bit, the switch is set checked after 500 ms and the private label is
        // shown.
        if (userInfo == null || !TaxiOrderStatusHelper.isBit5Set(userInfo.orderRange)) {
            mPickUpCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPickUpCostSwitch.setChecked(true);
                }
            }, 500);
            mTvPickTypeText.setText(getText(R.string.use_car_private));
        } else {
            //如果允许使用企业支付,则显示企业支付
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                mTvPickTypeText.setText(getText(R.string.use_car_company));
            } else {
                //如果不允许, 显示个人支付
                mTvPickTypeText.setText(getText(R.string.use_car_private));
            }
        }
    }

    public void setSubmitEnabled(boolean enabled) {
        // getResources() needs the fragment attached, so calls made while it is detached are
        // ignored and the button keeps its current state.
        if ( isAdded() && getActivity() != null) {
            if (enabled) {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                mTvSubmitTaxiType.setEnabled(false);
            }
        }
    }

    /**
     * @param info 显示企业支付属性不可用，提示框
     */
    public void showOrderRangeDialog(String info) {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setMessage(info);
        dialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
        // Pairs with the register call in onCreateView, so the bus stops delivering switch events
        // to a destroyed fragment.
        com.mcxiaoke.bus.Bus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields through the binder's unbind, because the view hierarchy is gone
        // while the fragment instance may live on.
        ButterKnife.unbind(this);
    }

    /**
     * 带特殊字符，显示提示框
     */
    private boolean validateRemarks() {
        // Checks the fields in order and stops at the first one containing a listed character, so
        // only that field gets an error. Empty fields pass.
        if (!hasNoSpecialChars(remarkOneText.getText().toString().trim())) {
            remarkOneText.setError(getString(R.string.remarks_not_special_character));
            return false;
        } else if (!hasNoSpecialChars(remarkTwoText.getText().toString().trim())) {
            remarkTwoText.setError(getString(R.string.remarks_not_special_character));
            return false;
        } else if (!hasNoSpecialChars(remarkThreeText.getText().toString().trim())) {
            remarkThreeText.setError(getString(R.string.remarks_not_special_character));
            return false;
        }
        return true;
    }

    /**
     * @param string 字符串是否包含特殊字符
     * @return true 不包含特殊字符，false包含特殊字符
     */
    public boolean hasNoSpecialChars(String string) {
        boolean res = true;
        // Scans one character at a time and stops at the first match. For example, "ab!c" returns
        // false at index 2, and an empty string returns true.
        for (int i = 0; i < string.length(); i++) {
            boolean isSpecialChar = isSpecialChar(String.valueOf(string.charAt(i)));
            if (isSpecialChar) {
                res = false;
                break;
            }
        }

        return res;
    }

    /**
     * @param str 是否为特殊字符
     * @return true 为特殊字符
     */
    public boolean isSpecialChar(String str) {
        // The pattern is compiled on every call. matches() needs the whole input to match one
        // class character, so any string longer than one character returns false.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(str);
        return mat.matches();
    }

    public String[] getRemarks() {
        // Returns the raw field text, untrimmed, whereas validateRemarks checked the trimmed text.
        return new String[]{
                remarkOneText.getText().toString(),
                remarkTwoText.getText().toString(),
                remarkThreeText.getText().toString(),
        };
    }

    public void setRemarks(String[] remarks) {
        this.remarks = remarks;
    }

}
