/*
 * Asks the account business to delete one saved passenger, identified by memberPassengerId;
 * caching is declared off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 删除旅客请求
 */

public class DeleteMemberPassengerRequest2 extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/DeleteMemberPassenger";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

	/**
	 * As a primitive int it defaults to 0, which is what is sent if the caller never sets it.
	 */
	@Expose
	public int memberPassengerId;
}
