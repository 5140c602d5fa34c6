/*
 * Receives errmsg and a map under data from string keys to CityCarLevel, so each car level is
 * looked up by its JSON property name.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class GetDiEstimatePriceResponse extends CachedResponse implements
		Serializable {
	@Expose
	@SerializedName("errmsg")
	public String errmsg;
	@Expose
	@SerializedName("data")
	public HashMap<String, CityCarLevel> data;

	@Override
	public void clearData() {

	}
}
