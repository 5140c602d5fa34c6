/*
 * Outcome of the approval check: a success flag, a message, and under the key Tag the cost center
 * entry for each customer.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckApprovalResult {

	@SerializedName("Success")
	@Expose
	public boolean success;
	@SerializedName("Message")
	@Expose
	public String message;
	@SerializedName("Tag")
	@Expose
	public CheckApprovalCostCenterModel[] checkApprovalCostCenterModels;

}
