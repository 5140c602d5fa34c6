package com.syvovio.android.business.epark;

import android.text.format.DateUtils;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the create-order call, built on BaseRequest. Gson serializes the exposed fields as JSON
 * keys. The overrides tell the request layer the request key, interface name, caching choice,
 * cache period and business type.
 */
public class ParkCreateOrderRequest extends BaseRequest {
	
	@SerializedName("flightNumber")
	@Expose
	public String flightNumber;
	
	@SerializedName("reserveParkingTime")
	@Expose
	public String reserveParkingTime;
	
	@SerializedName("airportCode")
	@Expose
	public String airportCode; //机场代码
	
	/**
	 * Sent together with costsAttributableName, as an id and a name for the cost owner.
	 */
	@SerializedName("costsAttributableId")
	@Expose
	public int costsAttributableId;
	@SerializedName("costsAttributableName")
	@Expose
	public String costsAttributableName;
	@SerializedName("terminalName")
	@Expose
	public String terminalName;
	@SerializedName("carBrandNumber")
	@Expose
	public String carBrandNumber;
	@SerializedName("mobileNumber")
	@Expose
	public String mobileNumber;
	
	@SerializedName("remark")
	@Expose
	public String remark;

	/**
	 * Fixed key for this request type, returned as the string "CreatOrder".
	 */
	@Override
	public String getRequestKey() {
		return "CreatOrder";
	}

	@Override
	public String getInterfaceName() {
		return null;
	}

	/**
	 * Returns false, so this request declares that it needs no cache.
	 */
	@Override
	public boolean isNeedCache() {
		return false;
	}

	/**
	 * One day in milliseconds: 1 × 86,400,000 = 86,400,000. This is reported even though
	 * isNeedCache is false.
	 */
	@Override
	public long getCachePeriod() {
		return DateUtils.DAY_IN_MILLIS * 1;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return null;
	}

}
