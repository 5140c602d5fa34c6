/*
 * Request model for a filtered, paged order list, sent to _1_2/GetOrders without caching. A new
 * instance asks for page 1 with 10 rows and status 0. Its OrderID, StartDate and EndDate filters
 * start as empty strings rather than null. Gson leaves null fields out by default, so these empty
 * strings mean every filter key is still written to the JSON.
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
public class GetOrdersRequest extends BaseRequest {
	/**
	 * 当页页码，默认为1
	 */
	@Expose
	@SerializedName("Page")
	public int page = 1;
	/**
	 * 每页条数，默认为10
	 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize = 10;
	/**
	 * 订单状态
	 */
	@Expose
	@SerializedName("Status")
	public int status = 0;
	/**
	 * 订单ID
	 */
	@Expose
	@SerializedName("OrderID")
	public String orderId = "";
	/**
	 * 到店日期起始
	 */
	@Expose
	@SerializedName("StartDate")
	public String startDate = "";
	/**
	 * 到店日期终止
	 */
	@Expose
	@SerializedName("EndDate")
	public String endDate = "";

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		// Same JSON keys as GetOrdersListRequest, but sent to the _1_2 path.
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
