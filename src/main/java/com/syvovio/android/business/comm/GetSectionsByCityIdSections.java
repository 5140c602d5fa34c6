/*
 * One section of a city, read by Gson from the Id, CityId and Name keys.
 */
package com.syvovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSectionsByCityIdSections
{

	/** 间接ID **/
	@Expose
	@SerializedName("Id")
	public int id;

	/** 城市ID **/
	@Expose
	@SerializedName("CityId")
	public int cityId;

	/** 间接名称 **/
	@Expose
	@SerializedName("Name")
	public String name;

}
