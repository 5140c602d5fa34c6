/*
 * Summary counts returned by the server: total and pending flight orders, total and pending hotel
 * orders, and total and detailed common names, each an int read from its capitalised key.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BizSummaryResponse extends BaseResponse {

	@Expose
	@SerializedName("FlightOrdersTotal")
	public int flightOrdersTotal;

	@Expose
	@SerializedName("FlightOrdersPending")
	public int flightOrdersPending;

	@Expose
	@SerializedName("HotelOrdersTotal")
	public int hotelOrdersTotal;

	@Expose
	@SerializedName("HotelOrdersPending")
	public int hotelOrdersPending;

	@Expose
	@SerializedName("CommonNamesTotal")
	public int commonNamesTotal;

	@Expose
	@SerializedName("CommonNamesDetailed")
	public int commonNamesDetailed;

	/**
	 * clearData is empty, so the counts keep their values after it runs.
	 */
	@Override
	public void clearData() { }
}
