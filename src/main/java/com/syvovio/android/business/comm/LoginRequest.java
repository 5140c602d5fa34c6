/*
 * Login request under the account business type, with every caching hook opted out.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 登陆请求
 * 
 */
public class LoginRequest extends BaseRequest
{
	/**
	 * Initialised instead of left null, so Gson writes this key even when no value is set; the
	 * same holds for the next two fields.
	 */
	@Expose
	public String username = "";

	@Expose
	public String password = "";

	@Expose
	public String sourceid = "";

	/**
	 * Private but exposed, so Gson still writes it; it always goes out as true, since nothing here
	 * changes it.
	 */
	@Expose
	private boolean rememberMe = true;

	public boolean isCacheable()
	{
		return false;
	}

	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	public String getInterfaceName()
	{
		return "_1_1/Login";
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
