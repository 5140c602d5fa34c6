/*
 * Hotel-business request to "_1_2/GetHotelDetail" for one hotel. hotelId carries only @Expose, so
 * with Gson's default naming it is sent under the key hotelId.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 *
 * 获取酒店详情请求
 *
 */
public class GetHotelDetailRequest extends BaseRequest {
	/** 酒店ID */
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
		// 1000*60*60*24 is 86,400,000. It is computed in int arithmetic and stays below
		// Integer.MAX_VALUE before it is widened to the long return.
		return 1000 * 60 * 60 * 24;
	}

	@Override
	public String getRequestKey() {
		// For example, hotelId 42 gives the key "GetHotelDetail42", so each hotel gets its own
		// key.
		return "GetHotelDetail" + hotelId+"";
	}
}
