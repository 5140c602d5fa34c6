/*
 * Fetches the corporate policy for policyId. It may be cached for one day, under a key built from
 * that id.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpPolicyRequest extends BaseRequest {

	@Expose
	@SerializedName(value = "policyid")
	public int policyId;

	/**
	 * Must stay non-null, since isNeedCache() unboxes it.
	 */
	public Boolean isNeedCache = true;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetCorpPolicy";
	}

	@Override
	public boolean isNeedCache() {
		return isNeedCache;
	}

	@Override
	public long getCachePeriod() {
		// 1000L * 60 * 60 * 24 = 86,400,000 ms, which is one day.
		return 1000L * 60 * 60 * 24;
	}

	@Override
	public String getRequestKey() {
		// A policyId of 12 gives "CorpPolicy12", so each policy is cached on its own.
		return "CorpPolicy" + policyId;
	}
}
