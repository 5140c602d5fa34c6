/*
 * Terminal entry inside AirportModel.terminals. Gson maps the JSON "name" key onto terminalName.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalsModel implements Serializable {
	
	@SerializedName("terminalId")
	@Expose
	public int terminalId;
	
	@SerializedName("name")
	@Expose
	public String terminalName;

}
