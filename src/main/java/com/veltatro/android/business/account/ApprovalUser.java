/*
 * Names one current approver, as kept in ApprovalDTO.currentApprovalUser, together with the cost
 * center ID Gson reads alongside.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalUser  implements Serializable{

	@Expose
	@SerializedName("CostCenterID")
	public int costCenterID;

	@Expose
	@SerializedName("ApprovalUID")
	public String ApprovalUID;

	@Expose
	@SerializedName("ApprovalName")
	public String approvalName;
}
