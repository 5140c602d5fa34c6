/*
 * Insurance reply: entries under insurance fill a list of GetInsuranceModel that starts empty, and
 * clearData leaves the list as it is.
 */
package com.veltatro.android.business.account;

import com.syvovio.android.business.account.GetInsuranceModel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InsuranceResponse extends BaseResponse {

	@Expose
	@SerializedName("insurance")
	public ArrayList<GetInsuranceModel> insurance = new ArrayList<>();

	@Override
	public void clearData() { }
}
