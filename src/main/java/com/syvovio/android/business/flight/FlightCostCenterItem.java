/*
 * Gson model for one cost center entry. The key "costID" starts in lowercase, while "CcValue" and
 * "CcIndex" do not.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightCostCenterItem {

	@Expose
	@SerializedName("costID")
	public int costID;

	@Expose
	@SerializedName("CcValue")
	public String CcValue;

	@Expose
	@SerializedName("CcIndex")
	public int CcIndex;

}
