/*
 * Response pairing a RetCode result header with data kept as a raw string, so any structure inside
 * data is left for the caller to parse.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTaxiTypeData extends CachedResponse implements Serializable{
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
