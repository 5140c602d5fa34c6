/*
 * Holds one approver configured for a cost center list: its record id, approver id and name,
 * department, list type flag and list id. Gson maps each field from its capitalised JSON key.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预定信息配置审批人
 **/
public class CostCenterListApprovalModel implements Serializable{


	@SerializedName("Id")
	@Expose
	public int id;
	@SerializedName("ApproverId")
	@Expose
	public String ApproverId;
	@SerializedName("ApproverName")
	@Expose
	public String ApproverName;
	@SerializedName("DeptName")
	@Expose
	public String DeptName;
	@SerializedName("CostCenterListType")
	@Expose
	public boolean CostCenterListType;
	@SerializedName("CostCenterListId")
	@Expose
	public int CostCenterListId;
}
