/*
 * Carries one approval record read by Gson, with each @Expose field bound to the JSON key in its
 * @SerializedName. It nests the current approvers as ApprovalUser, the passengers as
 * ApprovalCustomer and the history as ApprovalLogging. It is Serializable, so the whole tree can
 * be passed along.
 */
package com.veltatro.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApprovalDTO implements Serializable{

	public int isLoading=0;

	@Expose
	@SerializedName("ApprovalID")
	public int approvalID;

	@Expose
	@SerializedName("EffectiveTimeSpan")
	public String effectiveTimeSpan;

	@Expose
	@SerializedName("ApprovalName")
	public String approvalName;

	@Expose
	@SerializedName("ApprovalUID")
	public String approvalUID;

	@Expose
	@SerializedName("CurrentApprovalUID")
	public String currentApprovalUID;

	@Expose
	@SerializedName("CurrentApprovalUser")
	public ArrayList<ApprovalUser> currentApprovalUser;

	@Expose
	@SerializedName("ApprovalType")
	public String approvalType;

	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;

	@Expose
	@SerializedName("ApprovalDate")
	public String approvalDate;

	@Expose
	@SerializedName("IsOutOfLine")
	public boolean isOutOfLine;

	@Expose
	@SerializedName("OrderAmount")
	public float orderAmount;

	@Expose
	@SerializedName("OrderHead")
	public String orderHead;

	@Expose
	@SerializedName("OrderDetail")
	public String orderDetail;

	@Expose
	@SerializedName("Step")
	public int step;

	@Expose
	@SerializedName("OrderList")
	public ArrayList<String> orderList;

	@Expose
	@SerializedName("Passengers")
	public ArrayList<ApprovalCustomer> passengers;

	@Expose
	@SerializedName("ApprovalLogList")
	public ArrayList<ApprovalLogging> approvalLogList;

	public boolean isFlight =false;//是否 为机票审批

}
