/*
 * Request for the sections of one city, sent with cityId under the common business type and with
 * no caching.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class GetSectionsByCityIdRequest extends BaseRequest
{
	@Expose
	public int cityId;

	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName()
	{
		return "_1_1/GetSectionsByCityId";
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
