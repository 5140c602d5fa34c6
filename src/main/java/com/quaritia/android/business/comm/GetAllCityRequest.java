/*
 * Request with no parameters for all cities under the common business type. It asks for no
 * caching, so its period is zero and its request key is null.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;

/**
 * 获取所有城市信息
 */
public class GetAllCityRequest extends BaseRequest
{
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName()
	{
		return InterfaceNames.GET_ALL_CITY;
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
