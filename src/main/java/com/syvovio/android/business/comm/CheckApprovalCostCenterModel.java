/*
 * Describes one customer's approval check against a cost center, and is the element type of the
 * Tag array in CheckApprovalResult. The Java field names mix capitalised and camel case, but Gson
 * reads each field from the key in its SerializedName. Renaming a field leaves parsing unchanged,
 * while changing a key string does not.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckApprovalCostCenterModel implements Serializable{

	@SerializedName("CustomerUID")
	@Expose
	public String CustomerUID;
	@SerializedName("CustomerName")
	@Expose
	public String customerName;
	@SerializedName("IsApproval")
	@Expose
	public boolean IsApproval;
	/**
	 * Primitive ints become 0 and booleans false when the JSON omits the key.
	 */
	@SerializedName("CostCenterId")
	@Expose
	public int CostCenterId;
	@SerializedName("CostCenterType")
	@Expose
	public int CostCenterType;
	@SerializedName("CostCenter")
	@Expose
	public String CostCenter;
	@SerializedName("DepartmentName")
	@Expose
	public String DepartmentName;
	@SerializedName("CostCenterLeader")
	@Expose
	public String CostCenterLeader;
	@SerializedName("ApprovalType")
	@Expose
	public String approvalType;
	@SerializedName("IsOutOfLine")
	@Expose
	public boolean IsOutOfLine;

}
