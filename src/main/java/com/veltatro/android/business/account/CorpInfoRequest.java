/*
 * Requests company details for one corpId, sent as CorpID, from _1_1/GetCorpInfo in the account
 * business area without caching.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpInfoRequest extends BaseRequest {

	/**
	 * corpId is an int, so a request built without setting it sends 0.
	 */
	@Expose
	@SerializedName("CorpID")
	public int corpId;

	@Override
	public String getInterfaceName() {
		return "_1_1/GetCorpInfo";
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
