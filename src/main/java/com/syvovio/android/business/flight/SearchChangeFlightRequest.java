/*
 * Flight-business request to "_1_5/SearchFlight_Meal" that sends an order id and a meal time under
 * the JSON keys orderID and mealTime. Caching is switched off for it.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchChangeFlightRequest  extends BaseRequest {

	/** 订单ID */
	@SerializedName("orderID")
	@Expose
	public String orderId;
	
	/** 用餐时间 */
	@SerializedName("mealTime")
	@Expose
	public String mealtime;
	

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/SearchFlight_Meal";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	/**
	 * With caching off, the period is 0 and getRequestKey below returns null, so this request has
	 * no cache entry.
	 */
	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
