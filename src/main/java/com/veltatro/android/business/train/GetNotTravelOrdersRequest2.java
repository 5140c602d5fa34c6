/*
 * Asks the _1_1/GetNotTravelOrders train interface for one page of orders, sending only the page
 * number and page size, with response caching turned off.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNotTravelOrdersRequest2 extends BaseRequest {
	/**
	 * Both int fields default to 0 unless the caller sets them before the request is sent.
	 */
	@Expose
	@SerializedName("Page")
	public int page;

	@Expose
	@SerializedName("PageSize")
	public int pageSize;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetNotTravelOrders";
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
