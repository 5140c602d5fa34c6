/*
 * Request for a city's business districts, sending the city ID to _1_2/GetDistricts with no
 * caching.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 获取酒店的商圈信息
 * 
 */
public class GetDistrictsRequest extends BaseRequest {

	/**
	 * There is no SerializedName, so under Gson's default naming the JSON key is the field name
	 * cityId.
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
