/*
 * Request for the "_1_4/ApprovalOperate" flight interface that describes one flight leg with
 * strings only: airline, flight number, class, depart and arrive city, dates, times and flight
 * way. Its caching hooks report no caching, a zero period and a null key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprovalOperateRequest3 extends BaseRequest{
	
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
	@SerializedName("Flight")
	public String flight;
	
	/**
	 * flightWay and every date and time here are plain strings, so the caller must format them as
	 * the server expects, because nothing in this class parses or checks them.
	 */
	@Expose
	@SerializedName("FlightWay")
	public String flightWay;
	
	@Expose
	@SerializedName("DepartTime")
	public String departTime;
	

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_4/ApprovalOperate";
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
