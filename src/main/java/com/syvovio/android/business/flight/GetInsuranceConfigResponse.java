/*
 * Insurance reply that reads iList into a list of InsuranceModel, with an empty clearData.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetInsuranceConfigResponse extends CachedResponse {

	@Expose
	@SerializedName("iList")
	public ArrayList<InsuranceModel> insurances;
	
	
	

	/**
	 * Starts insurances empty, so a reply without iList yields an empty list, not null.
	 */
	public GetInsuranceConfigResponse() {
		insurances = new ArrayList<InsuranceModel>();
	}


	@Override
	public void clearData() {

	}
}
