/*
 * Reply whose "Result" string lands in orderResult; it stays null when the key is missing.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalIDByOrderIDResponse extends CachedResponse {

	@Expose
	@SerializedName("Result")
	public String orderResult;
}
