/*
 * Order reply whose result bundles the order detail and service data through ResultModel, with a
 * code and success flag but no error message field.
 */
package com.veltatro.android.business.epark;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResponse extends BaseResponse {
	
	@Expose
	@SerializedName("code")
	public int code;
	
	
	@Expose
	@SerializedName("result")
	public ResultModel result;
	
	
	@Expose
	@SerializedName("success")
	public boolean success;
}
