/*
 * Request for every canton that carries no fields. It points at the all-cantons path, uses the
 * common business type and turns caching off, so it gives a period of 0 and a null key.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;

/**
 * 获取所有城市与区域
 **/
public class GetAllCantonsRequest extends ApiRequest {
	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_ALL_CANTONS;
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
