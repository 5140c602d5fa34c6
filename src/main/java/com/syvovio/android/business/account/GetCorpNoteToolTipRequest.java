/*
 * Uncached account request to "_1_4/GetCorpNoteToolTip" that sends only the company id.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpNoteToolTipRequest extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_4/GetCorpNoteToolTip";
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
	 * The key spelling differs per request: "corpId" here, "CorpID" in GetCorpInfoRequest and
	 * "Corpid" in GetCorpCostRequest; each must match its own interface.
	 */
	@Expose
	@SerializedName("corpId")
	public int corpId;
}
