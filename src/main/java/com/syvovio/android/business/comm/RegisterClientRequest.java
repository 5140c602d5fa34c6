/*
 * Request sending a topic, a user id and an alias under the keys Topic, UID and Alias, with the
 * account business type and caching off.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterClientRequest extends BaseRequest
{
	@Expose
	@SerializedName("Topic")
	public String topic;

	/**
	 * Sent as UID in capitals, unlike the lowercase uid of the corporation requests.
	 */
	@Expose
	@SerializedName("UID")
	public String uid;

	@Expose
	@SerializedName("Alias")
	public String alias;

	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	public String getInterfaceName()
	{
		return "_1_3/YunBaRegisterClient";
	}

	public boolean isNeedCache()
	{
		return false;
	}

	public long getCachePeriod()
	{
		return 0;
	}

	public String getRequestKey()
	{
		return null;
	}

}
