/*
 * Paged order request for _1_2/GetOrders with caching off. It uses the same wire keys as the _1_1
 * list request but starts with default values.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrdersRequest extends BaseRequest{

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetOrders";
	}

	/**
	 * A new request asks for page 1 of 10 with status 0 and empty-string OrderID, StartDate and
	 * EndDate, so unset filters go out as empty strings, not null.
	 */
	@Expose
	@SerializedName("Page")
    public int page = 1;
    
	@Expose
	@SerializedName("PageSize")
    public int pageSize = 10;
    
	@Expose
	@SerializedName("Status")
    public int status = 0;
    
    @Expose
    @SerializedName("OrderID")
    public String orderId = "";
    
    @Expose
    @SerializedName("StartDate")
    public String startDate = "";
    
    @Expose
    @SerializedName("EndDate")
    public String endDate = "";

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
