/*
 * Requests further flights from "_1_3/GetMoreFlightList" for a route, dates, cabin type and sort
 * order, without caching.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoreFlightListRequest extends BaseRequest
{

	/**
	 * The six fields from here start as "" rather than null, so a default Gson still writes their
	 * keys when callers leave them unset.
	 */
	@Expose
	public String	fromCity	= "";
	@Expose
	public String	toCity	= "";
	@Expose
	public String	date	= "";
	@Expose
	public String	returnDate	= "";
	@Expose
	public String	cabinType	= "";
	@Expose
	public String	sortType	= "";

	/**
	 * 搜索条件
	 */
	@SerializedName("Flight")
	@Expose
	public String	flight;
	/**
	 * Keys here mix casing: the six fields above go out under their Java names, and these two as
	 * "Flight" and "FlightSource". flightSource is sent as 0 if unset, while flight is dropped
	 * while null.
	 */
	@SerializedName("FlightSource")
	@Expose
	public int		flightSource;


	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName()
	{
		return "_1_3/GetMoreFlightList";
	}

	@Override
	public boolean isNeedCache()
	{
		return false;
	}

	@Override
	public long getCachePeriod()
	{
		return 0;
	}

	@Override
	public String getRequestKey()
	{
		return null;
	}
}
