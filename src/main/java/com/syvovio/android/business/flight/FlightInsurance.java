/*
 * Gson model for one insurance line: a count, a type string, a RouteIndex int, and a unit price
 * kept as a double rather than a float.
 */
package com.syvovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightInsurance {

	@Expose
	@SerializedName("InsuranceNum")
	public int InsuranceNum;

	@Expose
	@SerializedName("InsuranceType")
	public String InsuranceType;

	@Expose
	@SerializedName("RouteIndex")
	public int RouteIndex;

	@Expose
	@SerializedName("InsuranceUnitPrice")
	public double InsuranceUnitPrice;

}
