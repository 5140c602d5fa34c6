/*
 * Paged trip orders request that sends Page and PageSize to the trip orders path under the hotel
 * business type.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripOrdersRequest extends BaseRequest {

	/**
	 * Page and PageSize both start at 0, which is what goes out if the caller does not set them;
	 * this class checks neither value.
	 */
	@Expose
	@SerializedName("Page")
	public int page;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return HotelApiPaths.GET_TRIP_ORDERS;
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
