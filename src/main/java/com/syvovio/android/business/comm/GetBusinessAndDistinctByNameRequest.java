/*
 * Searches by name for business areas and districts within one city. Its results are cached for a
 * day under a key built from both inputs.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 按名称获取商圈与行政区
 **/
public class GetBusinessAndDistinctByNameRequest extends ApiRequest {

	/**
	 * With no SerializedName on either field, the JSON keys are the field names cityId and Name.
	 */
	@Expose
	public int cityId;
	@Expose
	public String Name;

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_BUSINESS_DISTINCT_NAME;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public boolean isNeedCache() {
		return true;
	}

	/**
	 * 24 × 60 × 60 × 1000 gives 86400000 milliseconds.
	 */
	@Override
	public long getCachePeriod() {
		// 一天
		return 86400000L;
	}

	/**
	 * For example, Name "Xin" with cityId 5 gives "GetBusinessAndDistinctByNameXin5", and a null
	 * Name adds the text null.
	 */
	@Override
	public String getRequestKey() {
		return "GetBusinessAndDistinctByName" + Name + cityId;
	}
}
