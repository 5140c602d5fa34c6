/*
 * Request for the "_1_1/CancelOrder" flight interface that carries only the order id and a
 * free-text reason; like the other requests here, it reports no caching, a zero period and a null
 * key.
 */
package com.quaritia.android.business.flight;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderRequest2 extends BaseRequest{
	
	@Expose
	@SerializedName("OrderId")
	public String orderId;
	
	@Expose
	@SerializedName("Reason")
	public String reason;
	
	@Override
	public BusinessEnum getBusinessType()
	{
		return  BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName()
	{
		return "_1_1/CancelOrder";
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
