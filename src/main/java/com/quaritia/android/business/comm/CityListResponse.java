/*
 * Response body holding the city list from the JSON key City; clearData is overridden to do
 * nothing.
 */
package com.quaritia.android.business.comm;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityListResponse extends CacheItem
{
	@Expose
	@SerializedName("City")
	public ArrayList<CityInfo> cities;
	
	@Override
	public void clearData()
	{
	
	}
}
