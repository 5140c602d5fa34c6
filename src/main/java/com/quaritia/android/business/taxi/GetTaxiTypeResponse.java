/*
 * Cache-item response for taxi types: a RetCode status plus a ProductsListData. clearData has an
 * empty body, so clearing keeps the parsed values.
 */
package com.quaritia.android.business.taxi;

import com.quaritia.android.api.CacheItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTaxiTypeResponse extends CacheItem implements Serializable{

	@Expose
	@SerializedName("ret")
	public RetCode retCode;
	
	@Expose
	@SerializedName("data")
	public ProductsListData data;
	
	@Override
	public void clearData() {
		
	}
	
}
