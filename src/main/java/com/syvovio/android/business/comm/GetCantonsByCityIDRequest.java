/*
 * Requests the cantons of one city. CityID is the only body field and is sent under its own name
 * as the JSON key. No caching is used, so the period is 0 and the key is null.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 根据城市ID获取区域
 **/
public class GetCantonsByCityIDRequest extends ApiRequest {


	@Expose
	public int CityID;

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CANTONS_CITY_ID;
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
