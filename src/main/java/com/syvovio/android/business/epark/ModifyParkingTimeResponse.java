/*
 * Gson target for the reply to a parking-time change. It holds the error text, a plain string
 * result, a numeric code and a success flag.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModifyParkingTimeResponse {

	@Expose
	@SerializedName(value = "errorMessage")
	public String errorMessage;
	
	@Expose
	@SerializedName(value = "result")
	public String result;
	
	@Expose
	@SerializedName(value = "code")
	public int code;
	
	@Expose
	@SerializedName(value = "success")
	public boolean success;
	
}
