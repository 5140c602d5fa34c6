/*
 * Holds the form for a see-off airport taxi order inside TaxiPickAirportActivity. Most click
 * handlers set see-off mode on the activity and then hand off to it (start search, airport list,
 * cost center, quote, order), and the activity writes results back through the show setters.
 * setRemarks must supply three entries, and setDepartCity a value, before onCreateView, which
 * reads both. Pay choice follows a switch heard through the default Bus: checked means private
 * pay, unchecked means company pay when the account allows it, gated on bit 5 of orderRange.
 * Remarks must pass a punctuation check before an order is placed.
 */
package com.syvovio.android.taxi.fragment;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.TaxiOrderStatusHelper;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.taxi.activity.SelectContactActivity;
import com.syvovio.android.taxi.activity.TaxiPickAirportActivity;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class TaxiSeeOffAirportFragment extends Fragment {
	public static final String TAG = "TaxiCarryAirportFragment";
	public static final String SEE_COST_CENTER_KEY = "seecostcenter";

	@Bind(R.id.taxi_type) TextView taxiTypeText;
	@Bind(R.id.depart) TextView departView;
	@Bind(R.id.select_airport) TextView selectAirportView;
	@Bind(R.id.cost_center_info_layout) View costCenterlayout;
	@Bind(R.id.booking_name) TextView bookingName;
	@Bind(R.id.booking_time) TextView bookingTime;
	@Bind(R.id.see_cost_line) View costLine;
	@Bind(R.id.see_pay_type_name) TextView seePayText;
	@Bind(R.id.see_off_cost_switch) SlideSwitcher seeOffCostSwitch;
	@Bind(R.id.cost_center_info) TextView costCenterInfo;
	@Bind(R.id.submit_taxi_type) PaperButton submitTaxiType;
	@Bind(R.id.remarkOne) AppCompatEditText remarkOneText;
	@Bind(R.id.remarkTwo) AppCompatEditText remarkTwoText;
	@Bind(R.id.remarkThree) AppCompatEditText remarkThreeText;

	PersonModel person;
	UserInfoResponse userInfo;
	/**
	 * 1 means company pay and 2 private pay, as set in onSeeCostSwitchChanged and passed to
	 * setSeeOffPayOption; it stays 0 until a switch event arrives.
	 */
	int payType;
	String departCity = "";
	/**
	 * Source of the three remark hints; read at indexes 0 to 2 in onCreateView.
	 */
	String[] remarks;

	@OnClick(R.id.booking_time_layout) public void bookingTimeLayout(){
		((TaxiPickAirportActivity) getActivity()).showDatePicker(false);
	}

	@OnClick(R.id.depart) public void departClick(){
		TaxiPickAirportActivity taxiPickActivity = (TaxiPickAirportActivity) getActivity();
		// Each handler sets see-off mode on the activity before the call that follows it.
		taxiPickActivity.setSeeOffMode(true);
		taxiPickActivity.showStartSearch();
	}

	@OnClick(R.id.select_airport) public void selectAirport(){
		TaxiPickAirportActivity taxiPickActivity = (TaxiPickAirportActivity) getActivity();
		taxiPickActivity.setSeeOffMode(true);
		taxiPickActivity.showAirportList();
	}

	@OnClick(R.id.booking_other_layout) public void bookingOtherLayout(){
		Intent intent = new Intent(getActivity(), SelectContactActivity.class);
		// Request code 1 is matched in onActivityResult together with result code 100.
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.cost_center_info_layout) public void costCenterInfoLayout(){
		TaxiPickAirportActivity taxiPickActivity = (TaxiPickAirportActivity) getActivity();
		taxiPickActivity.setSeeOffMode(true);
		taxiPickActivity.showCostCenterPicker();
	}

	@OnClick(R.id.submit_taxi_type) public void submitTaxiType(){
		// placeOrder is reached only when all three remark fields pass validateRemarks.
		if (validateRemarks()) {
			TaxiPickAirportActivity taxiPickActivity = (TaxiPickAirportActivity) getActivity();
			taxiPickActivity.setSeeOffMode(true);
			taxiPickActivity.placeOrder();
		}
	}

	@OnClick(R.id.select_type) public void selectType(){
		TaxiPickAirportActivity taxiPickActivity = (TaxiPickAirportActivity) getActivity();
		taxiPickActivity.setSeeOffMode(true);
		taxiPickActivity.validateAndQuote(false);
	}

	@OnClick(R.id.see_pay_tips) public void seePayTips(){
		TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
		activity.showPayTip();
	}

	/**
	 * Receives switch events from the default Bus, registered in onCreateView; the tag check drops
	 * events from other switches.
	 */
	@BusReceiver public void onSeeCostSwitchChanged(SlideSwitcher.SwitchEvent e){
		if (SEE_COST_CENTER_KEY.equals(e.getTag())) {
			TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
			// Checked means private pay, so the cost-center row and its divider are hidden.
			if (e.isChecked()) {
				costCenterlayout.setVisibility(View.GONE);
				costLine.setVisibility(View.GONE);
				seePayText.setText(getText(R.string.use_car_private));
				payType = 2;
				activity.setSeeOffPayOption(false,payType);
			} else {

				// 判断账户的可以用车类型
				if(!TaxiOrderStatusHelper.isBit5Set(userInfo.orderRange)){
                    // With bit 5 clear, a dialog explains the limit and the switch is set back on
                    // after 500 ms; the early return skips setSeeOffPayOption and
                    // refreshPayOptions.
                    showInfoDialog(getString(R.string.text_info_orderRange));
					seeOffCostSwitch.postDelayed(new Runnable() {
						@Override
						public void run() {
							seeOffCostSwitch.setChecked(true);
						}
					},500);
					seePayText.setText(getText(R.string.use_car_private));
					payType = 2;
					return;
				}

				// Company pay needs both counters positive; e.g. canUserCorpPay 1 with
				// zcUseCorpPay 0 gives payType 2 while the cost-center row is still shown.
				if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
					payType = 1;
					seePayText.setText(getText(R.string.use_car_company));
				} else {
					payType = 2;
					seePayText.setText(getText(R.string.use_car_private));
				}

				costCenterlayout.setVisibility(View.VISIBLE);
				costLine.setVisibility(View.VISIBLE);
				activity.setSeeOffPayOption(true, payType);
			}
			// Reached from both branches except the bit-5 early return.
			activity.refreshPayOptions();
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.taxi_see_off_fragment_layout, container, false);
		ButterKnife.bind(this, view);
		person = new PersonModel();
		userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
		seePayText.setText(getText(R.string.use_car_company));

		// Registered here and unregistered in onDestroy, so switch events reach this fragment only
		// while its view exists.
		Bus.getDefault().register(this);
		// The tag set here is what onSeeCostSwitchChanged compares against.
		seeOffCostSwitch.setTag(SEE_COST_CENTER_KEY);
		submitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
		submitTaxiType.setEnabled(true);


		departView.setText(departCity);

		if (userInfo != null) {
			person.userName = userInfo.userName;
			person.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
			bookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
		}
		bookingTime.setText(getString(R.string.now));

		// A remark equal to this literal leaves the hint empty; any other value is shown as the
		// hint itself.
		if ("无".equals(remarks[0])){
			remarkOneText.setHint("");
		}else{
			remarkOneText.setHint(remarks[0]);
		}

		if ("无".equals(remarks[1])){
			remarkTwoText.setHint("");
		}else{
			remarkTwoText.setHint(remarks[1]);
		}

		if ("无".equals(remarks[2])){
			remarkThreeText.setHint("");
		}else{
			remarkThreeText.setHint(remarks[2]);
		}

		// May replace the company label set above, depending on the cached account flags.
		refreshPayType();

		return view;
	}

	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}

	public void showDepartCity(String dirtyStr) {
		departView.setText(dirtyStr);
	}

	public void showSelectedAirport(String dirtyStr) {
		selectAirportView.setText(dirtyStr);
	}

	public void showTaxiType(String typeName){
		taxiTypeText.setText(typeName);
	}

	/**
	 * 支付方式
	 */
	public void refreshPayType(){

		// When bit 5 of orderRange is clear, the company-pay switch is forced back on after 500 ms
		// and the private-pay label is shown; with no cached userInfo the label is left as it is.
		if (userInfo == null) {
			return;
		}
		if(!TaxiOrderStatusHelper.isBit5Set(userInfo.orderRange)){
			seeOffCostSwitch.postDelayed(new Runnable() {
				@Override
				public void run() {
					seeOffCostSwitch.setChecked(true);
				}
			},500);
			seePayText.setText(getText(R.string.use_car_private));
			return;
		}
		if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
			seePayText.setText(getText(R.string.use_car_company));
		}else{
			seePayText.setText(getText(R.string.use_car_private));
		}
	}

	public void showLockedAirport(String dirtyStr) {
		selectAirportView.setText(dirtyStr);
		// Besides showing the airport, this makes the field no longer clickable.
		selectAirportView.setClickable(false);
	}

	public void showBookingTime(String dirtyStr) {
		bookingTime.setText(dirtyStr);
	}

	public void showCostCenter(String dirtyStr){
		costCenterInfo.setText(dirtyStr);
	}

	public void setSubmitEnabled(boolean enable){
		// getResources needs the fragment attached, so the button is left unchanged while it is
		// not added.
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

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// SelectContactActivity is expected to return 100 with the chosen ContactModel under
		// "data".
		if (requestCode == 1 && resultCode == 100) {
			if (data != null) {
				ContactModel passenger = (ContactModel) data.getSerializableExtra("data");
				person.userName = passenger.userName;
				person.mobile = passenger.mobilephone;

				// The self prefix is shown only when both mobile number and name match the cached
				// user.
				if (passenger.mobilephone.equals(userInfo.mobile) && passenger.userName.equals(userInfo.userName)) {
					bookingName.setText(getString(R.string.for_self) + "  " + passenger.userName);
				} else {
					bookingName.setText(passenger.userName);
				}

				TaxiPickAirportActivity taxiPickActivity = (TaxiPickAirportActivity) getActivity();
				taxiPickActivity.setSeeOffMode(true);
				// The chosen passenger is passed on so the activity's order uses it.
				taxiPickActivity.applyContact(passenger);
			}
		}
	}

    public void showInfoDialog(String info){
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(info);
        fragment.show(getFragmentManager(), "");
    }

	@Override public void onDestroy(){
		super.onDestroy();
		MiutripApplication.getBus(getActivity()).watch(this);
		Bus.getDefault().unregister(this);
	}

	/**
	 * Fields are checked in order and the first failure stops the check, so one submit marks at
	 * most one field with an error.
	 */
	private boolean validateRemarks(){
		boolean validResult = false;
		if(!hasNoSpecialChars(remarkOneText.getText().toString().trim())){
			remarkOneText.setError(getString(R.string.remarks_not_special_character));
		} else if(!hasNoSpecialChars(remarkTwoText.getText().toString().trim())){
			remarkTwoText.setError(getString(R.string.remarks_not_special_character));
		} else if(!hasNoSpecialChars(remarkThreeText.getText().toString().trim())){
			remarkThreeText.setError(getString(R.string.remarks_not_special_character));
		} else {
			validResult = true;
		}
		return validResult;
	}
	
	/**
	 * Returns false at the first special character; an empty string has none and returns true.
	 */
	public boolean hasNoSpecialChars(String str){
		boolean validResult = false;

		for(int i=0; i<str.length(); i++){
			if(isSpecialChar(String.valueOf(str.charAt(i)))){
				return validResult;
			}
		}
		return true;
	}

	public boolean isSpecialChar(String str){
		// The pattern is a single bracketed character class and matches() tests the whole input,
		// so each one-character string passes only if that character is in the class; "a" gives
		// false, "#" gives true.
		String regEx="[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		return str.matches(regEx);
	}

	/**
	 * Returns the raw text, untrimmed, unlike the trimmed text that validateRemarks checks.
	 */
	public String[] getRemarks(){
		String remarkOne = remarkOneText.getText().toString();
		String remarkTwo = remarkTwoText.getText().toString();
		String remarkThree = remarkThreeText.getText().toString();
		String[] remarks = new String[3];
		remarks[0] = remarkOne;
		remarks[1] = remarkTwo;
		remarks[2] = remarkThree;
		return remarks;
	}

	/**
	 * Stores the array itself; onCreateView reads its first three entries as hints.
	 */
	public void setRemarks(String[] remarks){
		this.remarks = remarks;
	}
}
