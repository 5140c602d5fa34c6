/*
 * Uncached request to "_1_3/GetInusrance" that sends an int oTAType; it is the only request in
 * this package typed BUSINESS_FLIGHT rather than BUSINESS_ACCOUNT.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetInsuranceRequest extends BaseRequest {
	@Expose
	@SerializedName("oTAType")
	public int oTAType;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetInusrance";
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
