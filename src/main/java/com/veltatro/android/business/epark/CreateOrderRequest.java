/*
 * Request body for creating a parking order: airport code, reserved parking time, cost-attribution
 * id and name, carBrandNumber, mobile number, remark, flight number and terminal name, each
 * written under its own JSON key. Caching is switched off, and the request key is the fixed string
 * CreatOrder.
 */
package com.veltatro.android.business.epark;

import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrderRequest extends BaseRequest {
	
	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

	@Override
	public String getInterfaceName() {
		return null;
	}

	@Expose
	@SerializedName("airportCode")
	public String airportCode;

	@Expose
	@SerializedName("reserveParkingTime")
	public String reserveParkingTime;

	/**
	 * Sent as an int, so an unset id goes out as 0, while unset String fields are left out under
	 * Gson's default of not writing nulls.
	 */
	@Expose
	@SerializedName("costsAttributableId")
	public int costsAttributableId;

	@Expose
	@SerializedName("costsAttributableName")
	public String costsAttributableName;


	@Expose
	@SerializedName("carBrandNumber")
	public String carBrandNumber;

	@Expose
	@SerializedName("mobileNumber")
	public String mobileNumber;


	@Expose
	@SerializedName("remark")
	public String remark;

	@Expose
	@SerializedName("flightNumber")
	public String flightNumber;

	@Expose
	@SerializedName("terminalName")
	public String terminalName;
	
	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		// one day in milliseconds
		return 86400000L;
	}

	@Override
	public String getRequestKey() {
		return "CreatOrder";
	}
}
