/*
 * Ten generic string slots, value1 through value10, each serialized under its own field name
 * because none of them has @SerializedName.
 */
package com.veltatro.android.business.account;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

public class CorpFieldsRequest extends BaseRequest {

	/**
	 * Unset slots stay null, and Gson leaves null fields out of the JSON unless serializeNulls is
	 * enabled, so only filled slots are sent.
	 */
	@Expose
	public String value1;

	@Expose
	public String value2;

	@Expose
	public String value3;

	@Expose
	public String value4;

	@Expose
	public String value5;

	@Expose
	public String value6;

	@Expose
	public String value7;

	@Expose
	public String value8;

	@Expose
	public String value9;

	@Expose
	public String value10;

	@Override
	public String getInterfaceName() {
		return null;
	}

	@Override
	public BusinessEnum getBusinessType() {
		return null;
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
