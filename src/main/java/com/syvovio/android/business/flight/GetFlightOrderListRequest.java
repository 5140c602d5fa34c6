/*
 * Describes the uncached order list call _1_2/GetOrderList1_2. It is a paged query whose body
 * carries user, status, company, sort, paging, travel, time and order fields.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetFlightOrderListRequest extends BaseRequest {

	@Expose
	@SerializedName("UID")
	public String uId;
	@Expose
	@SerializedName("Status")
	public String status; // 状态
	@Expose
	@SerializedName("CorpID")
	public int corpId; // 企业id
	@Expose
	@SerializedName("OrderByDesc")
	public ArrayList<String> OrderByDesc;

	/**
	 * Sent as PageSize even though the field is named pageCount. Likewise, pageIndex is sent as
	 * PageNumber.
	 */
	@Expose
	@SerializedName("PageSize")
	public int pageCount; // 每页条数
	@Expose
	@SerializedName("PageNumber")
	public int pageIndex; // 页码

	@Expose
	@SerializedName("NotTravel")
	public boolean isNotTravel; // 默认为false

	@Expose
	@SerializedName("CreateTime")
	public String createTime; // 筛选时间

	@Expose
	@SerializedName("OrderID")
	public String orderID; // 订单ID


	/**
	 * Prefills the sort field and sets createTime to an empty string. uId, status and orderID stay
	 * null, and corpId, pageCount and pageIndex stay 0 until the caller sets them.
	 */
	public GetFlightOrderListRequest() {
		OrderByDesc = new ArrayList<String>();
		isNotTravel = false;
		createTime = "";

		// Added once here, so by default the list is sorted only on CreateTime. Calling add again
		// would put a second CreateTime entry in the list.
		OrderByDesc.add("CreateTime");
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetOrderList1_2";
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
