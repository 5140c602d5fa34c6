/*
 * Describes one guest in a hotel order submission. Each field is read from or written to JSON
 * under the capitalized key in its @SerializedName, and SubmitHotelOrderRequest carries a list of
 * these.
 */
package com.syvovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitHotelOrderGuest {
	@Expose
	@SerializedName("UID")
	public String uid;
	@Expose
	@SerializedName("PID")
	public int pid;
	@Expose
	@SerializedName("UserName")
	public String userName;
	@Expose
	@SerializedName("UserMobile")
	public String userMobile;
	/**
	 * IsSend is a String, not a boolean, so whatever text is set is sent as it is.
	 */
	@Expose
	@SerializedName("IsSend")
	public String isSend;
	@Expose
	@SerializedName("ApprovalType")
	public int approvalType;
	@Expose
	@SerializedName("CostCenterType")
	public int costCenterType;
	@Expose
	@SerializedName("CostCenterID")
	public int costCenterId;
	@Expose
	@SerializedName("CostCenter")
	public String costCenter;
	@Expose
	@SerializedName("DeptName")
	public String deptName;
	@Expose
	@SerializedName("ShareAmount")
	public int shareAmount;

}
