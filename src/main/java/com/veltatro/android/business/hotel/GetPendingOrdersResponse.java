/*
 * Response model that reads the Data array into a list of HotelOrderModel; the list stays null if
 * Data is absent.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetPendingOrdersResponse extends BaseResponse {

	@Expose
	@com.google.gson.annotations.SerializedName("Data")
	public ArrayList<HotelOrderModel> orders;
}
