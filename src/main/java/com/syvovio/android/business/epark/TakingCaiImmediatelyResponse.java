/*
 * Gson target for the immediate pick-up reply. "result" becomes a PickCarNowModel carrying the
 * pick-up time.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakingCaiImmediatelyResponse {

	@SerializedName("errorMessage")
	@Expose
	public String errorMessage;
	@SerializedName("result")
	@Expose
	public PickCarNowModel result;
	@SerializedName("success")
	@Expose
	public boolean success;
	@SerializedName("code")
	@Expose
	public int code;

}
