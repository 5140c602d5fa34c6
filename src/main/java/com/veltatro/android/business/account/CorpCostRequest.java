/*
 * Fetches a company's cost centres by corpId, sent under the key Corpid, from _1_1/GetCorpCost
 * with caching on and period -1.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorpCostRequest extends BaseRequest {

	@Expose
	@SerializedName("Corpid")
	public int corpId;

	@Override
	public String getInterfaceName() {
		return "_1_1/GetCorpCost";
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		return -1;
	}

	@Override
	public String getRequestKey() {
		// Each company is cached under its own key; corpId 7 gives GetCorpCost7.
		return "GetCorpCost" + corpId;
	}
}
