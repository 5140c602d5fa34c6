/*
 * Gson target for the status-query reply. Its "result" object is mapped to ParkStatusModel.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParkStatusResultRespone {
	@SerializedName("errorMessage")
	@Expose
	public String errorMessage;
	@SerializedName("result")
	@Expose
	public ParkStatusModel parkStatusModel;
	
	@SerializedName("success")
	@Expose
	public boolean success;
	@SerializedName("code")
	@Expose
	public int code;

}
