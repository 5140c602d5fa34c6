/*
 * Hotel-business request to "_1_1/GetOrdersList" for a filtered, paged list of orders: page and
 * size, a status code, an order id and a start and end date, all under capitalised JSON keys.
 * Unlike GetHotelOrdersRequest it sets no defaults. Unset ints are sent as 0, and unset strings
 * stay null, which Gson's default settings leave out of the JSON. Caching is off.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 获取订单列表请求
 *
 */
public class GetHotelOrdersListRequest extends BaseRequest {
	/** 页码 */
	@SerializedName("Page")
	@Expose
	public int page;

	/** 每页条数 */
	@SerializedName("PageSize")
	@Expose
	public int pageSize;

	/** 状态 */
	@SerializedName("Status")
	@Expose
	public int status;

	/** 订单编号 */
	@SerializedName("OrderID")
	@Expose
	public String orderId;

	/** 开始日期 */
	@SerializedName("StartDate")
	@Expose
	public String startDate;

	/** 结束日期 */
	@SerializedName("EndDate")
	@Expose
	public String endDate;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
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
