/*
 * Request with no parameters for all provinces under the common business type. It asks for no
 * caching, so its period is zero and its request key is null.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;

/**
 * 获取所有省份信息
 */
public class GetAllProvinceRequest extends BaseRequest
{
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}
	
	@Override
	public String getInterfaceName()
	{
		return InterfaceNames.GET_ALL_PROVINCE;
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
