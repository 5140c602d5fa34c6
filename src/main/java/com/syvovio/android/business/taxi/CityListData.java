/*
 * Wraps the citys array of TaxiCityModel. A new instance starts with an empty list, so a missing
 * key leaves it empty.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityListData implements Serializable {
	@Expose
	@SerializedName("citys")
	public ArrayList<TaxiCityModel> citys = new ArrayList<TaxiCityModel>();
}
