/*
 * Sends a delivery address record to _1_1/SaveMemberDeliver under the flight business, without
 * caching. Its exposed fields carry no SerializedName, so their capitalized field names serve as
 * JSON keys under Gson's default naming.
 */
package com.syvovio.android.business.flight;

import com.syvovio.android.api.BaseRequest;
import com.syvovio.android.enumtype.BusinessEnum;
import com.google.gson.annotations.Expose;

import hirondelle.date4j.DateTime;

public class SaveMemberDeliverRequest extends BaseRequest {

	@Expose
	public int AddID;
	@Expose
	public String UID = null;
	/**
	 * Tel starts as a fixed seven-digit string and UID as null, and callers that leave them
	 * untouched send those values.
	 */
	@Expose
	public String Tel = "0000000";
	@Expose
	public String Address;
	@Expose
	public int City;
	@Expose
	public int Canton;
	@Expose
	public String ZipCode;
	@Expose
	public int Province;
	@Expose
	public boolean IsDefault;
	@Expose
	public String RecipientName;
	@Expose
	public String Mobile;
	@Expose
	public DateTime LastUseDate = null;
	/**
	 * The three nested modes start as empty instances rather than null, so they serialize as
	 * objects with default members.
	 */
	@Expose
	public CantonMode CantonMode = new CantonMode();
	@Expose
	public ProvinceMode ProvinceMode = new ProvinceMode();
	@Expose
	public CityMode CityMode = new CityMode();

	public SaveMemberDeliverRequest() {
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_FLIGHT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SaveMemberDeliver";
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
