/*
 * Builds a filtered, paged query on the _1_1/GetOrdersList interface. An ID, start and end dates,
 * pay status and status go as strings, next to page and page size. No response is cached.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrdersListRequest extends BaseRequest {
	@Expose
	@SerializedName("ID")
	public String id;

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

	/**
	 * Page and pageSize are ints, so if left unset they are written as 0 rather than left out of
	 * the JSON.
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
		return "_1_1/GetOrdersList";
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
