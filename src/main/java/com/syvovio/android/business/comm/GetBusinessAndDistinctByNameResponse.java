/*
 * Parsed search reply, whose GetBusinessAndDistinctList elements Gson reads from the key
 * BusinessAndDistrictlist.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 按名称获取商圈与行政区
 **/
public class GetBusinessAndDistinctByNameResponse extends CachedResponse {

	@SerializedName("BusinessAndDistrictlist")
	@Expose
	public ArrayList<GetBusinessAndDistinctList> businessAndDistinctList;


}
