/*
 * Registration request that sends a UID, alias and topic under the JSON keys UID, Alias and Topic.
 * Unlike every other request here, it names the account business type. It targets a _1_3 interface
 * path rather than a _1_1 one and asks for no caching.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.api.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YunBaRegisterRequest extends BaseRequest
{
	@Expose
	@SerializedName("UID")
	public String uid;
	
	@Expose
	@SerializedName("Alias")
	public String alias;
	
	@Expose
	@SerializedName("Topic")
	public String topic;
	
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_ACCOUNT;
	}
	
	@Override
	public String getInterfaceName()
	{
		return InterfaceNames.YUNBA_REGISTER_CLIENT;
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
