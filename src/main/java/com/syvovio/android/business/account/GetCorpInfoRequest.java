/*
 * Uncached account request to "_1_1/GetCorpInfo" whose only body field is the company id.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取公司的地址列表，及公司名称
 * 
 */
public class GetCorpInfoRequest extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetCorpInfo";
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

	/**
	 * Sent as "CorpID"; if left unset, Gson still writes it by default as 0, because it does not
	 * omit primitive ints.
	 */
	@Expose
	@SerializedName("CorpID")
	public int corpID;
}
