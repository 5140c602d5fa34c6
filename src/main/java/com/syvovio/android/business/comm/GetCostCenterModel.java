/*
 * One cost center entry, read by Gson from keys that match the field names. It is Serializable so
 * it can be passed wherever Java serialization is used.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCostCenterModel implements Serializable{

	@Expose
	@SerializedName("CostCenterListId")
	public int CostCenterListId;
	
	@Expose
	@SerializedName("CorpCostCenterLevel")
	public int CorpCostCenterLevel;
	
	@Expose
	@SerializedName("CostCenterListName")
	public String CostCenterListName;
	
	@Expose
	@SerializedName("CostCenterListType")
	public int CostCenterListType;
	
	@Expose
	@SerializedName("CostCenterGradeId")
	public int CostCenterGradeId;
	
	@Expose
	@SerializedName("CostCenterGradeName")
	public String CostCenterGradeName;
	
	/**
	 * Nested approval entries. Because ArrayList serialises its elements,
	 * CostCenterListApprovalModel must also be Serializable for serialising this model to succeed
	 * at runtime.
	 */
	@Expose
	@SerializedName("CostCenterListApprovalList")
	public ArrayList<CostCenterListApprovalModel> costCenterListApprovalModels;
}
