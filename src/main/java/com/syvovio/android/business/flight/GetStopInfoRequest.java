/*
 * Sends a list of StopFlightInfo entries under the FlightStops key to the _1_2/GetStopInfo flight
 * interface, with caching off and no request key.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetStopInfoRequest extends BaseRequest {

	/**
	 * Uses the same element type and JSON key as the reply's flightStops, so one model both sends
	 * an entry and reads it back.
	 */
	@Expose
	@SerializedName("FlightStops")
	public ArrayList<StopFlightInfo> flightStops;


	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/GetStopInfo";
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
