/*
 * Cache-item response with a RetCode status and data read as a String, unlike GetTaxiTypeResponse,
 * which parses data into ProductsListData.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTaxiTypeData extends CacheItem implements Serializable{

	@Expose
	@SerializedName("ret")
	public RetCode retCode;
	
	@Expose
	@SerializedName("data")
	public String data;
	
	@Override
	public void clearData() {
		
	}

	
	
}
