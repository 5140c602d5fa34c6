/*
 * Response model that reads the Data object into a GetHotelDetailData; clearData is an empty
 * override.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class GetHotelDetailResponse2 extends BaseResponse {

	@Expose
	@com.google.gson.annotations.SerializedName("Data")
	public GetHotelDetailData hotelDetail;

	@Override
	public void clearData() {
	}
}
