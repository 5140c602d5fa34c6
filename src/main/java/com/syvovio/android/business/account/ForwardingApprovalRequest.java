/*
 * Account request to "_1_5/ForwardingApproval" whose seven annotated fields form the body, with
 * caching off.
 */
package com.syvovio.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForwardingApprovalRequest extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/ForwardingApproval";
	}

	/**
	 * The three cache hooks return false, 0 and null as a set; GetContactRequest shows the form
	 * they take when caching is on.
	 */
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

	@Expose
	@SerializedName("corpId")
	public int corpId;
	@Expose
	@SerializedName("costCenterId")
	public int costCenterId;
	@Expose
	@SerializedName("costCenterType")
	public int costCenterType;
	@Expose
	@SerializedName("approvalId")
	public int approvalId;
	@Expose
	@SerializedName("shortLinkType")
	public int shortLinkType;
	/**
	 * Field uId is sent under key "uid", so renaming it in Java leaves the JSON unchanged.
	 */
	@Expose
	@SerializedName("uid")
	public String uId;
	@Expose
	@SerializedName("remark")
	public String remark;
}
