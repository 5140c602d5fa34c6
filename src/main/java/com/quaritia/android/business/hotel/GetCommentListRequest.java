/*
 * Request for a hotel's comment list, sent to _1_2/GetCommentList. It is the only request in these
 * files whose isNeedCache returns true.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 获取评论列表
 * 
 */
public class GetCommentListRequest extends BaseRequest {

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
		return "_1_2/GetCommentList";
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	@Override
	public long getCachePeriod() {
		// 1*24*60*60*1000 = 86,400,000 ms, one day. This fits in an int before it is widened to
		// long.
		return 1 * 24 * 60 * 60 * 1000;
	}

	@Override
	public String getRequestKey() {
		// Hotel 57 gives the key GetCommentList57, so each hotel gets its own key.
		return "GetCommentList" + hotelId;
	}
}
