/*
 * Request for one hotel's details by its int ID, sent to _1_2/GetHotelDetail.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetHotelDetailRequest2 extends BaseRequest {
	/**
	 * 酒店ID
	 */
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

	@Override
	public long getCachePeriod() {
		// One day in milliseconds: 1*24*60*60*1000 = 86,400,000.
		return 1 * 24 * 60 * 60 * 1000;
	}

	@Override
	public String getRequestKey() {
		// Hotel 1024 gives the key GetHotelDetail1024, one key per hotel.
		return "GetHotelDetail" + hotelId;
	}

}
