/*
 * Top level of the location tree. Gson fills the id, the name and a list of AirportModel entries,
 * and each airport in turn holds its TerminalsModel list.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityModel implements Serializable{
	@SerializedName("cityId")
	@Expose
	public int cityId;
	
	@SerializedName("name")
	@Expose
	public String cityName;
	

	public boolean isSucessLocation=false;;
	@SerializedName("airports")
	@Expose
	public ArrayList<AirportModel> airports;
	


}
