/*
 * Fetches one canton by name, sending the name field under the JSON key name. With caching off,
 * the period is 0 and the key is null.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 根据名称获取区域
 **/
public class GetCantonByNameRequest extends ApiRequest {
	@Expose
	public String name;

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CANTON_NAME;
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
