/*
 * Deletes the member passenger given by passengerID through the "_1_1/DeleteMemberPassenger" path.
 * Under Gson's default naming, the key is passengerID. Caching is off.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class DeleteMemberPassengerRequest extends BaseRequest {

	@Expose
	public int passengerID;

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

}
