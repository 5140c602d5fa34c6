/*
 * Response model that reads the Data object into imageList, a GetHotelImageListData; clearData is
 * empty and resets nothing.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class GetHotelImageListResponse2 extends BaseResponse {

	@Expose
	@com.google.gson.annotations.SerializedName("Data")
	public GetHotelImageListData imageList;
	
	@Override
	public void clearData() {
	}
}
