/*
 * Request carrying one user id under the JSON key uid, with the common business type and no
 * caching; its interface name is the same string the corporation department and cost center
 * requests here return.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCorpDeptsLisByUidtRequest extends BaseRequest
{
	/**
	 * User id. A null value is left to Gson, which by default omits null fields from the JSON.
	 */
	@Expose
	@SerializedName("uid")
	public String uid;


	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getBusinessType()
	 */
	@Override
	public BusinessEnum getBusinessType()
	{
		return BusinessEnum.BUSINESS_COMMON;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getInterfaceName()
	 */
	@Override
	public String getInterfaceName()
	{
		return "_1_1/GetAppVersion";
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#isNeedCache()
	 */
	@Override
	public boolean isNeedCache()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getCachePeriod()
	 */
	@Override
	public long getCachePeriod()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvovio.android.api.BaseRequest#getRequestKey()
	 */
	@Override
	public String getRequestKey()
	{
		return null;
	}

}
