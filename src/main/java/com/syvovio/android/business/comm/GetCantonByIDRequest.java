/*
 * Fetches one canton by its id. Because no SerializedName renames the field, ID is sent under that
 * same JSON key. Caching is off, so the period is 0 and the key is null.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 根据ID获取区域
 **/
public class GetCantonByIDRequest extends ApiRequest {
	@Expose
	public int ID;

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_CANTON_ID;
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
