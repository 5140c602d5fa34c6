/*
 * Request for the full city list that carries no fields. It returns the all-city path and the
 * common business type, and with caching off it gives a period of 0 and a null key.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;

/**
 * 获取所有城市
 **/
public class GetAllCityRequest extends ApiRequest {
	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_ALL_CITY;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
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
