/*
 * Request for a city's districts at _1_2/GetDistricts in the hotel business; caching is off, so it
 * needs no request key or period.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class GetDistrictsRequest extends BaseRequest {

	/**
	 * No SerializedName, so Gson writes it as cityId.
	 */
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
