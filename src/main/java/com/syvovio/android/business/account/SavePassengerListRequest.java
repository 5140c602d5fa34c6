/*
 * Sends a list of SavePassengerList entries to "_1_1/SavePassengerList" as an account-business
 * call that is never cached and supplies no request key.
 */
package com.syvovio.android.business.account;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 类描述：保存乘机人信息<br>
 * 
 */
public class SavePassengerListRequest extends BaseRequest {

	/**
	 * There is no SerializedName here, so "Passengers" itself is the JSON key; renaming the field
	 * changes the wire format.
	 */
	@Expose
	public ArrayList<SavePassengerList> Passengers;

	@Override
	public String getRequestKey() {
		return null;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SavePassengerList";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}
}
