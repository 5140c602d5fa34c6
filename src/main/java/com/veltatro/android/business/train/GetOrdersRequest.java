/*
 * Sends the same filter and paging fields as GetOrdersListRequest, but to the _1_1/GetOrders
 * interface. Caching is turned off, so getRequestKey returns null.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrdersRequest extends BaseRequest {
	@Expose
	@SerializedName("ID")
	public String id;

	/**
	 * Date and status filters are plain strings, and nothing in this class checks their format.
	 */
	@Expose
	@SerializedName("StartDate")
	public String startDate;

	@Expose
	@SerializedName("EndDate")
	public String endDate;

	@Expose
	@SerializedName("PayStatus")
	public String payStatus;

	@Expose
	@SerializedName("Status")
	public String status;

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
		return "_1_1/GetOrders";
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
