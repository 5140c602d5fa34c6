/*
 * Builds a flight status query. The four exposed strings are sent under short lowercase keys. The
 * overrides route it to FlightInterface.API_FLIGHT_DYNAMIC with caching off.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightDynamicRequest extends BaseRequest {

	@Expose
	@SerializedName("dep")
	public String dep;//出发城市，三字码

	@Expose
	@SerializedName("arr")
	public String arr; //到达城市，三字码

	@Expose
	@SerializedName("date")
	public String date; //日期

	@Expose
	@SerializedName("fnum")
	public String fnum; //航班号

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	/**
	 * Returns null, so no request key is supplied.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return FlightInterface.API_FLIGHT_DYNAMIC;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	/**
	 * The zero period is in step with isNeedCache returning false.
	 */
	@Override
	public long getCachePeriod() {
		return 0;
	}

}
