/*
 * Response body holding a list of ProvinceInfo entries, each nesting its cities and their cantons.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProvinceListResponse extends CacheItem
{
	@Expose
	@SerializedName("")
	public ArrayList<ProvinceInfo> provinces;
}
