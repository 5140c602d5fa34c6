/*
 * Describes the cached call _1_1/GetDeliveryTypes, with oTAType in the body.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetDeliveryTypesRequest extends BaseRequest {

	@Expose
	public int oTAType;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetDeliveryTypes";
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		return -1;
	}

	/**
	 * The key is the prefix plus oTAType. For example, oTAType 1 gives GetDeliveryTypes1, so each
	 * type is cached separately.
	 */
	@Override
	public String getRequestKey() {
		return "GetDeliveryTypes" + oTAType;
	}

}
