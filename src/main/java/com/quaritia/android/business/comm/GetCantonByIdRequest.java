/*
 * Looks up one canton by integer ID, sent under the common business type to the GetCantonById
 * path, with no caching, a zero period and a null key.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;

/**
 * 根据ID获取商区详细信息
 */
public class GetCantonByIdRequest extends BaseRequest
{
	/**
	 * Sent under the key cantonId by Gson's default naming; an unset value goes as 0.
	 */
	@Expose
	public int cantonId;
	
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}
	
	@Override
	public String getInterfaceName()
	{
		return InterfaceNames.GET_CANTON_BY_ID;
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
