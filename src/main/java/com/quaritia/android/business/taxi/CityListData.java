/*
 * Wraps the city list found under the JSON key "citys".
 */
package com.quaritia.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityListData implements Serializable{

	/**
	 * The list is created empty, so a reply without the key still gives an empty list, not null.
	 */
	@Expose
	@SerializedName("citys")
	public ArrayList<TaxiCityModel> citys=new ArrayList<TaxiCityModel>();
	
}
