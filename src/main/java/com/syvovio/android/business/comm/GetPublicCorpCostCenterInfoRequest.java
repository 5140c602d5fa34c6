/*
 * Request for cost center details that sends a corporation id, a user id, a cost center id and its
 * type, all under the common business type with no caching.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPublicCorpCostCenterInfoRequest extends BaseRequest
{
	@Expose
	@SerializedName("corpId")
	public int corpId;
	
	@Expose
	@SerializedName("uid")
	public String uid;
	
	/**
	 * Cost center id. Int fields left unset go out as 0 instead of being left out, unlike null
	 * strings.
	 */
	@Expose
	@SerializedName("costCenterId")
	public int costCenterId;
	
	/**
	 * Cost center type code, sent as an int under costCenterType; it is 0 when not set.
	 */
	@Expose
	@SerializedName("costCenterType")
	public int costCenterType;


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
