/*
 * Request for the cities of one province, sent as provinceId under the common business type with
 * caching turned off.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCitysByProvinceIDRequest extends BaseRequest
{

	/** 省份 ID **/
	@Expose
	@SerializedName("provinceId")
	public int provinceId;

	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}

	public String getInterfaceName()
	{
		return "_1_1/GetCitysByProvinceID";
	}

	/**
	 * Caching stays off, and the zero period and null key below are the matching values.
	 */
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
