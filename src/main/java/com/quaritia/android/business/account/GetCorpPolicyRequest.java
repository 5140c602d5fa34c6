/*
 * Fetches a corporate policy by policyId and, unlike the other requests here, can be cached, for
 * one day under a per-policy key.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获得公司政策请求
 */

public class GetCorpPolicyRequest extends BaseRequest {

	/**
	 * A boxed Boolean that isNeedCache unboxes, so setting it to null makes that call throw
	 * NullPointerException; set false to skip caching.
	 */
	public Boolean cacheEnabled = true;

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
		return cacheEnabled;
	}

	@Override
	public long getCachePeriod() {
		// 一天(毫秒)
		return 24 * 60 * 60 * 1000;
	}

	@Override
	public String getRequestKey() {
		// For example, policyId 7 gives the key "CorpPolicy7", so each policy is cached
		// separately.
		return "CorpPolicy" + policyId;
	}

	@Expose
	@SerializedName("policyid")
	public int policyId;
}
