/*
 * Holds the single record returned for GetApprovalInfo, read by Gson from the "approvalInfo"
 * object into an ApprovalDTO.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalInfoResponse extends CachedResponse {

	@Expose
	@SerializedName("approvalInfo")
	public ApprovalDTO approvalInfo;
}
