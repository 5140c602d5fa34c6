/*
 * Response model with two strings: strRijnKey is read into rijnKey, and regTime into regTime.
 * clearData is an empty override.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class RijnKeyResponse extends BaseResponse {

	@Expose
	@com.google.gson.annotations.SerializedName("strRijnKey")
	public String rijnKey;
	
	@Expose
	@com.google.gson.annotations.SerializedName("regTime")
	public String regTime;
	
	@Override
	public void clearData() {
	}
}
