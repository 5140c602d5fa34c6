/*
 * Dialog that asks for a reason for a room price under a policy rule before the order screen
 * opens. Before showing it, the caller supplies the condition, price policy, price, day count,
 * policy code, reasons and room through the setters. onCreate clears any earlier reason, and the
 * spinner writes the chosen ReasonModel into condition.reason. Confirm goes on only once a reason
 * is set and the condition's policy code is "T". It then opens the order through whichever
 * activity hosts the dialog.
 */
package com.syvovio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.hotel.HotelRoomModel;
import com.syvovio.android.business.hotel.HotelsRoomPricePolicie;
import com.syvovio.android.common.SelectPolicyActivity;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.hotel.activity.HotelDetailActivity;
import com.syvovio.android.hotel.model.HotelConditionModel;

import java.util.ArrayList;

public class HotelPolicyRuleFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {
	HotelsRoomPricePolicie pricePolicy;
	private ArrayList<ReasonModel> reasons;    				// 原因
	private TipSpinnerAdapter reasonAdapter;
	private float price;
	private int dayCount;
	private String policyCode;
	private HotelConditionModel condition;
	private HotelRoomModel room;
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The first spinner row is not a reason, so position n maps to reasons.get(n - 1); for
		// example, position 2 picks reasons.get(1). Choosing the first row again keeps the earlier
		// reason.
		if (0 != position){
			condition.reason = reasons.get(position - 1);
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system after its activity was recreated: the caller's condition and
		// reasons are gone, so the dialog is closed instead of built without them.
		if (condition == null) {
			setShowsDialog(false);
			dismiss();
			return;
		}
		// Any earlier reason is cleared so that a choice must be made again.
		condition.reason = null;
	}
	
	public void setPolicyData(HotelConditionModel condition,
			HotelsRoomPricePolicie pricePolicy) {
		this.condition = condition;
		this.pricePolicy = pricePolicy;
	}
	public void setPrice(float price,int dayCount) {
		this.price = price;
		this.dayCount = dayCount;
	}

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}

	public void setReasons(ArrayList<ReasonModel> reasons) {
		this.reasons = reasons;
	}

	public void setRoom(HotelRoomModel room) {
		this.room = room;
	}
	
	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_policy_rule_layout, null,false);
		// The day and discount sections of the layout are hidden; only the price reason spinner is
		// used.
		view.findViewById(R.id.day_reason).setVisibility(View.GONE);//原因布局
		view.findViewById(R.id.discount_reason).setVisibility(View.GONE);//折扣布局
		final TextView priceText = (TextView)view.findViewById(R.id.price_text);
		final Spinner spinnerPriceReason = (Spinner)view.findViewById(R.id.spinner_price_reason);
		// Fills policy_rule_title with the price as String.valueOf text (for example 299.0), the
		// policyCode field and dayCount.
		priceText.setText(String.format(getString(R.string.policy_rule_title), String.valueOf(price), policyCode,dayCount));
		reasonAdapter = new TipSpinnerAdapter(getActivity(), getString(R.string.select_reason));
	    // reasons must be set before the dialog is built; each reasonCode becomes one spinner row
	    // after the first row.
	    for (ReasonModel reasonCode : reasons) {
	    	reasonAdapter.add(reasonCode.reasonCode);
		}
	    spinnerPriceReason.setAdapter(reasonAdapter);
	    spinnerPriceReason.setOnItemSelectedListener(this);
	    return DialogHelper.createCustomDialog(getActivity(), R.string.select_reason1, view, new DialogHelper.DialogConfirmListener() {
			@Override
			public void onConfirm(MaterialDialog dialog) {
				// Without a reason a tip is shown and the dialog stays open.
				if (hasReasonSelected()) {
					dialog.dismiss();
					// Booking depends on the condition's policyCode, not on the policyCode field
					// used in the title; any value other than "T" ends with the can_not_booking
					// tip.
					if (!"T".equals(condition.policyCode)) {
						showTip(getString(R.string.can_not_booking));
						return;
					}
					// The host must be a HotelDetailActivity when priceFilterEnabled is true and a
					// SelectPolicyActivity otherwise; the cast fails for any other activity.
					if (condition.priceFilterEnabled) {
						((HotelDetailActivity)getActivity()).openOrderActivity(room, pricePolicy);
					} else {
						((SelectPolicyActivity)getActivity()).startHotelOrder(room, pricePolicy);
					}
				}
			}
		});
	}
	private boolean hasReasonSelected() {
		boolean hasSelected = true;
		if (condition.reason == null) {
			String title = getString(R.string.reason_price_title);
			showTip(title);
			hasSelected = false;
		}
		return hasSelected;
	}
	/**
	 * Each call shows a new MessageDialogFragment through the fragment manager.
	 */
	private void showTip(String tip) {
		final MessageDialogFragment dialog = new MessageDialogFragment();
		dialog.setMessage(tip);
		dialog.show(getFragmentManager(), "");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		MiutripApplication.getBus(getActivity()).unregister(this);
	}
}
