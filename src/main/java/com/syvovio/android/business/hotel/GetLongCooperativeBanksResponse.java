/*
 * Wraps the bank list model that Gson fills from the response's "Data" key. clearData does
 * nothing, so the data stays set.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.hotel.model.GetBanksListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取合作银行政策
 * 
 */
public class GetLongCooperativeBanksResponse extends CachedResponse {
	
	@Expose
	@SerializedName("Data")
	public GetBanksListModel data;
	
	@Override
	public void clearData() {}
}
