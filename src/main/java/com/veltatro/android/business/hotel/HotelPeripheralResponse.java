/*
 * Paged response with the Pages count, TotalRecordCount and a list of HotelPeripheralModel read
 * from the lower-case key result rather than Data.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HotelPeripheralResponse extends BaseResponse{
	@Expose
	@com.google.gson.annotations.SerializedName("Pages")
	public int pages;
	
	@Expose
	@com.google.gson.annotations.SerializedName("TotalRecordCount")
	public int totalRecordCount;
	
	@Expose
	@com.google.gson.annotations.SerializedName("result")
	public ArrayList<HotelPeripheralModel> hotelPeripherals;

	@Override
	public void clearData() {
	}
}
