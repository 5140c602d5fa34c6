/*
 * Parsed province reply, which holds a list of GetAllProvince entries in its province field.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取所有省城
 **/
public class GetAllProvinceResponse extends CachedResponse {
	@SerializedName("")
	@Expose
	public ArrayList<GetAllProvince> province;
}
