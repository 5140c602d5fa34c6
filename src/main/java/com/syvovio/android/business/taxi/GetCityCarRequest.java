/*
 * Sends phone and an integer rule to "_1_3/GetCityCar" under the taxi business type.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCityCarRequest extends BaseRequest {
	@Expose
	@SerializedName("phone")
	public String phone;
	@Expose
	@SerializedName("rule")
	public int rule;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TAXI;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetCityCar";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		// 24 * 60 * 60 * 1000 = 86,400,000, one day if read as milliseconds, while isNeedCache
		// above returns false.
		return 24 * 60 * 60 * 1000;
	}

	@Override
	public String getRequestKey() {
		// This is the same key string that GetCityListRequest returns.
		return "cityList";
	}
}
