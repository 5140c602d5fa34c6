/*
 * Response model with the TotalPage count and a Data list of HotelOrderModel entries; clearData is
 * an empty override, so neither field is reset.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetOrdersResponse extends BaseResponse {
	@Expose
	@com.google.gson.annotations.SerializedName("TotalPage")
	public int totalPage;
	
	@Expose
	@com.google.gson.annotations.SerializedName("Data")
	public ArrayList<HotelOrderModel> orders;

	@Override
	public void clearData() {
	}
}
