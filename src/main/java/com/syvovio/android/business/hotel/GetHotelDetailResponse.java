/*
 * Response whose JSON object "Data" becomes a GetHotelDetailData. clearData is an empty override
 * and clears nothing.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 获取酒店详情返回
 *
 */
public class GetHotelDetailResponse extends CachedResponse {

	@SerializedName("Data")
	@Expose
	public GetHotelDetailData data;

	@Override
	public void clearData() {

	}

}
