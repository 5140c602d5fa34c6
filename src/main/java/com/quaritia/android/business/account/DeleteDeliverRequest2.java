/*
 * Asks the account business to delete one delivery entry by its int deliverId; caching is declared
 * off.
 */
package com.quaritia.android.business.account;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

/**
 * 删除配送信息请求
 */

public class DeleteDeliverRequest2 extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/DeleteDeliver";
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
	 * As a primitive int, deliverId is sent as 0 rather than left out if the caller never sets it.
	 */
	@Expose
	public int deliverId;
}
