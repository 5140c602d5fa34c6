/*
 * Receives data as a map from string keys to CityCarModel, so each property name inside data
 * becomes a map key.
 */
package com.syvovio.android.business.taxi;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class GetCityCarResponse extends CachedResponse {
	@Expose
	@SerializedName("data")
	public HashMap<String, CityCarModel> data;

	@Override
	public void clearData() {

	}
}
