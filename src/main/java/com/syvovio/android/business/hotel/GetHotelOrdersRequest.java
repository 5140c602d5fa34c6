/*
 * Hotel-business request to "_1_2/GetOrders", using the same capitalised keys as
 * GetHotelOrdersListRequest. With its defaults, a fresh instance asks for page 1 with 10 rows and
 * status 0. The string filters start empty rather than null, so Gson's default settings still
 * write their keys. Caching is off, with period 0 and a null key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 获取订单列表请求接口
 *
 */
public class GetHotelOrdersRequest extends BaseRequest {

	/** 页码 */
	@SerializedName("Page")
	@Expose
	public int page = 1;

	/** 显示条数 */
	@SerializedName("PageSize")
	@Expose
	public int pageSize = 10;

	/** 状态 0 待处理 1 已确认 2 已取消 */
	@SerializedName("Status")
	@Expose
	public int status = 0;

	/** 订单编号 */
	@SerializedName("OrderID")
	@Expose
	public String orderId = "";
	
	/** 开始时间 格式：2015-6-28 */
	@SerializedName("StartDate")
	@Expose
	public String startDate = "";
	
	/** 结束时间 格式：2015-6-28 */
	@SerializedName("EndDate")
	@Expose
	public String endDate = "";

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetOrders";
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
