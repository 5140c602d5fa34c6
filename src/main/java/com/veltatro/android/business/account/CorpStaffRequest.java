/*
 * Fetches one page of a company's staff by corpId, with PageSize and PageNumber choosing the page
 * and keys narrowing the search, from _1_2/GetCorpStaff with caching off.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpStaffRequest extends BaseRequest {

	@Expose
	@SerializedName("CorpID")
	public int corpId;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Expose
	@SerializedName("PageNumber")
	public int pageNumber;

	/**
	 * keys defaults to an empty string rather than null, so an unset filter is still sent in the
	 * JSON.
	 */
	@Expose
	@SerializedName("keys")
	public String keys = "";

	@Override
	public String getInterfaceName() {
		return "_1_2/GetCorpStaff";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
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
