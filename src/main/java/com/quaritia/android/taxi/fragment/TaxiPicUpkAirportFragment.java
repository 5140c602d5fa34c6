/*
 * Drives the order form for a taxi pickup at an airport: flight, time, departure, airport,
 * passenger, car type, pay type, cost center and three free-text remarks. Nearly every click casts
 * the host activity to `TaxiPickAirportActivity` and delegates, so the fragment must be hosted by
 * that activity. The activity pushes results back through the public setters. Pay-type switch
 * changes arrive as `SlideSwitcher.SwitchEvent` on the default `Bus`, which is registered in
 * `onCreateView` and unregistered in `onDestroy`. Remark hints must be given through `setRemarks`
 * before the view is first created, and the remark text is validated for special characters before
 * an order is submitted.
 */
package com.quaritia.android.taxi.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.taxi.activity.SelectContactActivity;
import com.quaritia.android.taxi.activity.TaxiPickAirportActivity;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class TaxiPicUpkAirportFragment extends Fragment {
    public static final String TAG = "TaxiPickAirportFragment";
    /**
     * Set as the tag of `mPickUpCostSwitch` in `onCreateView`. The bus handler compares event tags
     * against it, so it ignores switch events from other switches.
     */
    public static final String PICK_COST_CENTER_KEY = "pickcostcenter";
    @Bind(R.id.flight_num)
    TextView mFlightNum;
    @Bind(R.id.flight_hint)
    TextView mFlightHint;
    @Bind(R.id.time_hint)
    TextView mTimeHint;
    @Bind(R.id.depart)
    TextView mDepartView;
    @Bind(R.id.select_airport)
    TextView mSelectAirportView;
    @Bind(R.id.taxi_type)
    TextView mTaxiType;
    @Bind(R.id.booking_name)
    TextView mTvBookingName;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.pick_pay_type_name)
    TextView mTvPickTypeText;
    @Bind(R.id.pick_up_cost_switch)
    SlideSwitcher mPickUpCostSwitch;
    @Bind(R.id.cost_center_info)
    TextView mTvCostCenterInfo;
    @Bind(R.id.submit_taxi_type)
    PaperButton mTvSubmitTaxiType;
    @Bind(R.id.booking_time_layout)
    LinearLayout mLayoutBookingTime;
    @Bind(R.id.cost_center_info_layout)
    LinearLayout mLayoutCostCenter;
    @Bind(R.id.pick_cost_line)
    View mPickCostLine;
    /**
     * Read from `ResponseCache` on each view creation. Its `orderRange`, `canUserCorpPay` and
     * `zcUseCorpPay` values decide whether company payment is offered.
     */
    UserInfoResponse userInfo;
    /**
     * Holds the passenger. It starts as the logged-in user and is replaced by the picked contact
     * in `onActivityResult`.
     */
    PersonModel person;
    int payType;// 1 : corp 2:private
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    /**
     * Hint texts for the three remark fields. Indices 0 to 2 are read in `onCreateView`, so the
     * array needs at least three entries.
     */
    String[] remarks;

    /**
     * Click handlers below share one pattern: cast the activity, usually switch it out of see-off
     * mode, then call one activity method.
     */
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
        activity.showArriveSearch();
    }

    /**
     * Acts only when the view's tag is `Boolean` true. `onCreateView` sets it true, and
     * `showFlightInfo` sets it false once a flight code is known, so the airport panel opens only
     * while no flight is chosen.
     */
    @OnClick(R.id.select_airport)
    public void selectAirport(View view) {
        Object tag = view.getTag();
        if (tag == null || !(Boolean) tag) {
            return;
        }
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setSeeOffMode(false);
        activity.showAirportPanel();
    }

    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout() {
        Intent intent = new Intent(getActivity(), SelectContactActivity.class);
        // Request code 1 must match the check in `onActivityResult`, which only handles that code.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setSeeOffMode(false);
        activity.showCostCenterDialog();
    }

    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType() {
        // If any remark holds a special character, the field shows an error and no order is sent.
        if (validateRemarks()) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setSeeOffMode(false);
            activity.submitOrder();
        }
    }

    @OnClick(R.id.select_type)
    public void selectType() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setSeeOffMode(false);
        activity.checkAndEstimate(false);
    }

    @OnClick(R.id.pick_pay_tips)
    public void pickPayTips() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showPayTip();
    }

    /**
     * A null flight code re-enables the airport picker through the tag that `selectAirport`
     * checks; any non-null code, even an empty one, disables it.
     */
    public void showFlightInfo(String flightCode, String arriveTime) {
        mFlightNum.setText(flightCode);
        mFlightHint.setText(getString(R.string.arrvive_time) + arriveTime);
        if (flightCode == null) {
            mSelectAirportView.setTag(true);
        } else {
            mSelectAirportView.setTag(false);
        }


    }

    /**
     * True until `setBookingTime` has enlarged the time row once, then false, so the 5/4 growth is
     * never applied twice.
     */
    boolean heightAdjusted = true;

    @BusReceiver
    public void onPickCostSwitched(SlideSwitcher.SwitchEvent event) {
        if (PICK_COST_CENTER_KEY.equals(event.getTag())) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            if (event.isChecked()) {
                mLayoutCostCenter.setVisibility(View.GONE);
                mPickCostLine.setVisibility(View.GONE);

                mTvPickTypeText.setText(getText(R.string.use_car_private));
                payType = 2;
                activity.setPickUpPayOptions(false, payType);
            } else {
                boolean isOrderFlagSet = TaxiStatusHelper.isTaxiOrderFlagSet(userInfo.orderRange);
                if (!isOrderFlagSet) {
                    String message = getString(R.string.text_info_orderRange);
                    showOrderRangeDialog(message);
                    // The label and `payType` change at once, while the switch goes back to
                    // checked only after 500 ms.
                    mPickUpCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPickUpCostSwitch.setChecked(true); // set checked will turn back
                        }
                    }, 500);
                    mTvPickTypeText.setText(getText(R.string.use_car_private));
                    payType = 2;
                    // Returning here skips `setPickUpPayOptions` and `refreshFragments`, so the
                    // activity keeps its previous pay options.
                    return;
                } else {
                    if (userInfo.canUserCorpPay <= 0 || userInfo.zcUseCorpPay <= 0) {
                        payType = 2;
                        mTvPickTypeText.setText(getText(R.string.use_car_private));
                    } else {
                        payType = 1;
                        mTvPickTypeText.setText(getText(R.string.use_car_company));
                    }
                    mLayoutCostCenter.setVisibility(View.VISIBLE);
                    mPickCostLine.setVisibility(View.VISIBLE);
                    activity.setPickUpPayOptions(true, payType);
                }


            }
            activity.refreshFragments();
        }
    }

    // A page restored after recreation gets no setRemarks call, so the remarks are kept here.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("remarks", remarks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved remarks are used only when `setRemarks` has not already supplied them, so a fresh
        // value from the activity takes priority.
        if (remarks == null && savedInstanceState != null) {
            remarks = savedInstanceState.getStringArray("remarks");
        }
        View view = inflater.inflate(R.layout.taxi_pick_up_fragment_layout, container, false);
        // Must come before any bound field is touched. Every `@Bind` field is null until this
        // runs.
        ButterKnife.bind(this, view);
        person = new PersonModel();
        // userInfo may be null here, yet the switch handler reads it without a check.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());

        if (TravelFormValidator.isEnglish(getActivity())) {
            mFlightHint.setVisibility(View.GONE);
        } else {
            mFlightHint.setVisibility(View.VISIBLE);
        }

        mTimeHint.setVisibility(View.GONE);
        mTvPickTypeText.setText(getText(R.string.use_car_company));

        // Registration is paired with `unregister` in `onDestroy`, not `onDestroyView`.
        Bus.getDefault().register(this);
        mPickUpCostSwitch.setTag(PICK_COST_CENTER_KEY);
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
        mTvSubmitTaxiType.setEnabled(true);

        if (userInfo != null) {
            person.userName = userInfo.userName;
            // A missing mobile number becomes an empty string, so `person.mobilePhone` is never
            // null for the user.
            person.mobilePhone = userInfo.mobile == null ? "" : userInfo.mobile;
            mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        }

        mTvBookingTime.setText(getString(R.string.now));

        updatePayTypeText();
        // Allows airport selection until `showFlightInfo` reports a flight.
        mSelectAirportView.setTag(true);
        // The placeholder literal marks a remark with no hint, so it is shown as an empty hint
        // instead of as text.
        if("无".equals(remarks[0])){
            remarkOneText.setHint("");
        }else{
            remarkOneText.setHint(remarks[0]);
        }
        if("无".equals(remarks[1])){
            remarkTwoText.setHint("");
        }else{
            remarkTwoText.setHint(remarks[1]);
        }
        if("无".equals(remarks[2])){
            remarkThreeText.setHint("");
        }else{
            remarkThreeText.setHint(remarks[2]);
        }
        return view;
    }

    /**
     * Always shows the new time. When no flight number is set, it returns with the arrival hint
     * still hidden. Otherwise it shows the hint and grows the row once by 5/4 to make room, e.g. a
     * height of 80 becomes 80*5/4 = 100.
     */
    public void setBookingTime(String bookingTime) {
        mTvBookingTime.setText(bookingTime);
        if (mFlightNum.getText() == null || mFlightNum.getText().equals("")) {
            return;
        }
        mTimeHint.setVisibility(View.VISIBLE);

        if (heightAdjusted) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutBookingTime.getLayoutParams();
            lp.height = lp.height * 5 / 4;
            mLayoutBookingTime.setLayoutParams(lp);
            heightAdjusted = false;
        }
    }

    public void setDepart(String address) {
        mDepartView.setText(address);
    }

    public void setSelectAirport(String airport) {
        mSelectAirportView.setText(airport);
    }

    public void setCostCenterInfo(String costcenterInfo) {
        mTvCostCenterInfo.setText(costcenterInfo);
    }

    public void setTaxiType(String taxiType) {
        mTaxiType.setText(taxiType);
    }

    /**
     * Repeats the switch handler's label rules for the initial state but changes neither `payType`
     * nor any visibility. Without `userInfo` the label set in `onCreateView` stays.
     */
    public void updatePayTypeText() {
        if (userInfo == null) {
            return;
        }
        boolean isOrderFlagSet = TaxiStatusHelper.isTaxiOrderFlagSet(userInfo.orderRange);
        if (!isOrderFlagSet) {
            mPickUpCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPickUpCostSwitch.setChecked(true); // set checked will turn back
                }
            }, 500);
            mTvPickTypeText.setText(getText(R.string.use_car_private));
        } else {
            if (userInfo.canUserCorpPay <= 0 || userInfo.zcUseCorpPay <= 0) {
                mTvPickTypeText.setText(getText(R.string.use_car_private));
            } else {
                mTvPickTypeText.setText(getText(R.string.use_car_company));
            }
        }

    }

    public void setSubmitEnabled(boolean enabled) {
        // `getResources()` needs an attached fragment, so calls that arrive while detached are
        // ignored.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (enabled) {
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
        // Only result code 100 with non-null data counts as a picked contact. A cancelled pick
        // leaves `person` unchanged.
        if (requestCode == 1 && resultCode == 100 && data != null) {
            ContactModel contactModel = (ContactModel) data.getSerializableExtra("data");
            person.userName = contactModel.userName;
            person.mobilePhone = contactModel.mobilephone;
            // The "for self" prefix is added only when both the phone and the name equal the
            // logged-in user's.
            if (contactModel.mobilephone.equals(userInfo.mobile)
                    && contactModel.userName.equals(userInfo.userName)) {
                mTvBookingName.setText(getString(R.string.for_self) + "  " + contactModel.userName);
            } else {
                mTvBookingName.setText(contactModel.userName);
            }

            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setSeeOffMode(false);
            activity.applyContact(contactModel);

        }
    }

    public void showOrderRangeDialog(String message) {

        MessageDialogFragment2 dialog = new MessageDialogFragment2();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
        // Stops bus delivery, so `onPickCostSwitched` cannot run on a destroyed fragment.
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the view binder's `unbind`, nulling every bound view field while the fragment
        // instance may live on.
        ButterKnife.unbind(this);
    }

    /**
     * Checks that no remark contains a special character; the first
     * offending field gets an error.
     */
    private boolean validateRemarks() {
        boolean vaildate = false;
        String r1 = remarkOneText.getText().toString().trim();
        String r2 = remarkTwoText.getText().toString().trim();
        String r3 = remarkThreeText.getText().toString().trim();
        // Text is trimmed first and checked in field order, stopping at the first failure. If
        // remark one is fine and remark two is "a#b", only remark two gets the error and remark
        // three is not checked.
        if (!hasNoSpecialChars(r1)) {
            remarkOneText.setError(getString(R.string.remarks_not_special_character));
        } else if (!hasNoSpecialChars(r2)) {
            remarkTwoText.setError(getString(R.string.remarks_not_special_character));
        } else if (!hasNoSpecialChars(r3)) {
            remarkThreeText.setError(getString(R.string.remarks_not_special_character));
        } else {
            vaildate = true;
        }
        return vaildate;
    }

    /**
     * Returns true if the String contains no special char.
     */
    public boolean hasNoSpecialChars(String inputString) {
        // Tests each character as a one-character string. An empty string has no characters, so it
        // returns true.
        for (int i = 0; i < inputString.length(); i++) {
            if (isSpecialChar(String.valueOf(inputString.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method checks Special characters in the String passed to it. If
     * found returns true else false.
     *
     * @param inputString
     *            The String.
     * @return boolean
     */

    public boolean isSpecialChar(String inputString) {
        // `matches` needs the whole input to be a single character from the class, which holds
        // ASCII and full-width punctuation. Any longer string returns false, which is why callers
        // pass one character at a time.
        return inputString
                .matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    }

    /**
     * Returns what the user typed, untrimmed, not the hints held in `remarks`. An empty field
     * gives "".
     */
    public String[] getRemarks() {
        return new String[]{remarkOneText.getText().toString(),
                remarkTwoText.getText().toString(),
                remarkThreeText.getText().toString()};
    }

    /**
     * Must be called before the first `onCreateView`, which indexes the array without a null
     * check.
     */
    public void setRemarks(String[] remarks) {
        this.remarks = remarks;
    }
}
