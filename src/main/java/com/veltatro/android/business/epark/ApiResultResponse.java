/*
 * Has the same four keys and types as ApiResponse, so the same JSON envelope parses into either
 * class.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResultResponse {

	@Expose
	@SerializedName("code")
	public int code;

	@Expose
	@SerializedName("errorMessage")
	public String errorMessage;

	@Expose
	@SerializedName("result")
	public String result;

	@Expose
	@SerializedName("success")
	public boolean success;
}
