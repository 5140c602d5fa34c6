/*
 * Request model for a filtered, paged order list, sent to _1_1/GetOrdersList without caching.
 * Unlike GetOrdersRequest, its fields have no initialisers. Page, pageSize and status therefore
 * start at 0, and the OrderID, StartDate and EndDate filters start as null, which Gson leaves out
 * of the JSON by default.
 */
package com.quaritia.android.business.hotel;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取订单列表接口Model
 * 
 */
public class GetOrdersListRequest extends BaseRequest {
	/**
	 * 当页页码
	 */
	@Expose
	@SerializedName("Page")
	public int page;
	/**
	 * 每页条数
	 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize;
	/**
	 * 订单状态
	 */
	@Expose
	@SerializedName("Status")
	public int status;
	/**
	 * 订单ID
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderId;
	/**
	 * 到店日期起始
	 */
	@Expose
	@SerializedName("StartDate")
	public String startDate;
	/**
	 * 到店日期终止
	 */
	@Expose
	@SerializedName("EndDate")
	public String endDate;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		// This uses the _1_1 prefix, while GetOrdersRequest sends the same six keys to a _1_2
		// path.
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
