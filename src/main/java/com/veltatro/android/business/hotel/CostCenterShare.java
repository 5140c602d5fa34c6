/*
 * Gson model for one entry of the cost center list that SubmitOrderRequest sends. Each entry pairs
 * a user with a cost center and a share.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostCenterShare {

	@Expose
	@SerializedName("UID")
	public String uid;

	@Expose
	@SerializedName("PID")
	public int pid;

	@Expose
	@SerializedName("UserName")
	public String userName;

	/**
	 * ShareAmount is an int, so a share cannot carry a fraction here.
	 */
	@Expose
	@SerializedName("ShareAmount")
	public int shareAmount;

	@Expose
	@SerializedName("CostCenter")
	public String costCenter;

	@Expose
	@SerializedName("CostCenterID")
	public int costCenterId;

	@Expose
	@SerializedName("CostCenterType")
	public int costCenterType;

	@Expose
	@SerializedName("ApprovalType")
	public int approvalType;

	/**
	 * IsSend is text rather than a boolean, so it passes through exactly as the server writes it.
	 */
	@Expose
	@SerializedName("IsSend")
	public String isSend;

	@Expose
	@SerializedName("UserMobile")
	public String userMobile;

	@Expose
	@SerializedName("DeptName")
	public String deptName;
}
