/*
 * Response to the approval check, whose payload Gson reads under the JSON key result as a
 * CheckApprovalResult. Its clearData override is empty.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckApprovalResponse extends CachedResponse {


	@SerializedName("result")
	@Expose
	public CheckApprovalResult checkApprovalResult;

	@Override
	public void clearData() {

	}
}
