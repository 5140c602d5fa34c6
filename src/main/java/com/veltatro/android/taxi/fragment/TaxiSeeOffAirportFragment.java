/*
 * Drives the airport drop-off form of a taxi order inside TaxiPickAirportActivity. Taps on its
 * rows call into that activity, mostly after setPickUpMode(true), and the activity pushes results
 * back through the set…Text methods. setRemarks, and optionally setDepartName, must be called
 * before onCreateView, which reads three remark hints and the cached user info. A SlideSwitcher
 * event arriving over the default Bus switches between company payment (payType 1) and private
 * payment (payType 2), shows or hides the cost-center rows and tells the activity. Submitting
 * first checks the three remark fields for special characters.
 */
package com.veltatro.android.taxi.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.veltatro.android.helper.TaxiOrderHelper;
import com.veltatro.android.taxi.activity.SelectContactActivity;
import com.veltatro.android.taxi.activity.TaxiPickAirportActivity;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class TaxiSeeOffAirportFragment extends Fragment {

    public static final String TAG_CARRY_AIRPORT = "TaxiCarryAirportFragment";
    /**
     * Tag set on seeOffCostSwitch in onCreateView; onSeeOffCostSwitched ignores switch events
     * carrying any other tag.
     */
    public static final String TAG_SEE_COST_CENTER = "seecostcenter";

    /**
     * Held until the view exists: onCreateView copies it into departView, while setDepartText
     * writes the view directly and so needs the view already created.
     */
    String departName = "";

    @Bind(R.id.taxi_type)
    TextView taxiTypeText;

    @Bind(R.id.depart)
    TextView departView;

    @Bind(R.id.select_airport)
    TextView selectAirportView;

    @Bind(R.id.cost_center_info_layout)
    View costCenterlayout;

    @Bind(R.id.booking_name)
    TextView bookingName;

    @Bind(R.id.booking_time)
    TextView bookingTime;

    @Bind(R.id.cost_center_info)
    TextView costCenterInfo;

    @Bind(R.id.see_cost_line)
    View costLine;

    @Bind(R.id.see_pay_type_name)
    TextView seePayText;

    @Bind(R.id.see_off_cost_switch)
    SlideSwitcher seeOffCostSwitch;

    @Bind(R.id.submit_taxi_type)
    PaperButton submitTaxiType;

    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;

    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;

    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;

    UserInfoResponse userInfo;

    /**
     * Passenger for the order, filled from the logged-in user in onCreateView and replaced by a
     * chosen contact in onActivityResult.
     */
    PersonModel personModel;

    // 1: company pays, 2: private pays
    int payType;

    /**
     * Hint labels for the three remark fields; onCreateView reads indexes 0 to 2, so the array
     * needs at least three entries by then.
     */
    String[] remarks;

    @OnClick(R.id.booking_time_layout)
    public void bookingTimeLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showDatePicker(false);
    }

    @OnClick(R.id.depart)
    public void departClick() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickUpMode(true);
        activity.showStartSearch();
    }

    @OnClick(R.id.select_airport)
    public void selectAirport() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickUpMode(true);
        activity.showAirportList();
    }

    /**
     * Request code 1 is the one onActivityResult checks for a chosen contact.
     */
    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout() {
        Intent intent = new Intent(getActivity(), SelectContactActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickUpMode(true);
        activity.showCostCenterPicker();
    }

    /**
     * Nothing reaches the activity unless all three remarks pass validateRemarks; otherwise the
     * first failing field shows an error.
     */
    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType() {
        if (validateRemarks()) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            activity.setPickUpMode(true);
            activity.submitOrderRequest();
        }
    }

    @OnClick(R.id.select_type)
    public void selectType() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setPickUpMode(true);
        activity.validateAndQuote(false);
    }

    @OnClick(R.id.see_pay_tips)
    public void seePayTips() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.showPayTip();
    }

    /**
     * Receives every SwitchEvent on the default Bus while registered. Checked selects private
     * payment and hides the cost-center rows. Unchecked asks for company payment, which also
     * depends on flag 32 and on two counters in userInfo.
     */
    @BusReceiver
    public void onSeeOffCostSwitched(SlideSwitcher.SwitchEvent evt) {
        String tag = evt.getTag();
        if (TAG_SEE_COST_CENTER.equals(tag)) {
            TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
            boolean checked = evt.isChecked();
            if (checked) {
                costCenterlayout.setVisibility(View.GONE);
                costLine.setVisibility(View.GONE);
                seePayText.setText(getText(R.string.use_car_private));

                payType = 2;
                activity.applyOtherPayOption(false, payType);
            } else {
                // Without flag 32 in orderRange the user may not switch to company payment, so the
                // switch is forced back to checked after 500 ms and payType stays 2; returning
                // early skips applyOtherPayOption and refreshOrderPages.
                if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
                    showTip(getString(R.string.text_info_orderRange));
                    seeOffCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seeOffCostSwitch.setChecked(true);
                        }
                    }, 500);
                    seePayText.setText(getText(R.string.use_car_private));
                    payType = 2;
                    return;
                }

                // Example: canUserCorpPay 1 and zcUseCorpPay 0 give payType 2 and the private
                // label, yet the cost-center rows below are still shown.
                if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                    payType = 1;
                    seePayText.setText(getText(R.string.use_car_company));
                } else {
                    payType = 2;
                    seePayText.setText(getText(R.string.use_car_private));
                }

                costCenterlayout.setVisibility(View.VISIBLE);
                costLine.setVisibility(View.VISIBLE);
                activity.applyOtherPayOption(true, payType);
            }

            // Reached from both branches except the early return above, so the pages refresh after
            // every accepted change.
            activity.refreshOrderPages();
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
        // Remarks passed in by setRemarks win; saved ones are used only when none were set.
        if (remarks == null && savedInstanceState != null) {
            remarks = savedInstanceState.getStringArray("remarks");
        }
        View v = inflater.inflate(R.layout.taxi_see_off_fragment_layout, container, false);
        // Fills the @Bind fields and click handlers through TaxiSeeOffAirportFragment$$ViewBinder;
        // no view field may be used before this call.
        ButterKnife.bind(this, v);

        personModel = new PersonModel();

        // May return null; the block below and restorePayType guard for it, but the switch
        // handler reads userInfo without a check.
        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());
        // Default label; restorePayType at the end overwrites it from userInfo.
        seePayText.setText(getText(R.string.use_car_company));

        // Needed for onSeeOffCostSwitched to receive events; onDestroy unregisters it.
        Bus.getDefault().register(this);
        seeOffCostSwitch.setTag(TAG_SEE_COST_CENTER);

        submitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
        submitTaxiType.setEnabled(true);
        departView.setText(departName);
        if(userInfo != null) {
            personModel.userName = userInfo.userName;
            // Keeps personModel.mobile non-null when the cached user has no mobile.
            if(userInfo.mobile == null) {
                personModel.mobile = "";
            } else {
                personModel.mobile = userInfo.mobile;
            }

            bookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        }
        bookingTime.setText(getString(R.string.now));
        // a remark label of "无" (none) means no hint is shown
        if("无".equals(remarks[0])) {
            remarkOneText.setHint("");
        } else {
            remarkOneText.setHint(remarks[0]);
        }
        if("无".equals(remarks[1])) {
            remarkTwoText.setHint("");
        } else {
            remarkTwoText.setHint(remarks[1]);
        }
        if("无".equals(remarks[2])) {
            remarkThreeText.setHint("");
        } else {
            remarkThreeText.setHint(remarks[2]);
        }

        restorePayType();

        return v;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setDepartText(String txt) {
        departView.setText(txt);
    }

    public void setAirportText(String text) {
        selectAirportView.setText(text);
    }

    public void setTaxiTypeText(String content) {
        taxiTypeText.setText(content);
    }

    /**
     * Sets only the label and, without flag 32, forces the switch to private after 500 ms. payType
     * and the cost-center rows are left unchanged. Returns at once when no user info is cached.
     */
    public void restorePayType() {
        if (userInfo == null) {
            return;
        }
        if (!TaxiOrderHelper.isFlag32Set(userInfo.orderRange)) {
            seeOffCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seeOffCostSwitch.setChecked(true);
                }
            }, 500);
            seePayText.setText(getText(R.string.use_car_private));
        }else{
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                seePayText.setText(getText(R.string.use_car_company));
            } else {
                seePayText.setText(getText(R.string.use_car_private));
            }
        }
    }

    /**
     * Also makes the airport row unclickable, so selectAirport no longer opens the list.
     */
    public void lockAirportText(String content) {
        selectAirportView.setText(content);
        selectAirportView.setClickable(false);
    }

    public void setBookingTimeText(String content) {
        bookingTime.setText(content);
    }

    public void setCostCenterText(String content) {
        costCenterInfo.setText(content);
    }

    /**
     * getResources needs the fragment attached to an activity, so nothing changes while it is not
     * added. Disabled shows gray; enabled shows the taxi colour.
     */
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            if (isAdded()) {
                submitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                submitTaxiType.setEnabled(true);
            }
        } else {
            if (isAdded()) {
                submitTaxiType.setColor(getResources().getColor(R.color.gray));
                submitTaxiType.setEnabled(false);
            }
        }
    }

    /**
     * Handles only request 1 with RESULT_CONTACT_SELECTED and a non-null intent; the contact
     * arrives as a serializable extra under "data".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == SelectContactActivity.RESULT_CONTACT_SELECTED) {
            if(data != null) {
                ContactModel contactModel = (ContactModel) data.getSerializableExtra("data");
                personModel.userName = contactModel.userName;
                personModel.mobile = contactModel.mobilephone;

                // When the contact's phone and name equal the logged-in user's, the row is
                // labelled as booking for self; otherwise it shows just the contact's name.
                if(contactModel.mobilephone.equals(userInfo.mobile) && contactModel.userName.equals(userInfo.userName)) {
                    bookingName.setText(getString(R.string.for_self) + "  " + contactModel.userName);
                } else {
                    bookingName.setText(contactModel.userName);
                }

                TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
                activity.setPickUpMode(true);
                activity.fillContact(contactModel);
            }
        }
    }

    /**
     * Shows the tip in a MessageDialogFragment added with an empty tag.
     */
    public void showTip(String tip) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(tip);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
        // Leaving the Bus stops switch events from reaching this fragment.
        Bus.getDefault().unregister(this);
    }

    /**
     * Checks the trimmed remarks in order one, two, three and stops at the first with a special
     * character, so only that field gets an error. Example: "ok", "a#b", "x" puts the error on
     * remark two and returns false.
     */
    private boolean validateRemarks() {
        boolean flag = false;
        String remarkOne = remarkOneText.getText().toString().trim();
        String remarkTwo = remarkTwoText.getText().toString().trim();
        String remarkThree = remarkThreeText.getText().toString().trim();
        if (!hasNoSpecialChars(remarkOne)) {
            remarkOneText.setError(getString(R.string.remarks_not_special_character));
        }else if (!hasNoSpecialChars(remarkTwo)) {
            remarkTwoText.setError(getString(R.string.remarks_not_special_character));
        }else if (!hasNoSpecialChars(remarkThree)){
            remarkThreeText.setError(getString(R.string.remarks_not_special_character));
        }else{
            flag = true;
        }
        return flag;
    }

    /**
     * Tests each character on its own and returns false at the first special one; an empty string
     * returns true.
     */
    public boolean hasNoSpecialChars(String str) {
        boolean flag = false;
        for (int i = 0; i < str.length(); i++) {
            if(isSpecialChar(String.valueOf(str.charAt(i)))) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * The pattern is a single character class, and matches requires the whole string to match, so
     * only a one-character string from the listed ASCII and full-width punctuation returns true.
     */
    public boolean isSpecialChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;\',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regEx);
    }

    /**
     * Returns the typed text, not the hints, in a new array on each call.
     */
    public String[] getRemarks() {
        String[] remarksArr = new String[3];
        remarksArr[0] = remarkOneText.getText().toString();
        remarksArr[1] = remarkTwoText.getText().toString();
        remarksArr[2] = remarkThreeText.getText().toString();
        return remarksArr;
    }

    /**
     * Keeps the array itself. On a fresh fragment it must be set before onCreateView, since no
     * saved state exists then.
     */
    public void setRemarks(String[] remarks) {
        this.remarks = remarks;
    }
}
