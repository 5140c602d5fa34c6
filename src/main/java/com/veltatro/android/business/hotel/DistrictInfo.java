/*
 * Gson model for a district entry, keeping both its ID and its name as strings.
 */
package com.veltatro.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictInfo {

	@Expose
	@SerializedName("ID")
	public String id;

	@Expose
	@SerializedName("DistrictName")
	public String districtName;
}
