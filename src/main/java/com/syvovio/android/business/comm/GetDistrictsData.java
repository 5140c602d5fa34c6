/*
 * One district entry as Gson reads it from ID and DistrictName; it is the element type of
 * GetDistrictsResponse's list.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDistrictsData
{
	/** 地区id**/
	@SerializedName("ID")
	@Expose
	public int id;
	
	
	/** 地区名称**/
	@SerializedName("DistrictName")
	@Expose
	public String districtName;
}
