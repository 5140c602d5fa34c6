/*
 * Request carrying a wide set of query values: paging, keyword, date range, status and type, a
 * location with radius, year and month, and amount, currency and rate details. It returns null for
 * business type, interface name and request key, and asks for no caching.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

public class ExtendedBusinessRequest extends BaseRequest
{
	/**
	 * No field here has a SerializedName, so under Gson's default naming each JSON key equals the
	 * field name, such as pageIndex.
	 */
	@Expose
	public int pageIndex;
	
	@Expose
	public int pageSize;
	
	@Expose
	public String keyword;
	
	/**
	 * Start and end dates are plain strings, and this class applies no format to them.
	 */
	@Expose
	public String startDate;
	
	@Expose
	public String endDate;
	
	@Expose
	public String status;
	
	@Expose
	public int type;
	
	/**
	 * Coordinates, radius, amount and rate are floats, which keep about seven significant digits.
	 */
	@Expose
	public float latitude;

	@Expose
	public float longitude;

	@Expose
	public float radius;

	@Expose
	public String address;
	
	@Expose
	public int year;
	
	@Expose
	public int month;
	
	@Expose
	public String remark;

	@Expose
	public float amount;

	@Expose
	public String currency;

	@Expose
	public float rate;
	
	@Expose
	public String note;
	
	@Override
	public BusinessEnum getBusinessType()
	{
		return null;
	}
	
	@Override
	public String getInterfaceName()
	{
		return null;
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
