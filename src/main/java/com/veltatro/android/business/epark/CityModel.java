/*
 * One city in the city list, with its id, name and airports.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityModel implements Serializable {

	@Expose
	@SerializedName("airports")
	public ArrayList<AirportModel2> airports;

	@Expose
	@SerializedName("cityId")
	public int cityId;

	@Expose
	@SerializedName("name")
	public String cityName;
	
	public boolean isSucessLocation=false;

}
