/*
 * Hotel-business request to "_1_2/GetHotelImageList" for one page of a hotel's images. page,
 * pageSize and hotelId carry only @Expose, so Gson sends them under their field names. As
 * primitive ints, any field left unset is sent as 0. Caching is off.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 *
 *获取酒店图片集合请求
 *
 */
public class GetHotelImageListRequest extends BaseRequest {
	/** 页码 */
	@Expose
	public int page;

	/** 每页数量 */
	@Expose
	public int pageSize;

	/** 酒店ID */
	@Expose
	public int hotelId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetHotelImageList";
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
