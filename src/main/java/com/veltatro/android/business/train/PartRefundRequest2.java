/*
 * Sends a refund for one passenger of an order to _1_1/PartRefund. The order is named by ID and
 * the passenger by the PCardNo and Pname strings. Caching is off.
 */
package com.veltatro.android.business.train;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartRefundRequest2 extends BaseRequest {
	@Expose
	@SerializedName("OrderID")
	public String orderId;
	
	/**
	 * Only one passenger fits in this request, while PortionRefundRequest2 carries a list of
	 * RefundPassenger entries.
	 */
	@Expose
	@SerializedName("PCardNo")
	public String pCardNo;
	
	@Expose
	@SerializedName("Pname")
	public String pname;
	
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TRAIN;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/PartRefund";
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
