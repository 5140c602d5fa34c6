/*
 * Response whose JSON array "Data" becomes a list of HotelDistrictsModel. No clearData override is
 * declared here.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 *获取城市商圈返回
 *
 */
public class GetHotelDistrictsResponse extends CachedResponse {
	@SerializedName("Data")
	@Expose
	public ArrayList<HotelDistrictsModel> data;
}
