/*
 * Looks up a city by name, sending name under the JSON key name. The request opts out of caching,
 * so it returns a period of 0 and a null key.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 根据名称获取城市
 **/
public class GetCityByNameRequest extends ApiRequest {
	@Expose
	public String name;

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CITY_NAME;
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
