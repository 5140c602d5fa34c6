/*
 * Request sent to "_1_3/GetVarFlight" with a flight number, date, departure and arrival under the
 * short keys fnum, date, dep and arr. Its BaseRequest overrides give the flight business type, no
 * caching and a null request key.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VarFlightRequest extends BaseRequest {

	/**
	 * 航班号
	 */
	@Expose
	@SerializedName("fnum")
	public String flightNumber;
	/**
	 * 日期
	 */
	@Expose
	@SerializedName("date")
	public String date;
	/**
	 * 出发地
	 */
	@Expose
	@SerializedName("dep")
	public String departure;
	/**
	 * 到达地
	 */
	@Expose
	@SerializedName("arr")
	public String arrival;

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/GetVarFlight";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
