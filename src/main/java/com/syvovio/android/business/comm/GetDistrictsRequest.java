/*
 * Request for the districts of one city, identified by CityID, under the common business type with
 * caching disabled.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetDistrictsRequest extends BaseRequest
{
	@Expose
	public int CityID;
	
	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getBusinessType()
	 */
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getInterfaceName()
	 */
	@Override
	public String getInterfaceName()
	{
		return "_1_1/GetDistricts";
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#isNeedCache()
	 */
	@Override
	public boolean isNeedCache()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getCachePeriod()
	 */
	@Override
	public long getCachePeriod()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getRequestKey()
	 */
	@Override
	public String getRequestKey()
	{
		return null;
	}

}
