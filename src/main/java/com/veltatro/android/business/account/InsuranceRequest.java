/*
 * Asks for insurance entries for one otaType, sent under the key oTAType, without caching.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsuranceRequest extends BaseRequest {

	@Expose
	@SerializedName("oTAType")
	public int otaType;

	@Override
	public String getInterfaceName() {
		return "_1_3/GetInusrance";
	}

	/**
	 * Unlike the other requests in this package, it is filed under the flight business area rather
	 * than account.
	 */
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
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
