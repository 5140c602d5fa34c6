/*
 * Looks up canton information by name, sent under the common business type to the GetCantonByName
 * path, with no caching, a zero period and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

/**
 * 根据名称查询商区信息
 */
public class GetCantonByNameRequest extends BaseRequest
{
	/**
	 * Gson leaves a null name out of the JSON under its default settings.
	 */
	@Expose
	public String cantonName;
	
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}
	
	@Override
	public String getInterfaceName()
	{
		return InterfaceNames.GET_CANTON_BY_NAME;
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
