/*
 * Reply holding six int counters read from capitalized JSON keys; each stays 0 when its key is
 * absent, so a missing count cannot be told apart from a real zero.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBizSummaryResponse extends CachedResponse {

	@Expose
	@SerializedName("HotelOrdersTotal")
	public int hotelOrdersTotal;
	@Expose
	@SerializedName("HotelOrdersPending")
	public int hotelOrdersPending;
	@Expose
	@SerializedName("FlightOrdersTotal")
	public int flightOrdersTotal;
	@Expose
	@SerializedName("FlightOrdersPending")
	public int flightOrdersPending;
	@Expose
	@SerializedName("CommonNamesDetailed")
	public int commonNamesDetailed;
	@Expose
	@SerializedName("CommonNamesTotal")
	public int commonNamesTotal;

	/**
	 * Overridden as a no-op, so clearing leaves all six counters as they were.
	 */
	@Override
	public void clearData() {

	}
}
