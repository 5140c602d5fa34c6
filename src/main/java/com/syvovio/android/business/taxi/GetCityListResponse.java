/*
 * Receives a RetCode under ret and a CityListData under data, so the cities sit at data.citys.
 * clearData does nothing.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCityListResponse extends CachedResponse {
	@Expose
	@SerializedName("ret")
	public RetCode retCode;
	@Expose
	@SerializedName("data")
	public CityListData data;

	@Override
	public void clearData() {

	}
}
