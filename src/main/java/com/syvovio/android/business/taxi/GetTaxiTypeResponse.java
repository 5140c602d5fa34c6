/*
 * Same ret/data shape as GetTaxiTypeData, but Gson parses data into a ProductsListData object
 * instead of leaving it a string.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTaxiTypeResponse extends CachedResponse implements Serializable{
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
