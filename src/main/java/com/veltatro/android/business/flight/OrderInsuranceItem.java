/*
 * Holds one insurance choice for a passenger: a route index, an insurance type, a count and a unit
 * price. Gson binds it, and it is carried in FlightPassengerInfo's orderInsurances list.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInsuranceItem {
	@Expose
    @SerializedName("RouteIndex")
	public int routeIndex;
	
	@Expose
    @SerializedName("InsuranceType")
	public String insuranceType;
	
	@Expose
    @SerializedName("InsuranceNum")
	public int insuranceNum;
	
	@Expose
    @SerializedName("InsuranceUnitPrice")
	public double insuranceUnitPrice;
}
