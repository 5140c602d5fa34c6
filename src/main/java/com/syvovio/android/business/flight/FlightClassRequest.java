/*
 * Builds a request body whose exposed string fields are serialized under their PascalCase keys.
 * The overrides tell BaseRequest the business type, the endpoint and the cache settings. Caching
 * is off: isNeedCache returns false and the period is 0.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightClassRequest extends BaseRequest {

	@Expose
	@SerializedName("AirLine")
	public String airLine;

	@Expose
	@SerializedName("ArriveCity")
	public String arriveCity;

	@Expose
	@SerializedName("ArriveDate")
	public String arriveDate;

	@Expose
	@SerializedName("ArriveTime")
	public String arriveTime;

	@Expose
	@SerializedName("ClassNo")
	public String classNo;

	@Expose
	@SerializedName("DepartCity")
	public String departCity;

	@Expose
	@SerializedName("DepartDate")
	public String departDate;

	@Expose
	@SerializedName("DepartTime")
	public String departTime;

	@Expose
	@SerializedName("Flight")
	public String flight;

	@Expose
	@SerializedName("FlightWay")
	public String flightWay;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	/**
	 * Returns null, so no request key is supplied for this request.
	 */
	@Override
	public String getRequestKey() {
		return null;
	}

	/**
	 * Sends to the path held in FlightInterface.API_FLIGHT_APPROVAL_OPERATE, so changing that
	 * constant moves this request too.
	 */
	@Override
	public String getInterfaceName() {
		return FlightInterface.API_FLIGHT_APPROVAL_OPERATE;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	/**
	 * The zero period matches isNeedCache returning false.
	 */
	@Override
	public long getCachePeriod() {
		return 0;
	}

}
