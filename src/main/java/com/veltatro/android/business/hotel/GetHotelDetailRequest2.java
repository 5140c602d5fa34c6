/*
 * Request for one hotel's details at _1_2/GetHotelDetail, with a request key built per hotel.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class GetHotelDetailRequest2 extends BaseRequest {

	@Expose
	public int hotelId;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetHotelDetail";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	/**
	 * One day in milliseconds: 24*3600*1000 = 86,400,000, which fits in an int before it is
	 * widened to long.
	 */
	@Override
	public long getCachePeriod() {
		return 24*3600*1000;
	}

	/**
	 * hotelId 57 gives the key GetHotelDetail57.
	 */
	@Override
	public String getRequestKey() {
		return "GetHotelDetail"+hotelId;
	}
}
