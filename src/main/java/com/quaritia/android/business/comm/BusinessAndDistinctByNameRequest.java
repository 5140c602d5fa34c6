/*
 * Query for business areas and districts by name and category. It is cached for one day under a
 * key built from both query values.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

/**
 * 根据名称查询商圈及行政区信息
 */

public class BusinessAndDistinctByNameRequest extends BaseRequest
{
	@Expose
	public String name;
	@Expose
	public int category;

	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}
	
	@Override
	public String getInterfaceName()
	{
		return InterfaceNames.GET_BUSINESS_AND_DISTINCT_BY_NAME;
	}
	
	@Override
	public boolean isNeedCache()
	{
		return true;
	}
	
	@Override
	public long getCachePeriod()
	{
		// one day in milliseconds
		return 86400000L;
	}
	
	@Override
	public String getRequestKey()
	{
		// Plain concatenation with no separator: name Pudong and category 2 give
		// GetBusinessAndDistinctByNamePudong2, and a null name adds the text null.
		return "GetBusinessAndDistinctByName" + name+category;
	}
}
