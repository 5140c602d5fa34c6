/*
 * Runs the airport pick-up order form: flight, booking time, departure, airport, taxi type,
 * booker, pay type with cost center, and three remark fields. Click handlers call the hosting
 * TaxiPickAirportActivity, many of them after setPickUpMode(false). The activity sends results
 * back through the public setters, showFlightInfo and setSubmitState. Cached user info drives the
 * pay-type text in refreshPayType and in the event-bus receiver for the cost switch. setRemarks
 * must run before onCreateView, or the remarks must be present in saved state, because the view
 * reads three entries from them.
 */
package com.veltatro.android.taxi.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.taxi.activity.SelectContactActivity;
import com.veltatro.android.taxi.activity.TaxiPickAirportActivity;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class TaxiPicUpkAirportFragment extends Fragment {

    public static final String TAG = "TaxiPickAirportFragment";
    /**
     * Set as the tag of mPickUpCostSwitch, so onPickCostSwitchChanged reacts only to events coming
     * from that switch.
     */
    public static final String PICK_COST_CENTER_KEY = "pickcostcenter";
    @Bind(R.id.pick_up_cost_switch)
    SlideSwitcher mPickUpCostSwitch;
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
     * Stays true until setBookingTime has enlarged the booking-time row once. This stops the row
     * from growing again on every later time change.
     */
    boolean bookingTimeAdjusted = true;
    /**
     * Loaded from ResponseCache in onCreateView and may be null, in which case refreshPayType
     * returns without changing anything.
     */
    UserInfoResponse userInfo;
    /**
     * Starts as the current user in onCreateView and is overwritten by the contact picked in
     * onActivityResult.
     */
    PersonModel booker;

    @OnClick(R.id.flight_num_layout)
    public void flightNumLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickUpMode(false);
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
        activity.setPickUpMode(false);
        activity.showDestSearch();
    }

    @OnClick(R.id.select_airport)
    public void selectAirport(View view) {
        // The tag is true after onCreateView, or after showFlightInfo is called with a null flight
        // number. It is false once a flight is known, and a click then does nothing.
        if (view.getTag() != null && (boolean) view.getTag()) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setPickUpMode(false);
            activity.showAirportList();
        }
    }

    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout() {
        Intent intent = new Intent(getActivity(), SelectContactActivity.class);
        // Request code 1 is the value onActivityResult checks for before it reads the picked
        // contact.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickUpMode(false);
        activity.showCostCenterPicker();
    }

    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType() {
        // validateRemarks marks the first bad remark field with an error, and the order is
        // submitted only when all three fields pass.
        if(validateRemarks()){
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setPickUpMode(false);
            activity.submitOrderRequest();

        };
    }
    /**
     * The receiver sets 1 together with the company-pay text and 2 with the private-use text. The
     * value stays 0 until the first switch event, because refreshPayType changes only the text.
     */
    int payType;

    @OnClick(R.id.select_type)
    public void selectType() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickUpMode(false);

        activity.validateAndQuote(false);
    }

    @OnClick(R.id.pick_pay_tips)
    public void pickPayTips() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showPayTip();

    }

    public void showFlightInfo(String flightNum, String arriveTime) {
        mFlightNum.setText(flightNum);
        // The arrival time is appended to a localized label. If flightNum is null the field text
        // is cleared, and the airport tag becomes true so the list can be opened.
        mFlightHint.setText(getString(R.string.arrvive_time) + arriveTime);
        if (flightNum == null) {
            mSelectAirportView.setTag(true);
        } else {
            mSelectAirportView.setTag(false);
        }
    }

    /**
     * Checked means private use: the cost center row is hidden, payType becomes 2, and
     * applyPayOption(false, 2) is called. Unchecked requires the orderRange flag. Without the
     * flag, a tip is shown and the switch is turned back on. With it, payType is 1 only if both
     * corp-pay counts are above 0; for example canUserCorpPay=1 with zcUseCorpPay=0 gives 2.
     */
    @BusReceiver
    public void onPickCostSwitchChanged(SlideSwitcher.SwitchEvent switchEvent) {
        if (PICK_COST_CENTER_KEY.equals(switchEvent.getTag())) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            //true 私车公用 隐藏   false 费用分摊  显示
            if (switchEvent.isChecked()) {
                //隐藏
                mLayoutCostCenter.setVisibility(View.GONE);
                mPickCostLine.setVisibility(View.GONE);
                mTvPickTypeText.setText(getText(R.string.use_car_private));
                payType = 2;
                activity.applyPayOption(false, payType);
            } else {
                if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
                    showTipDialog(getString(R.string.text_info_orderRange));
                    // The switch is set back to checked 500 ms later through the view's message
                    // queue, not from inside this handler.
                    mPickUpCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPickUpCostSwitch.setChecked(true);
                        }
                    }, 500);
                    mTvPickTypeText.setText(getText(R.string.use_car_private));
                    payType = 2;
                    // Returning early skips applyPayOption and refreshOrderPages, so the activity
                    // never sees this refused change.
                    return;
                } else {
                    if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                        payType = 1;
                        mTvPickTypeText.setText(getText(R.string.use_car_company));
                    } else {
                        payType = 2;
                        mTvPickTypeText.setText(getText(R.string.use_car_private));
                    }
                    mLayoutCostCenter.setVisibility(View.VISIBLE);
                    mPickCostLine.setVisibility(View.VISIBLE);
                    activity.applyPayOption(true, payType);
                }
            }
            // Reached on both accepted paths, after applyPayOption, so the order pages are
            // refreshed with the new pay option.
            activity.refreshOrderPages();
        }
    }

    public TaxiPicUpkAirportFragment() {

    }

    // A page restored after recreation gets no setRemarks call, so the remarks are kept here.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("remarks", remarks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved remarks are used only when setRemarks has not already supplied them.
        if (remarks == null && savedInstanceState != null) {
            remarks = savedInstanceState.getStringArray("remarks");
        }
        View rootView = inflater.inflate(R.layout.taxi_pick_up_fragment_layout, container, false);
        // The view fields are null until this call, so every step below that touches a view must
        // come after it.
        ButterKnife.bind(this, rootView);
        booker = new PersonModel();
        // This may be null; the booker name and the pay-type refresh below both check for that.
        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());

        if (PassengerValidator.isEnglish(getActivity())) {
            mFlightHint.setVisibility(View.GONE);

        } else {
            mFlightHint.setVisibility(View.VISIBLE);
        }
        mTimeHint.setVisibility(View.GONE);
        mTvPickTypeText.setText(getText(R.string.use_car_company));

        // Registration comes after binding because the receiver works on the bound views. The
        // matching unregister is in onDestroy.
        Bus.getDefault().register(this);
        mPickUpCostSwitch.setTag(PICK_COST_CENTER_KEY);
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
        mTvSubmitTaxiType.setEnabled(true);
        if (userInfo != null) {
            booker.userName = userInfo.userName;
            // A null mobile number is stored as an empty string.
            booker.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
            mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        }

        mTvBookingTime.setText(getString(R.string.now));

        refreshPayType();
        // Before any flight is set, the airport may be chosen from the list.
        mSelectAirportView.setTag(true);
        // Each of the three remark entries becomes a hint. An entry equal to the marker string
        // becomes an empty hint instead. remarks must therefore be non-null and hold at least
        // three entries.
        if("无".equals(remarks[0])){
            remarkOneText.setHint("");
        }else{
            remarkOneText.setHint(remarks[0]);
        };
        if("无".equals(remarks[1])){
            remarkTwoText.setHint("");
        }else{
            remarkTwoText.setHint(remarks[1]);
        };
        if("无".equals(remarks[2])){
            remarkThreeText.setHint("");
        }else{
            remarkThreeText.setHint(remarks[2]);
        };
        return rootView;
    }


    /**
     * Called by the activity after a time is picked. When a flight number is shown, the time hint
     * appears and the row height grows once by a factor of 5/4. For example, 80 becomes 100.
     * Integer division leaves WRAP_CONTENT (-2) and MATCH_PARENT (-1) unchanged: -10/4 truncates
     * to -2 and -5/4 to -1.
     */
    public void setBookingTime(String time) {
        mTvBookingTime.setText(time);
        if (mFlightNum.getText() != null && !mFlightNum.getText().equals("")) {
            mTimeHint.setVisibility(View.VISIBLE);
            if (bookingTimeAdjusted) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutBookingTime.getLayoutParams();
                params.height = params.height * 5 / 4;
                mLayoutBookingTime.setLayoutParams(params);
                bookingTimeAdjusted = false;
            }
        }

    }

    public void setDepart(String depart) {
        mDepartView.setText(depart);

    }

    public void setSelectAirport(String airport) {
        mSelectAirportView.setText(airport);

    }

    public void setCostCenterInfo(String info) {
        mTvCostCenterInfo.setText(info);

    }

    public void setTaxiType(String taxiType) {
        mTaxiType.setText(taxiType);

    }

    /**
     * Repeats the receiver's rule for the label text only. It may schedule the switch to turn
     * checked, but it leaves payType and the cost center row alone and does not notify the
     * activity.
     */
    public void refreshPayType() {

        if (userInfo == null) {
            return;
        }
        if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
            mPickUpCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPickUpCostSwitch.setChecked(true);
                }
            }, 500);

            mTvPickTypeText.setText(getText(R.string.use_car_private));

        } else {
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                mTvPickTypeText.setText(getText(R.string.use_car_company));
            } else {
                mTvPickTypeText.setText(getText(R.string.use_car_private));
            }
        }
    }


    /**
     * Calls that arrive while the fragment is detached are ignored. Without this check,
     * getResources would fail with no host attached.
     */
    public void setSubmitState(boolean canSubmit) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (canSubmit) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the request-1 contact picker that carries extra data is used. The
        // "data" extra holds the chosen ContactModel.
        if (requestCode == 1 && resultCode == SelectContactActivity.RESULT_CONTACT_SELECTED && data != null) {
            ContactModel newContact = (ContactModel) data.getSerializableExtra("data");
            booker.userName = newContact.userName;
            booker.mobile = newContact.mobilephone;
            // The for-self prefix is kept only when both the mobile number and the name match the
            // signed-in user. A contact who has the same name but a different number is shown
            // without it.
            if (newContact.mobilephone.equals(userInfo.mobile) && newContact.userName.equals(userInfo.userName)) {
                mTvBookingName.setText(getString(R.string.for_self) + "  " + newContact.userName);
            } else {
                mTvBookingName.setText(newContact.userName);
            }
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setPickUpMode(false);
            activity.fillContact(newContact);

        }
    }

    public void showTipDialog(String content) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(content);
        // The dialog is shown with an empty tag.
        fragment.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction, the fragment is handed to the application's reference watcher, and
        // then removed from the event bus.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears all bound view fields, so the view setters must not be called between here
        // and the next onCreateView.
        ButterKnife.unbind(this);
    }
    /**
     * The do-while(false) acts as a block that can be left early. Checking stops at the first
     * invalid field, only that field gets an error, and the method returns false.
     */
    private boolean validateRemarks() {
        boolean result = false;

        do {
            String oneRemark = remarkOneText.getText().toString().trim();
            if (!isValidRemark(oneRemark)) {
                remarkOneText.setError(getString(R.string.remarks_not_special_character));
                break;
            }

            String twoRemark = remarkTwoText.getText().toString().trim();
            if (!isValidRemark(twoRemark)) {
                remarkTwoText.setError(getString(R.string.remarks_not_special_character));
                break;
            }

            String threeRemark = remarkThreeText.getText().toString().trim();
            if (!isValidRemark(threeRemark)) {
                remarkThreeText.setError(getString(R.string.remarks_not_special_character));
                break;
            }

            result = true;

        } while (false);

        return result;
    }
    /**
     * Each character is tested on its own. An empty remark runs the loop zero times and is
     * therefore valid.
     */
    public boolean isValidRemark(String remark) {
        boolean result = true;

        for (int i = 0; i < remark.length(); i++) {
            String tempStr = String.valueOf(remark.charAt(i));
            if (isSpecialCharacter(tempStr)) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * matches() requires the whole input to be a single character from the class in regEx, which
     * is why isValidRemark passes one character at a time. The pattern is compiled again on every
     * call.
     */
    public boolean isSpecialCharacter(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * The text is returned untrimmed, while validateRemarks trims before checking.
     */
    public String[] getRemarks(){
        String[] str = new String[3];
        str[0] = remarkOneText.getText().toString();
        str[1] = remarkTwoText.getText().toString();
        str[2] = remarkThreeText.getText().toString();
        return str;
    }
    /**
     * Supplied by setRemarks or restored from the "remarks" key of the saved state. onCreateView
     * reads it for the hints and onSaveInstanceState writes it back.
     */
    String[] remarks;
    public void setRemarks(String[] remarks){
        this.remarks = remarks;
    }
}
