/*
 * Keeps the server's "result" value as plain text in resultStr.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TurnDownApprovalResponse extends CachedResponse {

	@Expose
	@SerializedName("result")
	public String resultStr;
}
