/*
 * Sends an approval-order search to the hotel-business interface _1_3/SearchApprovalOrder. Gson
 * writes the approval id, approver UID, approval status and paging fields under their keys, and
 * caching is off.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchApprovalOrderRequest extends BaseRequest{

	@Expose
	@SerializedName("ApprovalID")
	public int approvalID;
	
	@Expose
	@SerializedName("ApprovalPersonUID")
	public String approvalPersonUID;
	
	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;
	
	/**
	 * PageIndex and PageSize are sent exactly as set; an unset value goes out as 0.
	 */
	@Expose
	@SerializedName("PageIndex")
	public int pageIndex;
	
	@Expose
	@SerializedName("PageSize")
	public int pageSize;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/SearchApprovalOrder";
	}
	
	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
