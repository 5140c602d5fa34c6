/*
 * Holds one passenger of an approval, as listed in ApprovalDTO.passengers. Gson fills each field
 * from the JSON key named in its @SerializedName, and Serializable lets the object be put into an
 * Intent or Bundle.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApprovalCustomer implements Serializable{

	@Expose
	@SerializedName("CustomerUID")
	public String customerUID;

	@Expose
	@SerializedName("CustomerName")
	public String customerName;

	@Expose
	@SerializedName("DepartmentName")
	public String departmentName;

	@Expose
	@SerializedName("CostCenter")
	public String costCenter;

	@Expose
	@SerializedName("ApprovalType")
	public String  approvalType;

	@Expose
	@SerializedName("IsApproval")
	public boolean isApproval;

	@Expose
	@SerializedName("IsOutOfLine")
	public boolean isOutOfLine;

	@Expose
	@SerializedName("CostCenterLeader")
	public String costCenterLeader;

}
