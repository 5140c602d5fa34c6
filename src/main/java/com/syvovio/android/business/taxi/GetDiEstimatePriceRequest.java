/*
 * Asks "_1_3/DiEstimatePrice" under the taxi business type for a price estimate. It sends phone,
 * city, rule, type and ExpenseType together with two coordinate pairs.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDiEstimatePriceRequest extends BaseRequest {
	@Expose
	@SerializedName("phone")
	public String phone;
	@Expose
	@SerializedName("city")
	public int city;
	@Expose
	@SerializedName("rule")
	public int rule;
	/**
	 * Coordinates are Strings, sent under flat, flng, tlat and tlng, so the caller controls their
	 * text format.
	 */
	@Expose
	@SerializedName("flat")
	public String fLat;
	@Expose
	@SerializedName("flng")
	public String fLng;
	@Expose
	@SerializedName("tlat")
	public String tLat;
	@Expose
	@SerializedName("tlng")
	public String tLng;
	@Expose
	@SerializedName("ExpenseType")
	public int expenseType;
	@Expose
	@SerializedName("type")
	public int type;

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_TAXI;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/DiEstimatePrice";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		// The period is 86,400,000 and the key is addressSugges, while isNeedCache returns false.
		return 24 * 60 * 60 * 1000;
	}

	@Override
	public String getRequestKey() {
		return "addressSugges";
	}
}
