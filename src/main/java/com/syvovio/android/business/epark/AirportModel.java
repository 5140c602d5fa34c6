/*
 * Gson binds the airport JSON object onto these public fields. The JSON key "name" fills
 * airportName, and the class is Serializable so a whole CityModel tree can be serialized.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AirportModel implements Serializable {
	
	@SerializedName("airportId")
	@Expose
	public int airportId;
	
	@SerializedName("name")
	@Expose
	public String airportName;
	@SerializedName("code")
	@Expose
	public String code;
	@SerializedName("chargeMessage")
	@Expose
	public String chargeMessage;
	
	/**
	 * Nested TerminalsModel entries. If the key is absent, the list stays null rather than empty.
	 */
	@SerializedName("terminals")
	@Expose
	public  ArrayList<TerminalsModel> terminals;
	

}
