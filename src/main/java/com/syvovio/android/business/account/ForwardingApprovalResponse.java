/*
 * Response for the forwarding approval call; Gson fills approvalResult from the JSON key "result",
 * and it stays null if the key is absent.
 */
package com.syvovio.android.business.account;

import com.veltatro.android.api.BaseResponse;
import com.syvovio.android.business.comm.ForwardingApprovalResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForwardingApprovalResponse extends BaseResponse {

	@Expose
	@SerializedName("result")
	public ForwardingApprovalResult approvalResult;
}
