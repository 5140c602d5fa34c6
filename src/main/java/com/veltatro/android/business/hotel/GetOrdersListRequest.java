/*
 * Paged, filterable order-list request sent to _1_1/GetOrdersList with caching off. Gson writes
 * its six fields under capitalized keys such as Page, Status and OrderID.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrdersListRequest extends BaseRequest{

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetOrdersList";
	}

	/**
	 * These fields have no initializers, so a new request holds page 0, pageSize 0, status 0 and
	 * null strings until the caller sets them.
	 */
	@Expose
	@SerializedName("Page")
    public int page;
    
	@Expose
	@SerializedName("PageSize")
    public int pageSize;
    
	@Expose
	@SerializedName("Status")
    public int status;
    
    @Expose
    @SerializedName("OrderID")
    public String orderId;
    
    @Expose
    @SerializedName("StartDate")
    public String startDate;
    
    @Expose
    @SerializedName("EndDate")
    public String endDate;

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
