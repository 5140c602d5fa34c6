/*
 * Gson target for the order-list reply. The "result" object maps to ParkResult, which carries the
 * rows and a total count.
 */
package com.syvovio.android.business.epark;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindOrderListResponse extends CachedResponse {

	@SerializedName(value = "code")
	@Expose
	public int code;
	@SerializedName(value = "result")
	@Expose
	public ParkResult result;
	@SerializedName(value = "success")
	@Expose
	public boolean success;

}
