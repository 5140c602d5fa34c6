/*
 * Describes one airport inside a city: its code, id, display name, charge message and terminals,
 * read from the keys code, airportId, name, chargeMessage and terminals.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AirportModel2 implements Serializable {
	
	@Expose
	@SerializedName("code")
	public String airportCode;
	
	@Expose
	@SerializedName("airportId")
	public int airportId;
	
	@Expose
	@SerializedName("name")
	public String airportName;
	
	@Expose
	@SerializedName("chargeMessage")
	public String chargeMessage;
	
	/**
	 * TerminalModel is Serializable too, so a whole airport with its terminals can go through Java
	 * serialization.
	 */
	@Expose
	@SerializedName("terminals")
	public ArrayList<TerminalModel> terminals;
}
