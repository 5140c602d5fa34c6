/*
 * Generic reply envelope with a numeric code, a success flag, an error message and a result kept
 * as a plain string, not a parsed object.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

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
