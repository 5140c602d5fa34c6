/*
 * Status triple: a numeric code plus description and message text. Gson fills it from the "result"
 * object of ParkStatusResultRespone.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParkStatusModel {
	
	@SerializedName("statusCode")
	@Expose
	public int statusCode;
	
	@SerializedName("statusDescription")
	@Expose
	public String statusDescription;
	
	@SerializedName("statusMessage")
	@Expose
	public String statusMessage;

}
