/*
 * Hotel-business request to "_1_2/CancelOrder" that sends an order id as OrderID and an integer
 * reason id as ReasonID. reasonId is a primitive int, so an unset value is sent as 0 rather than
 * being left out. Caching is off, with period 0 and a null request key.
 */
package com.syvovio.android.business.hotel;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 取消订单请求
 *
 */
public class CancelHotelOrderRequest extends BaseRequest {
	/** 订单编号 */
	@SerializedName("OrderID")
	@Expose
	public String orderId;

	/** 原因编号 */
	@SerializedName("ReasonID")
	@Expose
	public int reasonId;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_HOTEL;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/CancelOrder";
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
