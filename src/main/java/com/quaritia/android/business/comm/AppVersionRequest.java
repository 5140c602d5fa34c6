/*
 * Request for app version information that carries one channel value and names the common business
 * type and the GetAppVersion interface path.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionRequest extends BaseRequest
{
	@Expose
	@SerializedName("channel")
	public String channel;
	
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}
	
	@Override
	public String getInterfaceName()
	{
		return InterfaceNames.GET_APP_VERSION;
	}
	
	/**
	 * Reports no caching, so the cache period is zero and the request key is null.
	 */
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
