/*
 * Hotel-business request to "_1_2/GetDistricts" that sends only cityId, under its field name
 * because no @SerializedName is given. Caching is off, with period 0 and a null key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 *
 *获取城市商圈请求
 *
 */
public class GetHotelDistrictsRequest extends BaseRequest {
	/** 城市ID */
	@Expose
	public int cityId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetDistricts";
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
