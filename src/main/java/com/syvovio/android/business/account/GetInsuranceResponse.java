/*
 * Reply reading the "insurance" array into GetInsuranceModel objects; the list starts empty, so a
 * missing key still leaves a usable empty list.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetInsuranceResponse extends CachedResponse {

	@Expose
	@SerializedName("insurance")
	public ArrayList<GetInsuranceModel> insurances = new ArrayList<GetInsuranceModel>();

	@Override
	public void clearData() {
	}
}
