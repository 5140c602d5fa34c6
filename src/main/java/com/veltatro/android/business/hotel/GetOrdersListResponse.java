/*
 * Response model with the TotalPage count and a Data list of OrderInfo entries; unlike its
 * siblings, it does not override clearData.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetOrdersListResponse extends BaseResponse{
	
	@Expose
	@com.google.gson.annotations.SerializedName("TotalPage")
	public int totalPage;
	
	@Expose
	@com.google.gson.annotations.SerializedName("Data")
	public ArrayList<OrderInfo> orders;
	
}
