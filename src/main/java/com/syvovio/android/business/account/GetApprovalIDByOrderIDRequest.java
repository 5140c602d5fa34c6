/*
 * Sends a single order id string to the account interface "_1_5/GetApprvoalIDByOrderID", with
 * caching off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetApprovalIDByOrderIDRequest extends BaseRequest {

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_5/GetApprvoalIDByOrderID";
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
	 * Serialized under the capitalized key "OrderId", unlike the camel-case keys of the other
	 * approval requests; under Gson's default settings a null orderId is left out of the JSON.
	 */
	@Expose
	@SerializedName("OrderId")
	public String orderId;
}
