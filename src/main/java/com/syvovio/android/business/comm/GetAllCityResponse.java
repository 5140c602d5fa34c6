/*
 * Parsed all-city reply, whose GetAllCity list Gson reads from the JSON key City. Its clearData
 * override is empty.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取所有城市
 **/
public class GetAllCityResponse extends CachedResponse {
	@SerializedName("City")
	@Expose
	public ArrayList<GetAllCity> city;

	@Override
	public void clearData() {

	}
}
