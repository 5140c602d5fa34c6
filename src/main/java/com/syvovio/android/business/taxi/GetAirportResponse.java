/*
 * Receives a RetCode under ret and an AirportListData under data, so the airport array sits one
 * level down at data.airportList.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAirportResponse extends CachedResponse {
	@Expose
	@SerializedName("ret")
	public RetCode retCode;
	@Expose
	@SerializedName("data")
	public AirportListData data;

	@Override
	public void clearData() {

	}
}
