/*
 * Response body wrapping business area and district results, mapped from the JSON key
 * BusinessAndDistrictlist into a list of GetBusinessAndDistinctList entries.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessAndDistrictListResponse extends CacheItem
{
	@Expose
	@SerializedName("BusinessAndDistrictlist")
	public ArrayList<GetBusinessAndDistinctList> businessAndDistricts;
}
