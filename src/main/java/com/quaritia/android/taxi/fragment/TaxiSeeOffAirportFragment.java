/*
 * Holds the form for booking a ride to an airport inside TaxiPickAirportActivity. onCreateView
 * binds the views, loads the cached user info and fills in the booker, time, remark hints and
 * payment label. The host activity then pushes values in through the setters. Taps on the form set
 * the activity's see-off mode and call back into it; every handler casts getActivity() to that
 * activity. Cost-center switch changes come in over the Bus, which is registered in onCreateView
 * and unregistered in onDestroy; they set payType to 1 (company pay allowed) or 2 and report it to
 * the activity. Submitting first checks the three remarks for special characters.
 */
package com.quaritia.android.taxi.fragment;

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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.helper.TaxiStatusHelper;
import com.quaritia.android.taxi.activity.SelectContactActivity;
import com.quaritia.android.taxi.activity.TaxiPickAirportActivity;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

/**
 * 送机fragment
 */
public class TaxiSeeOffAirportFragment extends Fragment {

    public static final String FRAGMENT_TAG = "TaxiCarryAirportFragment";

    /**
     * Tag set on the switch so that onCostCenterSwitched can drop SwitchEvents that other
     * switchers post on the shared bus.
     */
    public static final String SEE_COST_CENTER_TAG = "seecostcenter";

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

    @Bind(R.id.see_cost_line)
    View costLine;

    @Bind(R.id.see_pay_type_name)
    TextView seePayText;

    @Bind(R.id.see_off_cost_switch)
    SlideSwitcher seeOffCostSwitch;

    @Bind(R.id.cost_center_info)
    TextView costCenterInfo;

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
     * Passenger sent with the order: the cached user at first, replaced by a contact picked in
     * SelectContactActivity.
     */
    PersonModel person;

    /**
     * Three hint strings, read at indexes 0 to 2 in onCreateView.
     */
    String[] remarks;
    /**
     * Applied only when the view is created, so setDepartCity must come before onCreateView;
     * afterwards use setDepartText.
     */
    String departCity = "";
    /**
     * Set only by cost-center switch events: 1 for company pay, 2 otherwise.
     */
    int payType;

    /**
     * Builds the form from the cached user info. The order matters: the views are bound first,
     * then the fields are filled, and refreshPayType runs last because it reads userInfo.
     */
    // A page restored after recreation gets no setRemarks call, so the remarks are kept here.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("remarks", remarks);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A value given through setRemarks takes priority; saved state is used only when nothing
        // was set.
        if (remarks == null && savedInstanceState != null) {
            remarks = savedInstanceState.getStringArray("remarks");
        }
        View view = inflater.inflate(R.layout.taxi_see_off_fragment_layout, container, false);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this, view);

        person = new PersonModel();
        // This may return null. The block below and refreshPayType guard against that, but
        // onCostCenterSwitched dereferences userInfo without a check.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        seePayText.setText(getText(R.string.use_car_company));
        Bus.getDefault().register(this);
        seeOffCostSwitch.setTag(SEE_COST_CENTER_TAG);
        submitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
        submitTaxiType.setEnabled(true);
        departView.setText(departCity);

        if (userInfo != null) {
            person.userName = userInfo.userName;
            // A missing mobile number is stored as an empty string rather than null.
            person.mobilePhone = userInfo.mobile == null ? "" : userInfo.mobile;
            bookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        }

        bookingTime.setText(getString(R.string.now));

        // Each hint is the remark text, except that a remark equal to this fixed string gives an
        // empty hint. remarks must hold at least three entries.
        if ("\u65e0".equals(remarks[0])) {
            remarkOneText.setHint("");
        } else {
            remarkOneText.setHint(remarks[0]);
        }
        if ("\u65e0".equals(remarks[1])) {
            remarkTwoText.setHint("");
        } else {
            remarkTwoText.setHint(remarks[1]);
        }
        if ("\u65e0".equals(remarks[2])) {
            remarkThreeText.setHint("");
        } else {
            remarkThreeText.setHint(remarks[2]);
        }

        // Runs last so that the payment label reflects the loaded userInfo.
        refreshPayType();

        return view;
    }

    public void setDepartCity(String city) {
        departCity = city;
    }

    public void setDepartText(String depart) {
        departView.setText(depart);
    }

    public void setSelectAirportText(String airport) {
        selectAirportView.setText(airport);
    }

    /**
     * 设置所选车型车型
     */
    public void setTaxiTypeText(String typeText) {
        taxiTypeText.setText(typeText);
    }

    /**
     * Does nothing when userInfo is null. Outside the order range it labels the order private and
     * turns the switch on after 500 ms.
     */
    public void refreshPayType() {
        if (userInfo == null) {
            return;
        }
        if (!TaxiStatusHelper.isInOrderRange(userInfo.orderRange)) {
            seeOffCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seeOffCostSwitch.setChecked(true);
                }
            }, 500);
            seePayText.setText(getText(R.string.use_car_private));
        } else {
            // Both flags must be positive to show company pay; for example, canUserCorpPay 1 with
            // zcUseCorpPay 0 shows private.
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                seePayText.setText(getText(R.string.use_car_company));
            } else {
                seePayText.setText(getText(R.string.use_car_private));
            }
        }
    }

    /**
     * 设置所选机场描述
     * 同步机场描述
     */
    public void setAirportLocked(String works) {

        selectAirportView.setText(works);
        selectAirportView.setClickable(false);
    }

    public void setBookingTimeText(String text) {
        bookingTime.setText(text);
    }

    public void setCostCenterText(String text) {
        costCenterInfo.setText(text);
    }

    /**
     * 提交按钮是否可以点击
     */
    public void setSubmitEnabled(boolean enable) {
        // Fragment resources are touched only while the fragment is added, so a call made while
        // detached changes nothing.
        if (enable) {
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

    @BusReceiver
    public void onCostCenterSwitched(SlideSwitcher.SwitchEvent e) {
        if (!SEE_COST_CENTER_TAG.equals(e.getTag())) {
            return;
        }

        // The host must be TaxiPickAirportActivity, or this cast throws.
        TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();

        // Checked means private pay: the cost-center row and its divider are hidden and the
        // activity is told false with payType 2.
        if (e.isChecked()) {
            costCenterlayout.setVisibility(View.GONE);
            costLine.setVisibility(View.GONE);
            seePayText.setText(getText(R.string.use_car_private));
            payType = 2;
            context.setSeeOffPayOptions(false, payType);
        } else {
            // Outside the order range, a message is shown, the switch is turned back on after 500
            // ms and the label is set to private. The method then returns without telling the
            // activity or calling refreshFragments.
            if (!TaxiStatusHelper.isInOrderRange(userInfo.orderRange)) {
                showMessageDialog(getString(R.string.text_info_orderRange));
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
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                payType = 1;
                seePayText.setText(getText(R.string.use_car_company));
            } else {
                payType = 2;
                seePayText.setText(getText(R.string.use_car_private));
            }


            costCenterlayout.setVisibility(View.VISIBLE);
            costLine.setVisibility(View.VISIBLE);
            context.setSeeOffPayOptions(true, payType);
        }
        // Reached from the checked branch and from the in-range unchecked branch.
        context.refreshFragments();
    }

    /**
     * 选择出发地点
     */
    @OnClick(R.id.depart)
    public void departClick() {
        TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
        // Each handler that sets see-off mode sets it before the activity call. bookingTimeLayout
        // and seePayTips do not set it.
        context.setSeeOffMode(true);
        context.showStartSearch();
    }

    /**
     * 选择送哪个机场
     */
    @OnClick(R.id.select_airport)
    public void selectAirport() {
        TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
        context.setSeeOffMode(true);
        context.showAirportPanel();
    }

    /**
     * 选择成本中心
     */
    @OnClick(R.id.cost_center_info_layout)
    public void costCenterInfoLayout() {
        TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
        context.setSeeOffMode(true);
        context.showCostCenterDialog();
    }

    /**
     * 选择预约时间
     */
    @OnClick(R.id.booking_time_layout)
    public void bookingTimeLayout() {
        TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
        context.showDatePicker(false);
    }

    /**
     * 选择代人叫车
     */
    @OnClick(R.id.booking_other_layout)
    public void bookingOtherLayout() {
        // Request code 1 is the one that onActivityResult checks.
        startActivityForResult(new Intent(getActivity(), SelectContactActivity.class), 1);
    }

    /**
     * 提交
     */
    @OnClick(R.id.submit_taxi_type)
    public void submitTaxiType() {
        if (validateRemarks()) {
            TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
            context.setSeeOffMode(true);
            context.submitOrder();
        }
    }

    /**
     * 选择车型
     */
    @OnClick(R.id.select_type)
    public void selectType() {
        TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
        context.setSeeOffMode(true);
        context.checkAndEstimate(false);
    }

    @OnClick(R.id.see_pay_tips)
    public void seePayTips() {
        TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
        context.showPayTip();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with result code 100 and non-null data is handled; any other result,
        // including a cancel, leaves the passenger unchanged.
        if (requestCode == 1 && resultCode == 100) {
            if (data != null) {
                ContactModel contactModel = (ContactModel) data.getSerializableExtra("data");
                person.userName = contactModel.userName;
                person.mobilePhone = contactModel.mobilephone;

                // The "for self" prefix is shown only when both the phone number and the name
                // match the cached user.
                if (contactModel.mobilephone.equals(userInfo.mobile) && contactModel.userName.equals(userInfo.userName)) {
                    bookingName.setText(getString(R.string.for_self) + "  " + contactModel.userName);
                } else {
                    bookingName.setText(contactModel.userName);
                }

                TaxiPickAirportActivity context = (TaxiPickAirportActivity) getActivity();
                context.setSeeOffMode(true);
                context.applyContact(contactModel);
            }
        }
    }

    public void showMessageDialog(String info) {
        MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
        dialogFragment.setMessage(info);
        dialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
        // Balances the registration in onCreateView so that switch events stop reaching this
        // fragment.
        Bus.getDefault().unregister(this);
    }

    /**
     * Checks the trimmed remarks in order and flags only the first invalid one. For example, if
     * the second and third are both invalid, only the second gets an error.
     */
    private boolean validateRemarks() {
        // 用来返回是否符合规范
        boolean result = false;
        String departure = remarkOneText.getText().toString().trim();
        String destination = remarkTwoText.getText().toString().trim();
        String departAddress = remarkThreeText.getText().toString().trim();

        if (!isValidRemark(departure)) {
            remarkOneText.setError(getString(R.string.remarks_not_special_character));
        } else if (!isValidRemark(destination)) {
            remarkTwoText.setError(getString(R.string.remarks_not_special_character));
        } else if (!isValidRemark(departAddress)) {
            remarkThreeText.setError(getString(R.string.remarks_not_special_character));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 备注信息是否符合规范
     */
    public boolean isValidRemark(String str) {
        // Returns false at the first special character. An empty string has no characters, so it
        // is valid.
        boolean flag = false;
        for (int i = 0; i < str.length(); i++) {
            String is = String.valueOf(str.charAt(i));
            if (this.isSpecialChar(is)) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * 判断是否是特殊字符
     */
    public boolean isSpecialChar(String str) {
        // The pattern is a single character class, so matches() is true only for a one-character
        // string in the set; isValidRemark passes one character at a time.
        String regex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regex);
    }

    /**
     * Returns the current, untrimmed field text, so it works only while the views are bound.
     */
    public String[] getRemarks() {
        return new String[]{remarkOneText.getText().toString(), remarkTwoText.getText().toString(), remarkThreeText.getText().toString()};
    }

    /**
     * Stored only; it is read the next time onCreateView runs, so calling it after the view exists
     * does not change the hints.
     */
    public void setRemarks(String[] remarks) {
        this.remarks = remarks;
    }


}
