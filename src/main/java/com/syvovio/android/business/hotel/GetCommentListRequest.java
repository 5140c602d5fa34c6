/*
 * Hotel-business request to "_1_2/GetCommentList" for one hotel's reviews. Unlike most requests
 * here, it turns caching on, with one cache entry per hotel.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 *
 * 获取酒店评价请求
 *
 */
public class GetCommentListRequest extends BaseRequest {
	/** 酒店ID */
	@Expose
	public int hotelId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetCommentList";
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		return 1000 * 60 * 60 * 24;
	}

	@Override
	public String getRequestKey() {
		// The key is the prefix followed by the hotel id; for example, hotelId 512 gives
		// "GetCommentList512". The trailing "" adds nothing to the string.
		return "GetCommentList" + hotelId+"";
	}
}
