/*
 * One airport terminal with its numeric id and name; being Serializable lets AirportModel2
 * serialize its terminal list.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalModel implements Serializable {
	@Expose
	@SerializedName("terminalId")
	public int terminalId;
	
	@Expose
	@SerializedName("name")
	public String name;

}
