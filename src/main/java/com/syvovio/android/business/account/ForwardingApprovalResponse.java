package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.comm.ForwardingApprovalResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response for ForwardingApprovalRequest; the server's "result" object maps onto approvalResult.
 */
public class ForwardingApprovalResponse extends CachedResponse {

	@Expose
	@SerializedName("result")
	public ForwardingApprovalResult approvalResult;
}
