/*
 * Order list reply with a code and success flag plus a result object that holds the orders and
 * their count.
 */
package com.veltatro.android.business.epark;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindOrderListResponse2 extends BaseResponse{

	@Expose
	@SerializedName("code")
	public int code;
	
	@Expose
	@SerializedName("result")
	public FindOrderListResult result;

	@Expose
	@SerializedName("success")
	public boolean success;
}
