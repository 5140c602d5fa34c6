/*
 * Cache-item response with an error message and a map of CityCarLevel entries.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class GetDiEstimatePriceResponse extends CacheItem implements Serializable{
	
	@Expose
	@SerializedName("errmsg")
	public String errmsg;
	
	/**
	 * Each key comes from the JSON object's keys. It is the same map type as
	 * TaxiCityModel.cityCarLevel.
	 */
	@Expose
	@SerializedName("data")
	public HashMap<String, CityCarLevel> data;
	
	@Override
	public void clearData() {
		
	}
	
}
